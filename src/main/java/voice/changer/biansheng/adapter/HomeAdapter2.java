/*
 * Backs a RecyclerView with DataModel items and inflates the home_cell layout for each row through
 * BaseQuickAdapter.
 */
package voice.changer.biansheng.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import voice.changer.biansheng.R;
import voice.changer.biansheng.entity.DataModel;

public class HomeAdapter2 extends BaseQuickAdapter<DataModel, BaseViewHolder> {
  /**
   * The layout id passed to super decides which view every row is inflated from.
   */
  public HomeAdapter2(List<DataModel> data) {
    super(R.layout.home_cell, data);
  }

  @Override
  protected void convert(BaseViewHolder holder, DataModel item) {

  }
}

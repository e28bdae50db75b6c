/*
 * Binds each HomeModel to an item_home row: item.img loads through Glide into the img view, and
 * item.title2 fills the title2 text.
 */
package voice.changer.biansheng.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import voice.changer.biansheng.R;
import voice.changer.biansheng.entity.HomeModel;

public class HomeAdapter extends BaseQuickAdapter<HomeModel, BaseViewHolder> {
  public HomeAdapter(List<HomeModel> data) {
    super(R.layout.item_home, data);
  }

  @Override
  protected void convert(BaseViewHolder holder, HomeModel item) {
    // The ic_empty placeholder shows in the image view while the load runs.
    Glide.with(getContext())
         .load(item.img)
         .placeholder(R.mipmap.ic_empty)
         .into((ImageView) holder.findView(R.id.img));
    holder.setText(R.id.title2, item.title2);
  }
}

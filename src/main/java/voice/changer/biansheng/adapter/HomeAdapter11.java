/*
 * Turns a list of String image sources into home1_cell rows. Glide loads each source into the
 * row's img view.
 */
package voice.changer.biansheng.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import voice.changer.biansheng.R;

public class HomeAdapter11 extends BaseQuickAdapter<String, BaseViewHolder> {
  public HomeAdapter11(List<String> data) {
    super(R.layout.home1_cell, data);
  }

  @Override
  protected void convert(BaseViewHolder holder, String item) {
    // A recycled row shows the placeholder drawable rather than the previous item's picture while
    // the new image loads.
    Glide.with(getContext())
         .load(item)
         .placeholder(R.drawable.placeholder)
         .into((ImageView) holder.findView(R.id.img));
  }
}

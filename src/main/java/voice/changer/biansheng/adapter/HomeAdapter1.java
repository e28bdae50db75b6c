/*
 * Shows a list of image sources, one per home1_cell row. Each String goes straight to Glide, which
 * loads it into the img view.
 */
package voice.changer.biansheng.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import voice.changer.biansheng.R;

public class HomeAdapter1 extends BaseQuickAdapter<String, BaseViewHolder> {
  public HomeAdapter1(List<String> data) {
    super(R.layout.home1_cell, data);
  }

  @Override
  protected void convert(BaseViewHolder holder, String item) {
    // Glide replaces any earlier request on a recycled view, and the placeholder covers the old
    // row's image until the new one arrives.
    Glide.with(getContext())
         .load(item)
         .placeholder(R.drawable.placeholder)
         .into((ImageView) holder.findView(R.id.img));
  }
}

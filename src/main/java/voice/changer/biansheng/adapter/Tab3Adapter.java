/*
 * Shows a list of image sources in tab3_cell rows. Glide loads each String into the img view,
 * showing a placeholder until it arrives.
 */
package voice.changer.biansheng.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import voice.changer.biansheng.R;

public class Tab3Adapter extends BaseQuickAdapter<String, BaseViewHolder> {
  public Tab3Adapter(List<String> data) {
    super(R.layout.tab3_cell, data);
  }

  @Override
  protected void convert(BaseViewHolder holder, String item) {
    Glide.with(getContext())
         .load(item)
         .placeholder(R.drawable.placeholder)
         .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20)))
         .into((ImageView) holder.findView(R.id.img));
  }
}

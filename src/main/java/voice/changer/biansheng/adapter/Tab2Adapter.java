/*
 * Binds Tab2Model items to tab2_cell rows. item.img loads through Glide with a placeholder,
 * center-cropped and given 20-pixel rounded corners, and item.title fills the title view.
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
import voice.changer.biansheng.entity.Tab2Model;

public class Tab2Adapter extends BaseQuickAdapter<Tab2Model, BaseViewHolder> {
  public Tab2Adapter(List<Tab2Model> data) {
    super(R.layout.tab2_cell, data);
  }

  @Override
  protected void convert(BaseViewHolder holder, Tab2Model item) {
    Glide.with(getContext())
         .load(item.img)
         .placeholder(R.drawable.placeholder)
         .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20)))
         .into((ImageView) holder.findView(R.id.img));
    holder.setText(R.id.title, item.title);

  }
}

/*
 * Binds PianDuanModel items to item_pianduan rows. item.img loads through Glide, cropped to fill
 * the view with rounded corners, and item.title goes into the title3 text view.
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
import voice.changer.biansheng.entity.PianDuanModel;

public class HomeAdapter3 extends BaseQuickAdapter<PianDuanModel, BaseViewHolder> {
  public HomeAdapter3(List<PianDuanModel> data) {
    super(R.layout.item_pianduan, data);
  }

  @Override
  protected void convert(BaseViewHolder holder, PianDuanModel item) {
    Glide.with(getContext())
         .load(item.img)
         .placeholder(R.drawable.placeholder)
         .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(20)))
         .into((ImageView) holder.findView(R.id.img));
    holder.setText(R.id.title3, item.title);
  }
}

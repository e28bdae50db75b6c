/*
 * Shows Integer items as images in item_voice rows; Glide treats each Integer as a drawable
 * resource id. It also tracks one checked position, which starts at the first row.
 */
package voice.changer.biansheng.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import voice.changer.biansheng.R;

public class VoiceAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
  private int checkPosition = 0;

  public VoiceAdapter(List<Integer> data) {
    super(R.layout.item_voice, data);
  }

  @Override
  protected void convert(BaseViewHolder holder, Integer item) {
    Glide.with(getContext())
         .load(item)
         .placeholder(R.mipmap.ic_empty)
         .into((ImageView) holder.findView(R.id.img));
  }

  /**
   * Tapping the row that is already checked does nothing. Otherwise both the old and new rows are
   * refreshed; moving from 0 to 3, for example, rebinds rows 0 and 3.
   */
  public void updateCheck(int position) {
    int lastPosition = checkPosition;
    if (position == lastPosition) return;
    checkPosition = position;
    notifyItemChanged(lastPosition);
    notifyItemChanged(checkPosition);
  }

  public int getCheckPosition() {
    return checkPosition;
  }
}

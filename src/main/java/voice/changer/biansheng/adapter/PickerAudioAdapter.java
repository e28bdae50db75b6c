/*
 * Shows audio items as cells with a play toggle, a check mark and the duration. checkData holds up
 * to checkSize selected items in selection order, and playPosition marks the single playing row.
 * The height of both cell views is computed once from the screen width. Play taps go to
 * Listener.onPlay, while check taps are handled here by updateCheck.
 */
package voice.changer.biansheng.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

import voice.changer.biansheng.R;
import voice.changer.biansheng.entity.MediaModel;

public class PickerAudioAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
  private final ArrayList<MediaModel> checkData = new ArrayList<>();
  private final int                   checkSize;
  private int                         playPosition = -1;
  private Listener mListener;
  private int                               size   = 0;

  public PickerAudioAdapter(List<MediaModel> data, int checkSize) {
    super(R.layout.item_picker_audio, data);
    this.checkSize = checkSize;
  }

  @Override
  protected void convert(BaseViewHolder holder, MediaModel item) {
    // 获取View高度
    if (size == 0) {
      // The height is a quarter of the screen width after 25 dp of spacing, cached in size after
      // the first bind. For example, a 1080 px screen at 3x density gives (1080 - 75) / 4 = 251 px
      // with integer division.
      size = (QMUIDisplayHelper.getScreenWidth(getContext()) - QMUIDisplayHelper.dp2px(getContext(), 25)) / 4;
    }
    holder.getView(R.id.v_item1).getLayoutParams().height = size;
    holder.getView(R.id.v_item2).getLayoutParams().height = size;
    // 获取播放View
    ImageView playView = holder.getView(R.id.iv_item1);
    // 获取选中View
    ImageView checkView = holder.getView(R.id.iv_item2);
    // 获取当前项的下标
    final int itemPosition = getItemPosition(item);
    // 设置图片状态
    if (itemPosition == playPosition) {
      playView.setImageResource(R.mipmap.ic_picker_audio_pause);
    } else {
      playView.setImageResource(R.mipmap.ic_picker_audio_play);
    }
    // 设置选中状态
    if (checkData.contains(item)) {
      checkView.setImageResource(R.mipmap.ic_picker_audio_check);
    } else {
      checkView.setImageResource(R.mipmap.ic_picker_audio_check_f);
    }
    // 设置时长
    holder.setText(R.id.tv_item, item.getDuration());

    /*
     * 设置选中监听
     */
    checkView.setOnClickListener(v -> updateCheck(itemPosition));
    /*
     * 设置播放监听
     */
    if (mListener != null) {
      playView.setOnClickListener(v -> mListener.onPlay(item, playPosition, itemPosition));
    }
  }

  private void updateCheck(int position) {
    MediaModel item = getItem(position);
    if (checkData.contains(item)) {
      checkData.remove(item);
    } else {
      // At the limit, the item at index checkSize - 1, the most recently added, is dropped and its
      // row refreshed. With a limit of 3 and A, B, C checked, tapping D leaves A, B, D.
      if (checkData.size() == checkSize) {
        MediaModel data = checkData.get(checkSize - 1);
        int        p    = getItemPosition(data);
        checkData.remove(data);
        notifyItemChanged(p);
      }
      checkData.add(item);
    }
    notifyItemChanged(position);
  }

  public void updatePlayPosition(int playPosition) {
    final int lastPosition = this.playPosition;
    this.playPosition = playPosition;
    if (lastPosition != -1) {
      notifyItemChanged(lastPosition);
    }
    if (this.playPosition != -1) {
      notifyItemChanged(playPosition);
    }
  }

  /**
   * Returns the live list, not a copy, so a caller's changes affect which rows show as checked on
   * the next bind.
   */
  public ArrayList<MediaModel> getCheckData() {
    return checkData;
  }

  public PickerAudioAdapter setListener(Listener listener) {
    mListener = listener;
    return this;
  }

  public interface Listener {
    void onPlay(MediaModel item, int lastPosition, int position);
  }
}

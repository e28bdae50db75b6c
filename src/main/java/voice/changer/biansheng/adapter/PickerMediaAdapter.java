/*
 * Shows media items in a grid where a tap toggles selection. Items with flag 1 show the icon_audio
 * drawable, and others load their path through Glide; any flag other than 0 also shows the
 * duration. The adapter registers itself as its own item click listener and keeps the checked
 * items in checkModels, capped at maxCheckSize. A tap beyond the cap is reported through
 * Listener.maxPickerPrompt.
 */
package voice.changer.biansheng.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.util.ArrayList;
import java.util.List;

import voice.changer.biansheng.R;
import voice.changer.biansheng.entity.MediaModel;

public class PickerMediaAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> implements OnItemClickListener {
  private final ArrayList<MediaModel> checkModels = new ArrayList<>();
  private final int                   maxCheckSize;
  private Listener mListener;

  public PickerMediaAdapter(List<MediaModel> data, int maxCheckSize) {
    super(R.layout.item_picker_media, data);
    setOnItemClickListener(this);
    this.maxCheckSize = maxCheckSize;
  }

  /**
   * Starts with the given items already checked. They are copied into the adapter's own list, so
   * later changes to the caller's list are not seen here.
   */
  public PickerMediaAdapter(List<MediaModel> data, int maxCheckSize, ArrayList<MediaModel> checkModels) {
    super(R.layout.item_picker_media, data);
    setOnItemClickListener(this);
    this.maxCheckSize = maxCheckSize;
    this.checkModels.clear();
    this.checkModels.addAll(checkModels);
  }

  @Override
  protected void convert(BaseViewHolder holder, MediaModel item) {
    QMUIRadiusImageView2 imageView = holder.getView(R.id.qiv2_item);
    if (item.getFlag() == 1) {
      imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      imageView.setImageResource(R.drawable.icon_audio);
    } else {
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      Glide.with(getContext()).load(item.getPath()).into(imageView);
    }
    CheckBox cb_item = holder.getView(R.id.cb_item);
    cb_item.clearFocus();
    // Checked state is set from checkModels on every bind so a recycled row never keeps the
    // previous item's box state. contains relies on MediaModel equality.
    cb_item.setChecked(checkModels.contains(item));
    TextView textView = holder.getView(R.id.tv_item);
    if (item.getFlag() == 0) {
      textView.setVisibility(View.GONE);
    } else {
      textView.setVisibility(View.VISIBLE);
      textView.setText(item.getDuration());
    }
  }

  @Override
  public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
    MediaModel item = getItem(position);
    if (checkModels.contains(item)) {
      checkModels.remove(item);
      notifyItemChanged(position);
    } else {
      // With a limit of 1, a new tap replaces the current choice, like a radio button. With a
      // larger limit, a full list rejects the tap and only prompts; for example, a limit of 9 with
      // 9 checked ignores a tenth pick.
      if (maxCheckSize == 1 && checkModels.size() == maxCheckSize) {
        int p = getItemPosition(checkModels.get(0));
        checkModels.clear();
        notifyItemChanged(p);
        checkModels.add(item);
        notifyItemChanged(position);
      } else {
        if (checkModels.size() == maxCheckSize) {
          if (mListener != null) {
            mListener.maxPickerPrompt();
          }
        } else {
          checkModels.add(item);
          notifyItemChanged(position);
        }
      }
    }
  }

  public ArrayList<MediaModel> getCheckModels() {
    return checkModels;
  }

  public void setListener(Listener listener) {
    mListener = listener;
  }

  public interface Listener {
    void maxPickerPrompt();
  }
}

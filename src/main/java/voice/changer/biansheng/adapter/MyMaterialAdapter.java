/*
 * Lists saved MyMaterialModel entries by name, each with a play button. In use mode, each row's
 * label toggles a single in-use row. Otherwise the label becomes a delete action that, after a
 * confirmation dialog, removes the entry from the LitePal database and from the list. playPosition
 * and usePosition, with -1 meaning none, drive the icons and labels, and Listener reports play,
 * use and delete events.
 */
package voice.changer.biansheng.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.List;

import org.litepal.LitePal;

import voice.changer.biansheng.R;
import voice.changer.biansheng.entity.MyMaterialModel;

public class MyMaterialAdapter extends BaseQuickAdapter<MyMaterialModel, BaseViewHolder> {
  private int playPosition = -1;
  private int usePosition  = -1;
  private final boolean isUse;
  private Listener mListener;

  public MyMaterialAdapter(List<MyMaterialModel> data, boolean isUse) {
    super(R.layout.item_material, data);
    this.isUse = isUse;
  }

  @Override
  protected void convert(BaseViewHolder holder, MyMaterialModel item) {
    QMUIAlphaImageButton imageButton = holder.getView(R.id.qib_item);
    final int itemPosition = getItemPosition(item);
    if (itemPosition == playPosition) {
      imageButton.setImageResource(R.mipmap.ic_pause);
    } else {
      imageButton.setImageResource(R.mipmap.ic_play);
    }
    holder.setText(R.id.tv_item, item.getName());
    QMUIAlphaTextView textView = holder.getView(R.id.qtv_item);
    if (isUse) {
      if (itemPosition == usePosition) {
        textView.setText(R.string.use_material_);
      } else {
        textView.setText(R.string.use_material);
      }
      // Tapping the in-use row clears usePosition to -1, and tapping another row moves it there.
      // The listener hears updateMyUse only after the affected rows are refreshed.
      textView.setOnClickListener(v -> {
        if (usePosition == itemPosition) {
          updateUsePosition(-1);
        } else {
          updateUsePosition(itemPosition);
        }
        if (mListener != null) {
          mListener.updateMyUse();
        }
      });
    } else {
      textView.setTextColor(Color.parseColor("#FF6A91"));
      textView.setText(R.string.delete);
      textView.setOnClickListener(v -> new QMUIDialog.MessageDialogBuilder(getContext())
          .setMessage("确定删除此素材？")
          .addAction("取消", (dialog, index) -> dialog.dismiss())
          .addAction("确定", (dialog, index) -> {
            dialog.dismiss();
            // Play state is cleared first because the stored playPosition is an index, and it
            // would point at a different row once this item is removed.
            updatePlayPosition(-1);
            // The database row is deleted by id before the in-memory removal, which also notifies
            // the RecyclerView that the row is gone.
            LitePal.delete(MyMaterialModel.class, item.getId());
            remove(item);
            if (mListener != null) {
              mListener.onDelete();
            }
          }).show());
    }
    // The handler is attached only when a listener is set at bind time, and playPosition is read
    // when the button is tapped.
    if (mListener != null) {
      imageButton.setOnClickListener(v -> mListener.onPlay(item, playPosition, itemPosition));
    }
  }

  /**
   * Refreshes the previous and the new playing rows. Passing -1 only clears the old one.
   */
  public void updatePlayPosition(int playPosition) {
    final int lastPosition = this.playPosition;
    this.playPosition = playPosition;
    if (lastPosition != -1) {
      notifyItemChanged(lastPosition);
    }
    if (this.playPosition != -1) {
      notifyItemChanged(this.playPosition);
    }
  }

  public void updateUsePosition(int usePosition) {
    final int lastPosition = this.usePosition;
    this.usePosition = usePosition;
    if (lastPosition != -1) {
      notifyItemChanged(lastPosition);
    }
    if (this.usePosition != -1) {
      notifyItemChanged(this.usePosition);
    }
  }

  public int getUsePosition() {
    return usePosition;
  }

  public MyMaterialAdapter setListener(Listener listener) {
    mListener = listener;
    return this;
  }

  public interface Listener {
    void onPlay(MyMaterialModel item, int lastPosition, int currentPosition);

    default void updateMyUse() {}

    default void onDelete() {}
  }
}

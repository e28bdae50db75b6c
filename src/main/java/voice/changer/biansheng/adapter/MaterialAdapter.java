/*
 * Lists material names as rows with a play button and an optional "use" label. Two fields,
 * playPosition and usePosition, with -1 meaning none, decide which row shows the pause icon and
 * which shows the in-use text. updatePlayPosition and updateUsePosition change these fields and
 * refresh only the old and new rows. Play taps go out through Listener.onPlay, and use taps move
 * usePosition before calling Listener.updateUse.
 */
package voice.changer.biansheng.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;

import java.util.List;

import voice.changer.biansheng.R;

public class MaterialAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
  private int playPosition       = -1;
  private int usePosition        = -1;
  private final boolean isUse;
  private Listener mListener;

  public MaterialAdapter(List<String> data, boolean isUse) {
    super(R.layout.item_material, data);
    this.isUse = isUse;
  }

  @Override
  protected void convert(BaseViewHolder holder, String item) {
    QMUIAlphaImageButton imageButton = holder.getView(R.id.qib_item);
    // The row index is found from the item at bind time and captured by the click lambdas below,
    // which is why a moved row must be rebound.
    final int itemPosition = getItemPosition(item);
    if (itemPosition == playPosition) {
      imageButton.setImageResource(R.mipmap.ic_pause);
    } else {
      imageButton.setImageResource(R.mipmap.ic_play);
    }
    holder.setText(R.id.tv_item, item);
    QMUIAlphaTextView textView = holder.getView(R.id.qtv_item);
    if (isUse) {
      if (itemPosition == usePosition) {
        textView.setText(R.string.use_material_);
      } else {
        textView.setText(R.string.use_material);
      }
      textView.setVisibility(View.VISIBLE);
      textView.setOnClickListener(v -> {
        // Tapping the row already in use clears the choice to -1, and tapping any other row moves
        // it there, so at most one row is in use.
        if (usePosition == itemPosition) {
          updateUsePosition(-1);
        } else {
          updateUsePosition(itemPosition);
        }
        if (mListener != null) {
          mListener.updateUse();
        }
      });
    } else {
      textView.setVisibility(View.GONE);
    }
    // The play handler is attached only if a listener exists at bind time, so setListener must
    // come before rows bind. Inside the handler, playPosition is read at click time and tells the
    // listener which row was last playing.
    if (mListener != null) {
      imageButton.setOnClickListener(v -> mListener.onPlay(item, playPosition, itemPosition));
    }
  }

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

  public MaterialAdapter setListener(Listener listener) {
    mListener = listener;
    return this;
  }

  public interface Listener {
    void onPlay(String item, int lastPosition, int currentPosition);

    default void updateUse() {}
  }
}

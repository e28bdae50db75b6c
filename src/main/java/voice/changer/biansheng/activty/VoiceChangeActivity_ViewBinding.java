/*
 * View binding for VoiceChangeActivity: the constructor looks up six views by id, assigns them to
 * the activity's fields, and wires a click on ib_record to recordClick. unbind reverses all of it
 * and throws on a second call.
 */
package voice.changer.biansheng.activty;

import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import voice.changer.biansheng.R;

public class VoiceChangeActivity_ViewBinding implements Unbinder {
  private VoiceChangeActivity target;

  /**
   * Kept so that unbind can remove the click listener installed on the record view.
   */
  private View view7f0800eb;

  public VoiceChangeActivity_ViewBinding(VoiceChangeActivity target) {
    // Uses the window's decor view, so the lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public VoiceChangeActivity_ViewBinding(final VoiceChangeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with a message naming the field when the id is missing or the
    // view has another type, so a layout mismatch shows up at bind time.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_record, "field 'record' and method 'recordClick'");
    target.record = Utils.castView(view, R.id.ib_record, "field 'record'", QMUIAlphaTextView.class);
    view7f0800eb = view;
    // The debounced listener drops a second tap in the same frame, so one double tap cannot start
    // and stop a take at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recordClick(p0);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.c_time, "field 'tvTime'", Chronometer.class);
    target.recycler_voice = Utils.findRequiredViewAsType(source, R.id.recycler_voice, "field 'recycler_voice'", RecyclerView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    target.iv_save = Utils.findRequiredViewAsType(source, R.id.iv_save, "field 'iv_save'", ImageView.class);
  }

  @Override
  public void unbind() {
    VoiceChangeActivity target = this.target;
    // The target is nulled before the fields are cleared, so a repeated unbind hits this check
    // instead of clearing them again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.record = null;
    target.tvTime = null;
    target.recycler_voice = null;
    target.bannerView = null;
    target.iv_save = null;

    // Removing the listener drops its reference to the activity.
    view7f0800eb.setOnClickListener(null);
    view7f0800eb = null;
  }
}

/*
 * Binds StartActivity's dialog field to the R.id.dialog view on construction, and clears it on
 * unbind, which throws if called twice.
 */
package voice.changer.biansheng.activty;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import voice.changer.biansheng.R;

public class StartActivity_ViewBinding implements Unbinder {
  private StartActivity target;

  public StartActivity_ViewBinding(StartActivity target) {
    // Uses the window's decor view as the root for the lookup.
    this(target, target.getWindow().getDecorView());
  }

  public StartActivity_ViewBinding(StartActivity target, View source) {
    this.target = target;

    target.dialog = Utils.findRequiredView(source, R.id.dialog, "field 'dialog'");
  }

  @Override
  public void unbind() {
    StartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialog = null;
  }
}

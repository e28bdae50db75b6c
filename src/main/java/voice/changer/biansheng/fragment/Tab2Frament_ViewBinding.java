/*
 * Fills Tab2Frament's topBar field and sends taps on its audio, clip and bgm views to onClick,
 * then undoes both on unbind. Each clickable view is kept in a field so unbind can detach its
 * listener. The listeners use DebouncingOnClickListener, so a quick burst of taps reaches onClick
 * only once.
 */
package voice.changer.biansheng.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import voice.changer.biansheng.R;

public class Tab2Frament_ViewBinding implements Unbinder {
    private Tab2Frament target;

    private View view7f080052;
    private View view7f08007d;
    private View view7f08005e;

    /**
     * target is final because the anonymous listeners capture it. Those listeners hold the
     * fragment until unbind removes them.
     */
    public Tab2Frament_ViewBinding(final Tab2Frament target, View source) {
        this.target = target;

        View view;
        // The lookup casts to QMUITopBarLayout and fails with a message naming topBar if the id is
        // missing.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        // The same onClick receives all three views and reads the view id to tell them apart.
        view = Utils.findRequiredView(source, R.id.audio, "method 'onClick'");
        view7f080052 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.clip, "method 'onClick'");
        view7f08007d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bgm, "method 'onClick'");
        view7f08005e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy allows the fragment's field to be cleared after this.target is nulled. A
        // second unbind throws instead of running twice.
        Tab2Frament target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Only topBar is a bound field here; the three clickable views are held solely by this
        // binding.
        target.topBar = null;

        // Detaching each listener releases the reference to the fragment that it captured.
        view7f080052.setOnClickListener(null);
        view7f080052 = null;
        view7f08007d.setOnClickListener(null);
        view7f08007d = null;
        view7f08005e.setOnClickListener(null);
        view7f08005e = null;
    }
}

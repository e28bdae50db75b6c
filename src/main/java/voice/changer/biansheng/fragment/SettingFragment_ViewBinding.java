/*
 * Connects SettingFragment's feedback, policy and layoutPrivacy views to its viewClick method, and
 * removes those listeners on unbind. Each view is looked up by id and kept in its own field so
 * unbind can reach it later. Each one gets a DebouncingOnClickListener that passes the tapped view
 * to viewClick, which tells the rows apart by id.
 */
package voice.changer.biansheng.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import voice.changer.biansheng.R;

public class SettingFragment_ViewBinding implements Unbinder {
    private SettingFragment target;

    private View view7f0800c0;
    private View view7f08018a;
    private View view7f080118;

    /**
     * target is final, so the anonymous listeners capture this parameter rather than the field.
     * They would keep calling it after the field is cleared, which is why unbind also detaches
     * every listener.
     */
    public SettingFragment_ViewBinding(final SettingFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with a message naming viewClick if the id is not present under
        // source.
        view = Utils.findRequiredView(source, R.id.feedback, "method 'viewClick'");
        view7f0800c0 = view;
        // DebouncingOnClickListener filters out rapid repeat taps before calling doClick, so one
        // burst of taps triggers viewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.policy, "method 'viewClick'");
        view7f08018a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutPrivacy, "method 'viewClick'");
        view7f080118 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because target was already set to null by the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Removing each listener drops the fragment reference the listener captured.
        view7f0800c0.setOnClickListener(null);
        view7f0800c0 = null;
        view7f08018a.setOnClickListener(null);
        view7f08018a = null;
        view7f080118.setOnClickListener(null);
        view7f080118 = null;
    }
}

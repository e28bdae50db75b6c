/*
 * Fills HomeFrament's four view fields from views found by id under the given root, and sets them
 * back to null on unbind. Utils.findRequiredViewAsType looks up and casts each view, and the
 * quoted field name appears in its error if the id is missing.
 */
package voice.changer.biansheng.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import voice.changer.biansheng.R;

public class HomeFrament_ViewBinding implements Unbinder {
    private HomeFrament target;

    public HomeFrament_ViewBinding(HomeFrament target, View source) {
        this.target = target;

        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.list1 = Utils.findRequiredViewAsType(source, R.id.list1, "field 'list1'", RecyclerView.class);
        target.list2 = Utils.findRequiredViewAsType(source, R.id.list2, "field 'list2'", RecyclerView.class);
        target.change = Utils.findRequiredViewAsType(source, R.id.change, "field 'change'", ImageView.class);
    }

    @Override
    public void unbind() {
        HomeFrament target = this.target;
        // Unbinding works once only; a second call throws because the first call set target to
        // null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.topBar = null;
        target.list1 = null;
        target.list2 = null;
        target.change=null;
    }
}

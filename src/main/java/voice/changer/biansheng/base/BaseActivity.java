package voice.changer.biansheng.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Sets the layout from getContentViewId, binds the views, then calls init.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected Activity activity;
    private QMUITipDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        activity = this;
        // The layout must be set before ButterKnife binds, and init runs only with the views
        // bound.
        setContentView(getContentViewId());
        ButterKnife.bind(this);
        init();
    }

    protected abstract int getContentViewId();

    protected abstract void init();

    public void showLoading(String text) {
        // This one the user can cancel with back.
        showLoading(text, true);
    }

    /**
     * Like showLoading, but the user cannot cancel it; it stays until hideLoading.
     */
    public void showLoadingC(String text) {
        showLoading(text, false);
    }

    private void showLoading(String text, boolean cancelable) {
        // Any dialog already showing is dismissed first, so at most one loading dialog exists.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(text)
                .create(cancelable);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Cleared so that a second hideLoading does nothing.
            loadingDialog = null;
        }
    }

    /**
     * A short tip that goes away by itself after 1.5 s.
     */
    public void showNormalTip(View view, String text) {
        QMUITipDialog tip = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                .setTipWord(text)
                .create();
        tip.show();
        // The delayed dismissal runs through the message queue of the view passed in.
        view.postDelayed(tip::dismiss, 1500);
    }

    /**
     * What the back key does, for a screen's own back button.
     */
    protected void doOnBackPressed() {
        onBackPressed();
    }

    /**
     * Runs when the user comes back from the permission settings page.
     */
    protected void turnSystemPermissionBack() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the permission library's request code calls the hook; other results pass through
        // untouched.
        if (requestCode == XXPermissions.REQUEST_CODE) {
            turnSystemPermissionBack();
        }
    }
}

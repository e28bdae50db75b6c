/*
 * Shows the About screen: a top bar titled in Chinese whose left image button closes the activity,
 * and the version name from BuildConfig prefixed with V, so version 1.2 displays as "V1.2".
 */
package voice.changer.biansheng.activty;

import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import voice.changer.biansheng.BuildConfig;
import voice.changer.biansheng.R;
import voice.changer.biansheng.base.BaseActivity;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.version)
    TextView version;

    @Override
    protected int getContentViewId() {
        return R.layout.about_ui;
    }

    @Override
    protected void init() {
        topBar.setTitle("关于我们");
        topBar.addLeftImageButton(R.mipmap.back_icon, R.id.topbar_right_btn).setOnClickListener(v -> finish());
        version.setText("V" + BuildConfig.VERSION_NAME);

    }
}

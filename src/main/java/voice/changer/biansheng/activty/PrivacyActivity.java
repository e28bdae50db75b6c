/*
 * Shows either the privacy policy or the user agreement in a WebView, depending on an int extra
 * that showRule puts in the launching Intent. The agreement always comes from a bundled asset
 * page. The policy is first requested from the server and falls back to the bundled policy page.
 * Whichever page loads, the WebViewClient calls two JavaScript functions in it once loading ends,
 * passing the company and app names from string resources, so both local and server pages receive
 * those names.
 */
package voice.changer.biansheng.activty;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.ResourceObserver;

import rxhttp.wrapper.param.RxHttp;

import voice.changer.biansheng.R;
import voice.changer.biansheng.base.BaseActivity;
import voice.changer.biansheng.entity.PolicyModel;

public class PrivacyActivity extends BaseActivity {

    /**
     * Values for the "type" extra. init treats every value other than ShowPolicy as the user
     * agreement.
     */
    public static final int ShowPolicy = 0;
    public static final int ShowUserAgreement = 1;

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.webView)
    WebView webView;


    /**
     * Starts this screen from any Context, and the caller's type decides which document init
     * shows.
     */
    public static void showRule(Context mContext, int type) {
        Intent intent = new Intent(mContext, PrivacyActivity.class);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }

    @Override
    protected void init() {
        // A missing extra defaults to ShowPolicy, so an Intent built without showRule still opens
        // the policy.
        int type = getIntent().getIntExtra("type", ShowPolicy);
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be enabled for the setCompany and textModify calls made after each page
        // finishes.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished load, including server content loaded with
                // loadDataWithBaseURL. Both callbacks ignore the value the script returns.
                webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
                webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        });
        // The policy path is asynchronous: getPolicy shows a loading dialog, and the WebView stays
        // empty until the request succeeds or fails.
        if (type == ShowPolicy) {
            topBar.setTitle("隐私政策");
            getPolicy();
        } else {
            topBar.setTitle("用户协议");
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());

    }

    /**
     * Loads the policy text from the server and falls back to the bundled privacy_policy.html on a
     * code other than SUCCESSCODE, a null obj, empty content or any error.
     */
    private void getPolicy() {
        showLoading("加载中...");
        // Posts a form with a fixed umengid value. RxLife.toMain delivers the callbacks on the
        // main thread, which the WebView calls below need, and ties the subscription to this
        // activity.
        RxHttp.postForm("api/getPolicy")
                .add("umengid", "voice.changer.biansheng")
                .asClass(PolicyModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<PolicyModel>() {
                    @Override
                    public void onNext(PolicyModel policyModel) {
                        hideLoading();
                        if (policyModel.code == PolicyModel.SUCCESSCODE) {
                            if (policyModel.obj != null) {
                                String content = policyModel.obj.privContent;

                                if (!TextUtils.isEmpty(content)) {
                                    // Html.fromHtml decodes the content and toString keeps only
                                    // its text, so escaped markup such as &lt;p&gt; comes out as a
                                    // real tag. That string is then loaded as UTF-8 HTML with no
                                    // base URL.
                                    webView.loadDataWithBaseURL(null, Html.fromHtml(content).toString(), "text/html", "UTF-8", null);
                                } else {
                                    webView.loadUrl("file:///android_asset/privacy_policy.html");
                                }
                            } else {
                                webView.loadUrl("file:///android_asset/privacy_policy.html");
                            }
                        } else {
                            webView.loadUrl("file:///android_asset/privacy_policy.html");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // A network or parse error leaves the user with the bundled policy rather
                        // than a blank page.
                        webView.loadUrl("file:///android_asset/privacy_policy.html");
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.privacy_ui;
    }
}

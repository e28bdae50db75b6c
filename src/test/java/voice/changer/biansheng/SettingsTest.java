/*
 * Tests the settings tab of MainActivity and the screens its rows open. setUp builds MainActivity
 * and selects tab 2. tap() clicks a row and checks which activity was started, and the resulting
 * intent is then used to build that activity. The privacy policy is loaded from the local server
 * when one is running and has a policy for this app, and from the bundled asset otherwise. The
 * helpers start and stop the server around each load so the port is free for the next one.
 */
package voice.changer.biansheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static voice.changer.biansheng.TestSupport.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import voice.changer.biansheng.activty.AboutActivity;
import voice.changer.biansheng.activty.FeedbackActivity;
import voice.changer.biansheng.activty.PrivacyActivity;
import voice.changer.biansheng.ad.AdConfig;

/** The settings tab's rows (feedback, policy, agreement) and the about screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * This is the URL the policy page loads when the server gives it nothing, and also the asset
     * that agreementFromAsset expects to exist.
     */
    private static final String ASSET_POLICY = "file:///android_asset/privacy_policy.html";

    private MainActivity main;

    @Before
    public void openSettingsTab() throws Exception {
        TestSupport.freshEventBus();
        AdConfig.adDisable = true;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(2);
        // Selecting a tab posts work, so the looper runs before any row of the settings tab is
        // clicked.
        ShadowLooper.idleMainLooper();
    }

    /** Taps a row of the settings tab and returns the screen it asked for. */
    private Intent tap(int row, Class<?> screen) {
        main.findViewById(row).performClick();
        ShadowLooper.idleMainLooper();
        // The row starts a plain activity, not one for a result, so the next started activity is
        // the screen the row asked for.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static ShadowWebView web(Intent intent) {
        Activity page = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        return shadowOf((WebView) page.findViewById(R.id.webView));
    }

    /** Opens the policy page and returns the url or the HTML data its web view loaded. */
    private static String policy(Intent intent) throws Exception {
        ShadowWebView web = web(intent);
        // The policy loads after a network round trip, so the helper waits for either kind of
        // load: a URL for the asset, or HTML data with a base URL for a policy from the server.
        waitUntil(() -> web.getLastLoadedUrl() != null || web.getLastLoadDataWithBaseURL() != null);
        // When both are set the URL wins, so the fallback to the asset is reported as the asset
        // URL.
        return web.getLastLoadedUrl() != null ? web.getLastLoadedUrl() : web.getLastLoadDataWithBaseURL().data;
    }

    private static String policy(Intent intent, String config) throws Exception {
        HttpServer server = TestSupport.server(config);
        try {
            return policy(intent);
        } finally {
            // The server is stopped in finally with no delay, so its port is free for the next
            // call even when the load times out.
            server.stop(0);
        }
    }

    @Test
    public void feedbackThanksAndCloses() {
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class, tap(R.id.feedback, FeedbackActivity.class)).setup().get();
        // Submitting with nothing typed still shows the thanks toast and finishes the screen.
        feedback.findViewById(R.id.submit).performClick();
        assertEquals("谢谢您的宝贵建议~", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void policyFromServerElseAsset() throws Exception {
        Intent intent = tap(R.id.layoutPrivacy, PrivacyActivity.class);
        // The row passes ShowPolicy in "type", and the page chooses policy or agreement from that
        // value.
        assertEquals(PrivacyActivity.ShowPolicy, intent.getIntExtra("type", -1));
        // The shipped data's policy, entity-escaped by the server, shows as HTML.
        String policy = policy(intent, null);
        assertTrue(policy, policy.startsWith("<h3>隐私政策</h3><p>本应用尊重并保护您的个人隐私。</p>"));
        // No policy for this app, then no server at all: the bundled asset.
        assertEquals(ASSET_POLICY, policy(intent, "policy.other=<p>x</p>\n"));
        // No server is running now, so this call checks that a failed connection also falls back
        // to the asset.
        assertEquals(ASSET_POLICY, policy(intent));
    }

    @Test
    public void agreementFromAsset() throws Exception {
        Intent intent = tap(R.id.policy, PrivacyActivity.class);
        assertEquals(PrivacyActivity.ShowUserAgreement, intent.getIntExtra("type", -1));
        // The agreement page loads its asset synchronously during setup, so unlike the policy no
        // wait is needed.
        assertEquals("file:///android_asset/user_agreement.html", web(intent).getLastLoadedUrl());
        // Opening both assets throws if either file is missing from the packaged assets; each
        // stream is closed right away.
        main.getAssets().open("user_agreement.html").close();
        main.getAssets().open("privacy_policy.html").close();
    }

    @Test
    public void aboutShowsVersionAndGoesBack() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("V1.2", ((TextView) about.findViewById(R.id.version)).getText().toString());
        // The right button of the top bar acts as back and finishes the screen.
        about.findViewById(R.id.topbar_right_btn).performClick();
        assertTrue(about.isFinishing());
    }
}

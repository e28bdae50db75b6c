/*
 * Robolectric tests of AdActivity's static ad rules. They check that the banner and dialog ads
 * show at most once per AdDelay, when showVideoAd calls back at once, and that a close reaches
 * only the screen or fragment that asked. The rules live in static fields, so reset sets each one
 * back before every test. Private AdActivity methods are reached by reflection through call.
 */
package voice.changer.biansheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static voice.changer.biansheng.TestSupport.waitUntil;

import android.content.Intent;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import voice.changer.biansheng.activty.FeedbackActivity;
import voice.changer.biansheng.activty.PickerMediaActivity;
import voice.changer.biansheng.ad.ADCloseEvent;
import voice.changer.biansheng.ad.AdActivity;
import voice.changer.biansheng.ad.AdConfig;
import voice.changer.biansheng.ad.TTAdManagerHolder;

/** The ad rules the screens rest on: AdDelay throttle, close routing by class name, showVideoAd. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    /** A screen that counts its close callbacks (the real screens' callbacks cut, mix or open). */
    public static class Probe extends AdActivity {
        /**
         * Counts calls to adCloseCallBack; the tests read it to see whether, and how often, a
         * close reached this screen.
         */
        int closes;

        @Override
        protected int getContentViewId() {
            return R.layout.activity_feedback;
        }

        @Override
        protected void init() {
        }

        @Override
        protected void adCloseCallBack() {
            closes++;
        }

        /**
         * Exposes the protected showVideoAd to the tests.
         */
        void video() {
            showVideoAd();
        }
    }

    /**
     * A second screen type with its own class name, so a test can check that a close skips a
     * screen that did not ask.
     */
    public static class OtherProbe extends Probe {
    }

    @Before
    public void reset() throws Exception {
        TestSupport.freshEventBus();
        AdConfig.adDisable = false;
        AdConfig.vacation = AdConfig.VACATION_HOLIDAY;
        // These statics keep their values across tests in one process, so each is set to a known
        // start here.
        AdActivity.AdDelay = 120000;
        AdActivity.lastShowDialog = 0;
        AdActivity.lastWatchVideo = 0;
        AdActivity.onlyOneVideo = true;
        AdActivity.curVideoClass = null;
        // Initialises the ad SDK holder before any screen asks for an ad; both callbacks ignore
        // the result.
        TTAdManagerHolder.init(new TTAdSdk.InitCallback() {
            @Override
            public void success() {
            }

            @Override
            public void fail(int code, String msg) {
            }
        });
    }

    private static <T extends AdActivity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * Invokes every method declared on AdActivity with this name, private ones included. If
     * overloads shared the name, each would be tried with the same arguments.
     */
    private static void call(AdActivity screen, String method, Object... args) throws Exception {
        for (Method m : AdActivity.class.getDeclaredMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(screen, args);
            }
        }
    }

    @Test
    public void bannersAndDialogOncePerAdDelay() throws Exception {
        // A 300 ms window keeps the wait below short.
        AdActivity.AdDelay = 300;
        AdConfig.vacation = AdConfig.VACATION_OFF_WORK;
        FeedbackActivity screen = open(FeedbackActivity.class);
        FrameLayout box = new FrameLayout(screen);
        Object[][] calls = {{"showSecondPage_OneBanner", box}, {"showSecondPageAd_TwoBanner", box, box}};
        for (Object[] c : calls) {
            // Clearing the stamp before each method makes its first call show as if nothing had
            // been shown before.
            AdActivity.lastShowDialog = 0;
            Object[] args = Arrays.copyOfRange(c, 1, c.length);
            call(screen, (String) c[0], args);
            long shown = AdActivity.lastShowDialog;
            // The first call stamps lastShowDialog with about the current time; up to 10 s of
            // difference is allowed.
            assertEquals(System.currentTimeMillis(), shown, 10000);
            call(screen, (String) c[0], args);
            assertEquals(shown, AdActivity.lastShowDialog);
            // Within AdDelay, the second call left the stamp unchanged. Once the window has
            // passed, a third call must move it forward.
            waitUntil(() -> System.currentTimeMillis() - shown > AdActivity.AdDelay);
            call(screen, (String) c[0], args);
            assertTrue(AdActivity.lastShowDialog > shown);
        }
    }

    @Test
    public void videoAdRules() {
        Probe probe = open(Probe.class);
        // Ads off: the callback at once, the requesting class untouched.
        AdConfig.adDisable = true;
        AdActivity.curVideoClass = "x";
        probe.video();
        assertEquals(1, probe.closes);
        assertEquals("x", AdActivity.curVideoClass);
        // Not in holiday: at once.
        AdConfig.adDisable = false;
        AdConfig.vacation = AdConfig.VACATION_WORKING;
        probe.video();
        AdConfig.vacation = AdConfig.VACATION_OFF_WORK;
        probe.video();
        // Three calls so far, and each one closed before returning.
        assertEquals(3, probe.closes);
        // Holiday, a video watched within AdDelay: the close event comes at once.
        AdConfig.vacation = AdConfig.VACATION_HOLIDAY;
        AdActivity.lastWatchVideo = System.currentTimeMillis();
        probe.video();
        assertEquals(4, probe.closes);
        // The same without onlyOneVideo: the ad SDK is asked, and its "no ad" closes later.
        AdActivity.onlyOneVideo = false;
        probe.video();
        // No close yet: the SDK's answer arrives through the main looper, and idling it delivers
        // the failure as the fifth close.
        assertEquals(4, probe.closes);
        ShadowLooper.idleMainLooper();
        assertEquals(5, probe.closes);
    }

    @Test
    public void closeOnlyForTheRequestingScreenOnce() throws Exception {
        Probe probe = open(Probe.class);
        OtherProbe other = open(OtherProbe.class);
        // The request records the requesting screen's class name, and the close does not arrive
        // during the call itself.
        probe.video();
        assertEquals(Probe.class.getName(), AdActivity.curVideoClass);
        assertEquals(0, probe.closes);
        // Once the close has reached the probe, the recorded class is cleared again.
        waitUntil(() -> probe.closes == 1);
        assertNull(AdActivity.curVideoClass);
        // A further close posted with nothing recorded reaches neither screen, so both counts stay
        // as they were.
        EventBus.getDefault().post(new ADCloseEvent());
        assertEquals(1, probe.closes);
        assertEquals(0, other.closes);
    }

    @Test
    public void fragmentCloseOnlyForTheRequestingFragment() throws Exception {
        MainActivity main = open(MainActivity.class);
        // Runs the posted main-thread work before the clicks.
        ShadowLooper.idleMainLooper();
        // Home's voice changer entry asks for a video, then the tools tab's "audio" asks last.
        main.findViewById(R.id.change).performClick();
        main.findViewById(R.id.audio).performClick();
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
        List<String> started = new ArrayList<>();
        // Drains every started intent in order, so an extra start from the first click would show
        // up in the list.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        // Only the last request's target opens, and no request is left recorded.
        assertEquals(List.of(PickerMediaActivity.class.getName()), started);
        assertNull(AdActivity.curVideoClass);
    }
}

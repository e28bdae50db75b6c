/*
 * Starts LauncherActivity against a local HTTP server built from property-style config text, and
 * checks how the reply sets the AdConfig and AdActivity statics before MainActivity opens. reset
 * puts known values in those statics, so each assertion shows what the launcher changed. launch()
 * also asserts the end state every run shares: MainActivity started, launcher finishing,
 * lastWatchVideo 0 and onlyOneVideo true. The log lines under the ad tag show whether a splash ad
 * was requested.
 */
package voice.changer.biansheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static voice.changer.biansheng.TestSupport.waitUntil;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import voice.changer.biansheng.activty.LauncherActivity;
import voice.changer.biansheng.ad.AdActivity;
import voice.changer.biansheng.ad.AdConfig;

/** The launcher reads the ad config from the server stand-in, applies its rules, goes on. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Before
    public void reset() throws Exception {
        TestSupport.freshEventBus();
        AdConfig.adDisable = false;
        AdConfig.vacation = 0;
        AdActivity.AdDelay = 120000;
        // lastWatchVideo 5 and onlyOneVideo false let launch() prove the launcher resets them to 0
        // and true.
        AdActivity.lastWatchVideo = 5;
        AdActivity.onlyOneVideo = false;
        AdConfig.setAdAppId("1");
        AdConfig.setSplashCodeId("900");
    }

    /** Runs the launcher until it opens MainActivity; returns its ad log ("no ad" = splash tried). */
    private static List<String> launch() throws Exception {
        ShadowLog.clear();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The one-slot array lets the polling lambda keep the intent it found; waitUntil repeats
        // until a start is seen.
        waitUntil(() -> (next[0] = shadowOf(launcher).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        assertEquals(0, AdActivity.lastWatchVideo);
        assertTrue(AdActivity.onlyOneVideo);
        // Only the messages are kept, so callers can check for "no ad".
        return ShadowLog.getLogsForTag("广告TAG").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private static List<String> launch(String config) throws Exception {
        HttpServer server = TestSupport.server(config);
        try {
            return launch();
        } finally {
            // Stopping in finally frees the port for the next launch even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void firstConfigByPackageName() throws Exception {
        // Every key sits under the package name; the stored app id "1" has no block of its own.
        String key = "config.voice.changer.biansheng.";
        // closeAd -1: the huawei entry equal to the version turns ads off; status "0" beats vacation 2.
        List<String> log = launch(key + "closeAd=-1\n" + key + "vacation=2\n" + key + "obj.appName=777\n"
                + key + "obj.huawei=1.2\n" + key + "obj.status=0\n" + key + "obj.baidu=3\n");
        assertTrue(AdConfig.adDisable);
        assertEquals(0, AdConfig.vacation);
        // obj.baidu=3 gives 3 × 60000 = 180000 ms.
        assertEquals(180000, AdActivity.AdDelay);
        // obj.appName replaces the stored app id, and the channel entry's value becomes the splash
        // code id.
        assertEquals("777", AdConfig.getAdAppId());
        assertEquals("1.2", AdConfig.getSplashCodeId());
        // With ads off, no splash ad is requested.
        assertTrue(log.isEmpty());

        // closeAd 1 on the huawei channel: off whatever the version; meizu 2 beats status "0";
        // a baidu text that is no number keeps the delay.
        AdConfig.setAdAppId("1");
        log = launch(key + "closeAd=1\n" + key + "obj.huawei=901\n" + key + "obj.status=0\n"
                + key + "obj.meizu=2\n" + key + "obj.baidu=abc\n");
        assertTrue(AdConfig.adDisable);
        assertEquals(2, AdConfig.vacation);
        // reset ran only once for this test, so 180000 is the value kept from the first launch,
        // since "abc" changed nothing.
        assertEquals(180000, AdActivity.AdDelay);
        assertTrue(log.isEmpty());

        // closeAd 0: ads on even with the version in the huawei entry; splash through the ad SDK.
        AdConfig.setAdAppId("1");
        log = launch(key + "closeAd=0\n" + key + "vacation=1\n" + key + "obj.huawei=1.2\n");
        assertFalse(AdConfig.adDisable);
        assertEquals(1, AdConfig.vacation);
        // The whole log is the failure message, so a miss shows what was logged.
        assertTrue(log.toString(), log.contains("no ad"));
    }

    @Test
    public void storedAppIdConfig() throws Exception {
        // Two blocks, k1 and k2, differ only in their channel version; the stored app id picks
        // which block applies.
        String config = "config.k1.closeAd=0\nconfig.k1.vacation=2\nconfig.k1.obj.status=0\nconfig.k1.obj.huawei=1.2\n"
                + "config.k2.closeAd=0\nconfig.k2.obj.status=0\nconfig.k2.obj.huawei=1.0\n";
        AdConfig.setAdAppId("k1");
        launch(config);
        assertTrue(AdConfig.adDisable);
        assertEquals(0, AdConfig.vacation);
        // Unlike the package-name block in the first test, the k1 block leaves the splash code id
        // at 900.
        assertEquals("900", AdConfig.getSplashCodeId());

        AdConfig.setAdAppId("k2");
        // k2's entry 1.0 differs from the version, so ads stay on and a splash is tried.
        assertTrue(launch(config).contains("no ad"));
        assertFalse(AdConfig.adDisable);
    }

    @Test
    public void failingServerTriedThreeTimes() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Every request gets status 500 with no body (length -1), and requests counts the
        // attempts.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8765), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        // Values unlike the defaults make it visible that a failed fetch keeps them.
        AdConfig.adDisable = true;
        AdConfig.vacation = 1;
        try {
            assertTrue(launch().isEmpty());
        } finally {
            server.stop(0);
        }
        // Exactly three requests are made before the launcher goes on with its previous settings.
        assertEquals(3, requests.get());
        assertTrue(AdConfig.adDisable);
        assertEquals(1, AdConfig.vacation);
        assertEquals("1", AdConfig.getAdAppId());
    }
}

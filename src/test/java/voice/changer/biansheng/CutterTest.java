/*
 * Drives the cutter screen under Robolectric with ffmpeg-made audio. It checks that dragging the
 * two handles sets the start and end times, that saving writes one mp3 cut to whole seconds, and
 * that unreadable input leaves a failure dialog and no file. setUp resets static ad state and
 * makes every media player report a 10000 ms track, so handle positions map onto a 10-second scale
 * whatever the file's real length. The helpers open, idle, drag, onlyFile and level are also used
 * by MixingTest.
 */
package voice.changer.biansheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import voice.changer.biansheng.activty.CutterActivity;
import voice.changer.biansheng.ad.AdActivity;
import voice.changer.biansheng.ad.AdConfig;

/** The audio cut and the cutter's rules: handle clamps, whole-second range. */
@RunWith(RobolectricTestRunner.class)
public class CutterTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshEventBus();
        // Ads on, not holiday: showVideoAd calls back at once; the banners are throttled away.
        AdConfig.adDisable = false;
        AdConfig.vacation = AdConfig.VACATION_WORKING;
        AdActivity.lastShowDialog = System.currentTimeMillis();
        AdActivity.curVideoClass = null;
        // Every data source reports 10000 ms, which is why the 1-second file in the clamp test
        // still ends at 10000.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        // Storage permissions are granted up front so saving runs its work at once instead of
        // stopping at a permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void cutsTheChosenRangeInWholeSeconds() throws Exception {
        File tone = TestSupport.ffmpeg("tone.mp3", "-f", "lavfi", "-i", "sine=f=440:d=10");
        CutterActivity a = open(CutterActivity.class, tone);
        View left = a.findViewById(R.id.iv_cutter_left);
        View right = a.findViewById(R.id.iv_cutter_right);
        // The right handle starts at the track's end, so moves are fractions of that width: 0.275
        // puts the start at 2750 ms, and -0.175 pulls the end back by 1750 to 8250 ms.
        float end = right.getX();
        drag(left, end * 0.275f);
        drag(right, -end * 0.175f);
        // 2750 ms .. 8250 ms: ffmpeg gets -ss 2 -t 5
        assertEquals(2750, a.getStartTime(), 2);
        assertEquals(8250, a.getEndTime(), 2);

        a.findViewById(R.id.top_bar_right_text).performClick();
        // Saving runs off the main thread, so the test polls until the screen finishes.
        TestSupport.waitUntil(a::isFinishing);
        File out = onlyFile();
        assertTrue(out.getName().endsWith(".mp3"));
        // Integer division gives (8250 - 2750) / 1000 = 5, matching the 5-second cut; 0.15 s
        // allows for mp3 frame padding.
        assertEquals((a.getEndTime() - a.getStartTime()) / 1000, TestSupport.duration(out), 0.15);
        assertEquals("音频已保存~", ShadowToast.getTextOfLatestToast());
        // The saved file must also have been handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(out.getPath()));
    }

    @Test
    public void brokenInputShowsTheTipAndLeavesNoFile() throws Exception {
        File broken = File.createTempFile("broken", ".mp3");
        Files.write(broken.toPath(), "not audio".getBytes(StandardCharsets.UTF_8));
        CutterActivity a = open(CutterActivity.class, broken);
        // A provider under the "media" authority records the path it is asked to delete; clearing
        // it first means the later check sees only this run.
        Robolectric.setupContentProvider(TestSupport.Media.class, "media");
        TestSupport.Media.deleted = null;
        a.findViewById(R.id.top_bar_right_text).performClick();
        TestSupport.waitUntil(() -> TestSupport.dialogText().contains("裁剪失败，可能格式不支持或已处理过！"));
        assertEquals(0, new File(App.getContext().getAudioPath()).listFiles().length);
        // On failure, the media entry for the intended output, an mp3 under the audio folder, is
        // removed.
        assertTrue(TestSupport.Media.deleted.startsWith(App.getContext().getAudioPath()) && TestSupport.Media.deleted.endsWith(".mp3"));
        // The screen stays open after a failed cut.
        assertFalse(a.isFinishing());
    }

    @Test
    public void handlesAreClampedToTheTrackAndToEachOther() throws Exception {
        CutterActivity a = open(CutterActivity.class, TestSupport.ffmpeg("t.mp3", "-f", "lavfi", "-i", "sine=d=1"));
        View left = a.findViewById(R.id.iv_cutter_left);
        View right = a.findViewById(R.id.iv_cutter_right);
        float start = left.getX();
        float end = right.getX();
        // Dragging past the left edge leaves the handle where it began, with start time 0.
        drag(left, -50);
        assertEquals(start, left.getX(), 0);
        assertEquals(0, a.getStartTime());
        drag(left, end * 2);
        // The left handle stops one handle-width before the right handle's x.
        assertEquals(end - left.getWidth(), left.getX(), 0);
        // Dragging the right handle beyond the end keeps it at the end, which maps to 10000 ms.
        drag(right, end);
        assertEquals(end, right.getX(), 0);
        assertEquals(10000, a.getEndTime());
        // The left handle goes back to 0 first; the right one is then pushed left until it meets
        // the left handle's right edge, so the handles never cross.
        drag(left, -end * 2);
        drag(right, -end * 2);
        assertEquals(left.getX() + left.getWidth(), right.getX(), 0);
    }

    /** Starts the screen as the app does (show(context, path) from another screen), laid out. */
    static <T extends Activity> T open(Class<T> type, File audio) throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Reflection calls the static show(Context, String), which starts the screen from home
        // with the path in its intent.
        type.getMethod("show", android.content.Context.class, String.class).invoke(null, home, audio.getPath());
        // That started intent builds the real activity, so it sees the same extras the app would
        // pass.
        T a = Robolectric.buildActivity(type, shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        return a;
    }

    static void idle() {
        // Advances the main looper by 300 ms, running posted and delayed work due within that
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** A finger put down on the handle and moved by dx. */
    static void drag(View handle, float dx) {
        // The down and move events share y; the move lands at 5 + dx, so the handle sees a
        // displacement of dx from the touch point.
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5 + dx, 5, 0));
    }

    static File onlyFile() {
        File[] files = new File(App.getContext().getAudioPath()).listFiles();
        // Fails unless the audio folder holds exactly one file.
        assertEquals(1, files.length);
        return files[0];
    }

    /** Mean volume (dB) of a file after an audio filter, by ffmpeg's volumedetect; -1000 for silence. */
    static double level(File f, String filter) throws Exception {
        // stderr is merged into stdout because volumedetect prints its report there; output goes
        // to the null muxer.
        Process p = new ProcessBuilder("ffmpeg", "-hide_banner", "-i", f.getPath(), "-af", filter + ",volumedetect",
                "-f", "null", "-").redirectErrorStream(true).start();
        // All output is read before waitFor so the process cannot block on a full pipe.
        String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        Matcher m = Pattern.compile("mean_volume: (-?[\\d.]+) dB").matcher(log);
        // A run with no mean_volume line yields -1000, below any threshold the tests use.
        return m.find() ? Double.parseDouble(m.group(1)) : -1000;
    }
}

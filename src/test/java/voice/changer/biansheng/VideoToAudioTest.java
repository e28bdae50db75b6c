/*
 * Tests the screen that extracts the sound of a video. The test makes a real two-second clip with
 * ffmpeg and opens the screen on it. It then checks the preview player's source, the play and
 * pause toggle and icons, and seeking by dragging the thumb. Next it runs the extraction and
 * checks the output file with ffprobe, and finally checks that the player is released when the
 * screen is destroyed. A second test opens the screen with no video and expects it to close.
 */
package voice.changer.biansheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import voice.changer.biansheng.activty.VideoToAudioActivity;
import voice.changer.biansheng.ad.AdConfig;
import voice.changer.biansheng.entity.MediaModel;

/** Video to audio. */
@RunWith(RobolectricTestRunner.class)
public class VideoToAudioTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshEventBus();
        AdConfig.adDisable = true;
        // Every media source reports a duration of 2000 ms with no preparation delay, which
        // matches the real clip and sets the seek bar's maximum.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @Test
    public void previewsAndExtractsTheSound() throws Exception {
        // This makes a 2 s, 160x120 test pattern with a 440 Hz sine track, encoded as mpeg4 and
        // aac. -shortest keeps the file at the length of the shorter input.
        File video = TestSupport.ffmpeg("v.mp4", "-f", "lavfi", "-i", "testsrc=d=2:s=160x120", "-f", "lavfi",
                "-i", "sine=f=440:d=2", "-c:v", "mpeg4", "-c:a", "aac", "-shortest");
        MediaModel model = new MediaModel();
        model.setPath(video.getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoToAudioActivity.class)
                .putExtra("videoPath", (Parcelable) model);
        ActivityController<VideoToAudioActivity> screen = Robolectric.buildActivity(VideoToAudioActivity.class, intent).setup();
        VideoToAudioActivity a = screen.get();
        CutterTest.idle();
        MediaPlayer player = a.getMMediaPlayer();
        assertEquals(DataSource.toDataSource(video.getPath()), shadowOf(player).getDataSource());

        ImageView play = a.findViewById(R.id.ib_play);
        play.performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.mipmap.ic_pause3, shadowOf(play.getDrawable()).getCreatedFromResId());
        CutterTest.idle();
        play.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.mipmap.ic_play3, shadowOf(play.getDrawable()).getCreatedFromResId());

        // A finger drags the seek bar's thumb to the middle: the player seeks there.
        SeekBar bar = a.findViewById(R.id.seek_bar_audio);
        // The maximum equals the 2000 ms duration reported for the source.
        assertEquals(2000, bar.getMax());
        float y = bar.getHeight() / 2f;
        float x = bar.getWidth() / 2f;
        // The drag starts one pixel from the left edge, moves to the middle and lifts, as a real
        // touch would, so the seek happens through the bar's own touch handling.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y, 0));
        // The tolerance is max/10, so with a max of 2000 the progress must be 1000 ± 200.
        assertEquals(bar.getMax() / 2, bar.getProgress(), bar.getMax() / 10);
        CutterTest.idle();
        // Once the looper has run, the player sits exactly at the bar's progress, so the seek
        // happened when the finger lifted.
        assertEquals(bar.getProgress(), player.getCurrentPosition());

        a.findViewById(R.id.top_bar_right_text).performClick();
        TestSupport.waitUntil(a::isFinishing);
        File out = CutterTest.onlyFile();
        assertTrue(out.getName().endsWith(".aac"));
        // The output must be within 0.2 s of the clip's 2 s, so the whole track was copied, not a
        // part of it.
        assertEquals(2, TestSupport.duration(out), 0.2);
        // anull is ffmpeg's pass-through filter, so this measures the output unchanged; the level
        // must be above -40, meaning the track carries sound.
        assertTrue(CutterTest.level(out, "anull") > -40);
        assertEquals("提取成功", ShadowToast.getTextOfLatestToast());
        // The saved file is handed to the media scanner so that other apps can see it.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(out.getPath()));
        // Closing the screen frees its player.
        screen.pause().stop().destroy();
        // END is the state a player enters after release(), so destroying the screen must release
        // its player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void missingVideoCloses() {
        // The activity is built without the "videoPath" extra and only created, and that alone is
        // enough for it to close with a toast.
        VideoToAudioActivity a = Robolectric.buildActivity(VideoToAudioActivity.class).create().get();
        assertTrue(a.isFinishing());
        assertEquals("音频文件有误！", ShadowToast.getTextOfLatestToast());
    }
}

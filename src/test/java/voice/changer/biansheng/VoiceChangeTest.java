/*
 * Tests the voice changer screen with a simulated microphone and player. setUp records every data
 * source handed to a MediaPlayer and makes AudioRecord return a 440 Hz tone at real-time speed, so
 * a recording's length follows wall-clock time. The first test checks that recording, effects and
 * saving refuse to work without permission, then records at least a second, plays effect 6 and
 * saves. The saved WAV must differ from the recording and be shorter by a factor of 1.6. The
 * second test destroys the screen while it is recording and expects a complete WAV.
 */
package voice.changer.biansheng;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import voice.changer.biansheng.activty.VoiceChangeActivity;
import voice.changer.biansheng.ad.AdConfig;

/** Record a WAV, play it with an effect, save the effected clip as a new WAV. */
@RunWith(RobolectricTestRunner.class)
public class VoiceChangeTest {

    /**
     * Every data source given to any MediaPlayer is added here, so a test can wait for a specific
     * file to be played.
     */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.freshEventBus();
        AdConfig.adDisable = true;
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            // Each source reports 1000 ms, whatever its real length.
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        // the microphone: a 440 Hz tone at 44.1 kHz, 16-bit mono, delivered in real time
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // The sample counter is kept across reads, so the sine wave continues without a jump
            // from one buffer to the next.
            private int n;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Samples are written as 16-bit little-endian pairs. When the size is odd, the
                // last byte is left untouched, but the full size is still returned.
                for (int i = 0; i + 1 < size; i += 2) {
                    // Sample n of a 440 Hz wave at 44100 Hz, with an amplitude of 8000 out of
                    // 32767.
                    short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * n++ / 44100));
                    data[offset + i] = (byte) s;
                    data[offset + i + 1] = (byte) (s >> 8);
                }
                try {
                    // 16-bit mono at 44.1 kHz is 88200 bytes per second, so a 4410-byte read
                    // sleeps 50 ms and data arrives no faster than real time.
                    Thread.sleep(size * 1000L / 88200);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    @Test
    public void recordPlayWithAnEffectAndSave() throws Exception {
        VoiceChangeActivity activity = Robolectric.buildActivity(VoiceChangeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView record = activity.findViewById(R.id.ib_record);
        RecyclerView grid = activity.findViewById(R.id.recycler_voice);
        File dir = new File(App.getContext().getAudioPath());

        record.performClick();
        assertEquals("获取权限失败", ShadowToast.getTextOfLatestToast());
        assertEquals("开始录音", record.getText().toString());
        grid.findViewHolderForAdapterPosition(6).itemView.performClick();
        assertEquals("您还没有录音，请先录音", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.iv_save).performClick();
        // Each of the three refusals above shows its own toast, so none was skipped or merged.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("您还没有录音，请先录音", ShadowToast.getTextOfLatestToast());
        // Nothing was played, so the effect tap did no rendering without a recording.
        assertTrue(played.isEmpty());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // ButterKnife ignores a second click until the main looper has run
        shadowOf(Looper.getMainLooper()).idle();
        record.performClick();
        assertEquals("结束录音", record.getText().toString());
        // The wait ends once the file exceeds the 44-byte WAV header plus 88200 bytes, which is
        // one second of audio, so the take is over a second long.
        TestSupport.waitUntil(() -> dir.listFiles().length == 1 && dir.listFiles()[0].length() > 44 + 88200);
        record.performClick();
        File recording = dir.listFiles()[0];
        assertTrue(recording.getName().endsWith(".wav"));
        double seconds = TestSupport.duration(recording);
        assertTrue(seconds >= 1);

        // effect 6 (fast) plays through AiSound's rendering
        grid.findViewHolderForAdapterPosition(6).itemView.performClick();
        // Effect playback is expected to render into aisound_play.wav in the cache directory and
        // play that file.
        DataSource rendered = DataSource.toDataSource(new File(activity.getCacheDir(), "aisound_play.wav").getPath());
        TestSupport.waitUntil(() -> played.contains(rendered));

        activity.findViewById(R.id.iv_save).performClick();
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        List<File> files = new ArrayList<>(Arrays.asList(dir.listFiles()));
        files.remove(recording);
        // Apart from the recording, saving must leave exactly one new file in the audio directory.
        assertEquals(1, files.size());
        File saved = files.get(0);
        assertTrue(saved.getName().endsWith(".wav"));
        assertFalse(Arrays.equals(Files.readAllBytes(recording.toPath()), Files.readAllBytes(saved.toPath())));
        // Effect 6 must shorten the audio by 1.6 times, so a 1.6 s recording saves as 1.0 s,
        // within 0.1 s.
        assertEquals(seconds / 1.6, TestSupport.duration(saved), 0.1);
    }

    @Test
    public void leavingWhileRecordingEndsTheTake() throws Exception {
        // Permissions are granted before setup, so the first click starts recording at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        ActivityController<VoiceChangeActivity> screen = Robolectric.buildActivity(VoiceChangeActivity.class).setup();
        screen.get().findViewById(R.id.ib_record).performClick();
        File dir = new File(App.getContext().getAudioPath());
        // The wait ends after the 44-byte header plus 8820 bytes, which is a tenth of a second, so
        // data is being written when the screen is destroyed.
        TestSupport.waitUntil(() -> dir.listFiles().length == 1 && dir.listFiles()[0].length() > 44 + 8820);
        // The screen is destroyed while still recording and without a second click, so only its
        // teardown can end the take.
        screen.pause().stop().destroy();
        // The take was ended: its WAV header is written.
        byte[] head = Arrays.copyOf(Files.readAllBytes(dir.listFiles()[0].toPath()), 4);
        assertEquals("RIFF", new String(head, StandardCharsets.US_ASCII));
    }
}

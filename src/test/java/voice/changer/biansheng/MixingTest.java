/*
 * Opens MixingActivity on a 6-second 4000 Hz tone and checks the background-material list: play
 * and pause icons, the single 使用/已使用 choice, AudioBgEvent traffic, the saved mix, and the user's
 * own materials read from the database. Each media player source is appended to played; asset
 * sources become "asset@offset" strings, so different assets in the one package file stay
 * distinct. The test subscribes to the EventBus only after setup, so on() records events from taps
 * in the tests. tap, icon and use act on whichever list the list field holds.
 */
package voice.changer.biansheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.res.AssetFileDescriptor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentator.cutting.music.entity.event.AudioBgEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import voice.changer.biansheng.activty.MixingActivity;
import voice.changer.biansheng.ad.AdConfig;
import voice.changer.biansheng.fragment.AudioBgFragment;

/** The background mix and the material list's play/use rules. */
@RunWith(RobolectricTestRunner.class)
public class MixingTest {

    private final List<DataSource> played = new ArrayList<>();
    /**
     * Entries read "type:updateUse", for example "0:true".
     */
    private final List<String> events = new ArrayList<>();
    private MixingActivity a;
    /**
     * Reassigned to the user-materials tab's list in the database test.
     */
    private RecyclerView list;

    @Subscribe
    public void on(AudioBgEvent e) {
        events.add(e.getType() + ":" + e.isUpdateUse());
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.freshEventBus();
        AdConfig.adDisable = true;
        // Asset descriptors are told apart by their offset in the package.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            // 6000 ms matches the voice length.
            return new ShadowMediaPlayer.MediaInfo(6000, 0);
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The voice: a 6 s high tone; the materials are low tones.
        a = CutterTest.open(MixingActivity.class, TestSupport.ffmpeg("voice.mp3", "-f", "lavfi", "-i", "sine=f=4000:d=6"));
        list = a.findViewById(R.id.recycler_audio_bg);
        // Setup waits until both material rows are laid out, so positions 0 and 1 exist.
        TestSupport.waitUntil(() -> list.getChildCount() == 2);
        EventBus.getDefault().register(this);
    }

    @Test
    public void mixesTheCutRangeWithTheChosenMaterial() throws Exception {
        a.findViewById(R.id.top_bar_right_text).performClick();
        CutterTest.idle();
        // Saving with no material chosen shows a dialog and writes nothing.
        assertTrue(TestSupport.dialogText().contains("未使用背景音乐！"));
        assertEquals(0, new File(App.getContext().getAudioPath()).listFiles().length);

        tap(0, R.id.qib_item);
        assertEquals(R.mipmap.ic_pause, icon(0));
        AssetFileDescriptor bgm1 = a.getAssets().openFd("material/bgm1.mp3");
        // The latest source equals the asset descriptor for bgm1, compared through the offset
        // transform.
        assertEquals(DataSource.toDataSource(bgm1.getFileDescriptor(), bgm1.getStartOffset(), bgm1.getLength()),
                played.get(played.size() - 1));
        tap(0, R.id.qtv_item);
        assertEquals("已使用", use(0));
        assertEquals("使用", use(1));
        // Choosing a row posts a use event of type 0 with updateUse true.
        assertTrue(events.contains("0:true"));

        // 1.5 s .. 6 s: ffmpeg gets -ss 1 -t 4
        View right = a.findViewById(R.id.iv_cutter_right);
        // A quarter of the width gives 1500 ms of 6000; the right handle, dragged past the end,
        // stays at 6000, and (6000 - 1500) / 1000 = 4 by integer division.
        CutterTest.drag(a.findViewById(R.id.iv_cutter_left), right.getX() * 0.25f);
        CutterTest.drag(right, 100);
        assertEquals(4, (a.getEndTime() - a.getStartTime()) / 1000);
        a.findViewById(R.id.top_bar_right_text).performClick();
        TestSupport.waitUntil(a::isFinishing);
        File out = CutterTest.onlyFile();
        assertTrue(out.getName().endsWith(".mp3"));
        assertEquals(4, TestSupport.duration(out), 0.15);
        // Passing the output twice through a 2500 Hz highpass keeps the 4000 Hz voice above -40
        // dB.
        assertTrue(CutterTest.level(out, "highpass=f=2500,highpass=f=2500") > -40);
        // A double 1000 Hz lowpass keeps the low material above -40 dB, so both sources are in the
        // mix.
        assertTrue(CutterTest.level(out, "lowpass=f=1000,lowpass=f=1000") > -40);
        assertEquals("音频已保存~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneRowPlaysAndOneMaterialIsUsed() throws Exception {
        tap(0, R.id.qib_item);
        // Starting row 1's preview stops row 0's, so only one row shows pause.
        tap(1, R.id.qib_item);
        assertEquals(R.mipmap.ic_play, icon(0));
        assertEquals(R.mipmap.ic_pause, icon(1));
        // Tapping the playing row again pauses it.
        tap(1, R.id.qib_item);
        assertEquals(R.mipmap.ic_play, icon(1));

        tap(0, R.id.qtv_item);
        // Choosing row 1 releases row 0, and a second tap on row 1 releases it as well.
        tap(1, R.id.qtv_item);
        assertEquals("使用", use(0));
        assertEquals("已使用", use(1));
        tap(1, R.id.qtv_item);
        assertEquals("使用", use(1));

        // Its own use event leaves the tab's choice; the other tab's use drops it.
        tap(0, R.id.qtv_item);
        assertEquals("已使用", use(0));
        // A use event from tab 1 clears this tab's choice.
        EventBus.getDefault().post(new AudioBgEvent(1, true));
        CutterTest.idle();
        assertEquals("使用", use(0));

        // The voice and a preview never sound together.
        CutterTest.drag(a.findViewById(R.id.iv_cutter_right), 100);
        tap(0, R.id.qib_item);
        // Playing the voice stops the preview, whose icon returns to play.
        a.findViewById(R.id.ib_play).performClick();
        CutterTest.idle();
        assertEquals(R.mipmap.ic_play, icon(0));
        assertTrue(a.getModelMediaPlayer().isPlaying());
        // Starting a preview pauses the voice.
        tap(0, R.id.qib_item);
        assertFalse(a.getModelMediaPlayer().isPlaying());
        assertEquals(R.mipmap.ic_pause, icon(0));
    }

    @Test
    public void myMaterialsListTheSavedOnesAndDropAMissingFile() throws Exception {
        File mine = TestSupport.ffmpeg("mine.mp3", "-f", "lavfi", "-i", "sine=d=1");
        SQLiteDatabase db = a.openOrCreateDatabase("app.db", 0, null);
        db.execSQL("CREATE TABLE mymaterialmodel (id INTEGER PRIMARY KEY, name TEXT, path TEXT)");
        // One row points at a real file and one at a path that does not exist.
        db.execSQL("INSERT INTO mymaterialmodel VALUES (1, 'mine', ?), (2, 'gone', '/gone.mp3')", new Object[]{mine.getPath()});
        db.close();
        AudioBgFragment tab = new AudioBgFragment(1);
        // commitNow attaches the tab at once, so its view can be read on the next line.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        list = tab.requireView().findViewById(R.id.recycler_audio_bg);
        CutterTest.idle();
        // Both saved rows are listed, the missing file included, until one is played.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("mine", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item)).getText().toString());

        tap(1, R.id.qib_item);
        assertTrue(TestSupport.dialogText().contains("素材已被删除！"));
        assertEquals(1, list.getAdapter().getItemCount());
        // Playing the missing row shows a dialog and removes it from the list and from the table.
        assertEquals(1, DatabaseUtils.queryNumEntries(a.openOrCreateDatabase("app.db", 0, null), "mymaterialmodel"));
        tap(0, R.id.qib_item);
        // The remaining row plays straight from its file path.
        assertEquals(DataSource.toDataSource(mine.getPath()), played.get(played.size() - 1));
        assertEquals(R.mipmap.ic_pause, icon(0));
    }

    private void tap(int row, int id) {
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
        // Each tap is followed by 300 ms of main-looper time, so posted work has run before the
        // next check.
        CutterTest.idle();
    }

    private int icon(int row) {
        ImageView v = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.qib_item);
        // Reports the resource id the row's drawable was created from, such as ic_play or
        // ic_pause.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private String use(int row) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.qtv_item)).getText().toString();
    }
}

/*
 * Tests the media picker end to end under Robolectric. setUp writes real files into a temp
 * directory and registers TestSupport.Media under the media authority, with rows that mix listable
 * files and rows the picker has to drop. The tools-tab test clicks buttons on MainActivity, builds
 * the picker from the intent each click started, taps rows, confirms, and feeds the result back to
 * MainActivity to see which editor opens. The other tests open the picker straight from
 * PickerMediaContract to check the permission path, the count limits and the images query. setUp
 * resets the event bus and the rows each time because both are static and would otherwise carry
 * over between tests.
 */
package voice.changer.biansheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import voice.changer.biansheng.activty.CutterActivity;
import voice.changer.biansheng.activty.MixingActivity;
import voice.changer.biansheng.activty.PickerMediaActivity;
import voice.changer.biansheng.activty.VideoToAudioActivity;
import voice.changer.biansheng.ad.AdActivity;
import voice.changer.biansheng.ad.AdConfig;
import voice.changer.biansheng.adapter.PickerMediaAdapter;
import voice.changer.biansheng.entity.MediaModel;
import voice.changer.biansheng.entity.PickerMediaParameter;
import voice.changer.biansheng.view.PickerMediaContract;

/** The tools tab, the media picker over MediaStore rows, and the editor the pick opens. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    /** MediaStore stand-in: rows of _data, duration, mime_type, width, height by media type. */

    private final Application app = RuntimeEnvironment.getApplication();
    private File dir;
    private String v1, v2, v3, a1, big;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshEventBus();
        // With ads off, the ad step that a tools button goes through closes at once, so the
        // picker's launch can be read right after the looper idles.
        AdConfig.adDisable = true;
        // This static is reset so a value left by an earlier test in the same JVM cannot change
        // how MainActivity launches screens.
        AdActivity.curVideoClass = null;
        // The picker is expected to drop rows whose file is missing, so every listable row needs a
        // real file, and a fresh directory keeps tests apart.
        dir = Files.createTempDirectory("media").toFile();
        v1 = file("v1.mp4", 100);
        v2 = file("v2.mp4", 100);
        v3 = file("v3.mp4", 100);
        a1 = file("a1.mp3", 100);
        // big.png is one byte larger than the 1024-byte small.png, so the picture test pins the
        // size cut exactly: 1024 bytes is dropped and 1025 is kept.
        big = file("big.png", 1025);
        // No file is written for this path, so the rows that use it point at a file that does not
        // exist.
        String gone = new File(dir, "gone").getPath();
        TestSupport.Media.rows.clear();
        // left out: a missing file, a row with no path, a zero duration, a duration under one second,
        // a 1024-byte image
        TestSupport.Media.rows.put("video", List.of(row(v1, 5000), row(gone, 5000), row(null, 5000), row(file("zero.mp4", 100), 0),
                row(v2, 61000), row(file("short.mp4", 100), 999), row(v3, 3000)));
        // Only a1 has a real file, a non-null path and a non-zero duration, so the audio picker is
        // expected to list just a1.
        TestSupport.Media.rows.put("audio", List.of(row(gone, 3000), row(null, 3000), row(file("zero.mp3", 100), 0), row(a1, 3000)));
        TestSupport.Media.rows.put("images", List.of(row(file("small.png", 1024), 0), row(gone, 0), row(null, 0), row(big, 0)));
        Robolectric.buildContentProvider(TestSupport.Media.class).create("media");
    }

    @Test
    public void toolsTabPicksAndOpensTheEditor() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);

        // The audio button opens a video picker, which lists v1, v2 and v3 in row order; the 61000
        // ms duration of v2 does not drop it.
        PickerMediaActivity picker = picker(main, R.id.audio, List.of(v1, v2, v3));
        // Confirming with nothing checked shows a tip instead of returning a result.
        confirm(picker);
        assertEquals("请选择视频", TestSupport.dialogText());
        tap(picker, 0);
        tap(picker, 1);
        // After two taps only the second row is checked, so in this mode a new tap replaces the
        // earlier pick instead of adding to it.
        assertEquals(List.of(v2), paths(adapter(picker).getCheckModels()));
        Intent editor = result(main, picker);
        assertEquals(VideoToAudioActivity.class.getName(), editor.getComponent().getClassName());
        // The video editor receives the pick as a Parcelable MediaModel under "videoPath", while
        // the audio editors below receive a plain path string under "audioPath".
        assertEquals(v2, editor.<MediaModel>getParcelableExtra("videoPath").getPath());

        // buttons and editors are parallel arrays: index 0 pairs the clip button with
        // CutterActivity and index 1 pairs the bgm button with MixingActivity.
        int[] buttons = {R.id.clip, R.id.bgm};
        Class<?>[] editors = {CutterActivity.class, MixingActivity.class};
        for (int i = 0; i < 2; i++) {
            picker = picker(main, buttons[i], List.of(a1));
            tap(picker, 0);
            editor = result(main, picker);
            assertEquals(editors[i].getName(), editor.getComponent().getClassName());
            assertEquals(a1, editor.getStringExtra("audioPath"));
        }
    }

    @Test
    public void withoutPermissionTheSettingsPageAndBackReloads() throws Exception {
        // Nothing is granted in this test before the picker opens, so it starts without storage
        // access and shows its empty view.
        PickerMediaActivity picker = open(new PickerMediaParameter().audio());
        View empty = picker.findViewById(R.id.empty_picker_media);
        assertTrue(TestSupport.find(empty, "未授予访问存储权限，无法访问本地音频！") != null);
        TestSupport.find(empty, "去授权").performClick();
        ShadowActivity.IntentForResult settings = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(XXPermissions.REQUEST_CODE, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());

        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // The settings page hands back RESULT_CANCELED, yet the list still has to reload. The
        // picker must therefore check the permission again on return instead of acting on the
        // result code.
        shadowOf(picker).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        TestSupport.waitUntil(() -> adapter(picker).getItemCount() > 0);
        assertEquals(List.of(a1), paths(adapter(picker).getData()));
    }

    @Test
    public void checkStateWithLargerLimits() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // With min and max both set to 2, the same taps check the refusal at the upper limit and
        // the blocked confirm at the lower limit.
        PickerMediaActivity picker = open(new PickerMediaParameter().video().min(2).max(2));
        TestSupport.waitUntil(() -> adapter(picker).getItemCount() == 3);
        tap(picker, 0);
        tap(picker, 1);
        tap(picker, 2);
        assertEquals("最多2个视频", TestSupport.dialogText());
        // The third tap was refused, so the checked list stays at v1 and v2.
        assertEquals(List.of(v1, v2), paths(adapter(picker).getCheckModels()));
        tap(picker, 0);
        assertEquals(List.of(v2), paths(adapter(picker).getCheckModels()));
        assertFalse(checkBox(picker, 0).isChecked());
        assertTrue(checkBox(picker, 1).isChecked());
        confirm(picker);
        assertEquals("最少2个视频", TestSupport.dialogText());
        // Below the minimum the confirm only shows a tip, and the picker stays open.
        assertFalse(picker.isFinishing());
        tap(picker, 2);
        confirm(picker);
        // 1000 is the result code that a confirmed pick returns; result() expects the same value.
        assertEquals(1000, shadowOf(picker).getResultCode());
        // The picks come back as one serializable list under "PickerMediaOptions", here in the
        // order v2, v3.
        List<MediaModel> result = (List<MediaModel>) shadowOf(picker).getResultIntent().getSerializableExtra("PickerMediaOptions");
        assertEquals(List.of(v2, v3), paths(result));
    }

    @Test
    public void picturesQueryOneArgumentPerMimeTypeAndSkipTinyFiles() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        PickerMediaActivity picker = open(new PickerMediaParameter().picture());
        TestSupport.waitUntil(() -> adapter(picker).getItemCount() > 0);
        assertEquals(List.of(big), paths(adapter(picker).getData()));
        // The provider records the selection and args only for images queries, so these are
        // exactly what the picker sent: one "mime_type=?" per type, joined with "or", and five
        // args in the same order.
        assertEquals("mime_type=? or mime_type=? or mime_type=? or mime_type=? or mime_type=?", TestSupport.Media.selection);
        assertEquals(List.of("image/jpeg", "image/png", "image/jpg", "image/bmp", "image/webp"), List.of(TestSupport.Media.args));
    }

    private String file(String name, int size) throws Exception {
        File file = new File(dir, name);
        // The file holds size zero bytes, so its length is exactly size, which the size cut on
        // pictures depends on.
        Files.write(file.toPath(), new byte[size]);
        return file.getPath();
    }

    private static Object[] row(String path, long duration) {
        // Every row has the same mime type, width and height whatever its table, so no expectation
        // in these tests can depend on those columns.
        return new Object[]{path, duration, "video/mp4", 320, 240};
    }

    /** Taps a tools button (the ad is off: it closes at once) and opens the picker it launched. */
    private PickerMediaActivity picker(MainActivity main, int button, List<String> listed) throws Exception {
        main.findViewById(button).performClick();
        // The click's launch goes through posted work, so the looper has to run before the started
        // intent is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        PickerMediaActivity picker = Robolectric.buildActivity(PickerMediaActivity.class, intent).setup().get();
        // The picker loads its rows in the background, so the test waits until the adapter has
        // items before it compares paths.
        TestSupport.waitUntil(() -> adapter(picker).getItemCount() > 0);
        assertEquals(listed, paths(adapter(picker).getData()));
        return picker;
    }

    /** 确定, then the result back to the tools tab; returns the editor it opened. */
    private static Intent result(MainActivity main, PickerMediaActivity picker) {
        confirm(picker);
        assertTrue(picker.isFinishing());
        ShadowActivity shadow = shadowOf(picker);
        assertEquals(1000, shadow.getResultCode());
        // Robolectric matches picker.getIntent() to the intent MainActivity started for a result
        // in order to find the request code, so the picker has to be built from that same intent.
        shadowOf(main).receiveResult(picker.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // Handling the result starts the editor as a plain activity, which this returns.
        return shadowOf(main).getNextStartedActivity();
    }

    private PickerMediaActivity open(PickerMediaParameter parameter) {
        // The intent is built through the contract, the way the app builds it, so the extras match
        // what the picker reads.
        Intent intent = new PickerMediaContract().createIntent(app, parameter);
        return Robolectric.buildActivity(PickerMediaActivity.class, intent).setup().get();
    }

    private static PickerMediaAdapter adapter(Activity picker) {
        return (PickerMediaAdapter) ((RecyclerView) picker.findViewById(R.id.recycler_picker_media)).getAdapter();
    }

    private static View item(Activity picker, int position) {
        // The looper runs first so the RecyclerView has laid out its holders. Without that,
        // findViewHolderForAdapterPosition returns null and the next line throws.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = picker.findViewById(R.id.recycler_picker_media);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(Activity picker, int position) {
        item(picker, position).performClick();
    }

    private static CheckBox checkBox(Activity picker, int position) {
        return item(picker, position).findViewById(R.id.cb_item);
    }

    private static void confirm(Activity picker) {
        // The confirm control is the right icon of the top bar; idling then runs any tip or finish
        // the click posted.
        picker.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> paths(List<MediaModel> models) {
        List<String> paths = new ArrayList<>();
        for (MediaModel model : models) {
            paths.add(model.getPath());
        }
        return paths;
    }

}

/*
 * Exercises the rules several screens rely on: how PickerMediaContract turns an activity result
 * into a PickerMediaResutl, how MediaUtils formats and subtracts time texts, and how
 * MyPermissionsUtils behaves when storage access is missing and then granted. Each test stands
 * alone and needs no server or audio files.
 */
package voice.changer.biansheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.hjq.permissions.XXPermissions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import voice.changer.biansheng.activty.AboutActivity;
import voice.changer.biansheng.ad.AdConfig;
import voice.changer.biansheng.entity.MediaModel;
import voice.changer.biansheng.entity.PickerMediaParameter;
import voice.changer.biansheng.entity.PickerMediaResutl;
import voice.changer.biansheng.util.MediaUtils;
import voice.changer.biansheng.util.MyPermissionsUtils;
import voice.changer.biansheng.view.PickerMediaContract;

/** Rules the picker and the editors rest on: result parsing, time texts, the permission denial path. */
@RunWith(RobolectricTestRunner.class)
public class PickerRulesTest {

    @Test
    public void parseResultNeedsCode1000AndAPick() {
        PickerMediaContract contract = new PickerMediaContract();
        // The request code given to createIntent is remembered and returned by every later
        // parseResult.
        contract.createIntent(RuntimeEnvironment.getApplication(), new PickerMediaParameter().audio().requestCode(3));
        MediaModel model = new MediaModel();
        ArrayList<MediaModel> picked = new ArrayList<>(List.of(model));
        // Picks travel as a serializable list under "PickerMediaOptions".
        Intent data = new Intent().putExtra("PickerMediaOptions", (Serializable) picked);

        // Result code 1000 with a non-empty list is the only pick case shown here.
        PickerMediaResutl result = contract.parseResult(1000, data);
        assertTrue(result.isPicker());
        assertEquals(3, result.getRequestCode());
        assertEquals(List.of(model), result.getResultData());

        // RESULT_OK alone is not a pick, nor is an empty list.
        assertFalse(contract.parseResult(Activity.RESULT_OK, data).isPicker());
        assertFalse(contract.parseResult(1000, new Intent().putExtra("PickerMediaOptions", new ArrayList<MediaModel>())).isPicker());
        // Null data still yields a result carrying request code 3.
        result = contract.parseResult(1000, null);
        assertFalse(result.isPicker());
        assertEquals(3, result.getRequestCode());
    }

    @Test
    public void timeTexts() {
        // 3725000 ms is 3725 s, or 62 min 5 s; updateTime2 has no hour field, and 999 ms rounds
        // down to 0 s.
        assertEquals("62:05", MediaUtils.updateTime2(3725000L));
        assertEquals("00:00", MediaUtils.updateTime2(999L));
        // updateTime3 splits the same value into 1 h 2 min 5 s, for both the int and long
        // overloads.
        assertEquals("01:02:05", MediaUtils.updateTime3(3725000));
        assertEquals("01:02:05", MediaUtils.updateTime3(3725000L));
        // formatTimeUnit1 takes seconds, 3725 here, and puts the prefix before the time.
        assertEquals("剩余01:02:05", MediaUtils.formatTimeUnit1("剩余", 3725, 0));
        // each field on its own, no borrow
        assertEquals("00:01:-40", MediaUtils.calcTime3("00:00:50", "00:01:10"));
        assertEquals("01:01:01", MediaUtils.calcTime3("00:00:00", "01:01:01"));
        // A first text with only two fields gives all zeros.
        assertEquals("00:00:00", MediaUtils.calcTime3("00:50", "00:01:10"));
    }

    @Test
    public void deniedPermissionOffersTheSettingsPage() {
        // Ads off keeps the about screen free of ad work.
        AdConfig.adDisable = true;
        Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // A one-slot array lets the lambda count its runs.
        int[] ran = {0};
        MyPermissionsUtils.HavePermissionListener listener = () -> ran[0]++;
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // Without the permissions, the listener does not run and a dialog offers the settings
        // page.
        MyPermissionsUtils.requestPermissionsTurn(activity, listener, storage);
        Dialog offer = ShadowDialog.getLatestDialog();
        View dialog = offer.getWindow().getDecorView();
        assertTrue(TestSupport.find(dialog, "未授予相关权限，功能无法正常使用，是否跳转应用管理权限？") != null);
        // Choosing "是" starts the app-details settings page for a result, addressed to this
        // package.
        TestSupport.find(dialog, "是").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(XXPermissions.REQUEST_CODE, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:voice.changer.biansheng", settings.intent.getDataString());
        // The listener still has not run.
        assertEquals(0, ran[0]);

        shadowOf(activity.getApplication()).grantPermissions(storage);
        MyPermissionsUtils.requestPermissionsTurn(activity, listener, storage);
        assertEquals(1, ran[0]);
        // Once granted, the listener runs once and no new dialog appears.
        assertSame(offer, ShadowDialog.getLatestDialog());
    }

}

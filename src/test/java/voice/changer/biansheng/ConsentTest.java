/*
 * Checks the first-start consent in both forms. Its links open PrivacyActivity with type 1 and
 * then 0, declining stores nothing, and agreeing stores first=false in the LuckyPrivacy
 * preferences. After agreement, the start screen goes straight on to LauncherActivity and
 * showPrivacy shows no new dialog. Each test's steps rely on the preferences written by its
 * earlier steps, so their order matters.
 */
package voice.changer.biansheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import voice.changer.biansheng.activty.LauncherActivity;
import voice.changer.biansheng.activty.PrivacyActivity;
import voice.changer.biansheng.activty.StartActivity;
import voice.changer.biansheng.view.PrivacyDialog;

/** Consent on first start, as a screen (StartActivity) and as a dialog (PrivacyDialog). */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    private static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; the asserts read the same file the consent code writes.
        return RuntimeEnvironment.getApplication().getSharedPreferences("LuckyPrivacy", 0);
    }

    /** Taps the two links of tv_yd in text order and returns the "type" extras they opened. */
    private static List<Integer> tapLinks(View root, Activity started) {
        TextView links = root.findViewById(R.id.tv_yd);
        Spanned text = (Spanned) links.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // Sorting by start offset puts the links in reading order, whatever order getSpans returns
        // them in.
        java.util.Arrays.sort(spans, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
        List<Integer> types = new ArrayList<>();
        for (ClickableSpan span : spans) {
            span.onClick(links);
            // Reading the started intent right after each tap ties every link to its own start.
            Intent intent = shadowOf(started).getNextStartedActivity();
            assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());
            // -1 marks a missing extra, which would then fail the list comparison.
            types.add(intent.getIntExtra("type", -1));
        }
        return types;
    }

    @Test
    public void startScreenAsksOnceAndRemembersAgreement() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(View.VISIBLE, start.findViewById(R.id.dialog).getVisibility());
        assertEquals(List.of(1, 0), tapLinks(start.getWindow().getDecorView(), start));

        // Declining finishes the screen without opening anything and without writing the first
        // key.
        start.findViewById(R.id.negtive).performClick();
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
        assertFalse(prefs().contains("first"));

        // A new screen still asks, because nothing was stored. Agreeing opens LauncherActivity,
        // finishes, and stores first=false.
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.positive).performClick();
        assertEquals(LauncherActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
        assertFalse(prefs().getBoolean("first", true));

        // With the agreement stored, a new start screen hides the consent part and moves on by
        // itself.
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(View.GONE, start.findViewById(R.id.dialog).getVisibility());
        assertEquals(LauncherActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void dialogShownUntilAgreed() {
        Activity host = Robolectric.buildActivity(StartActivity.class).setup().get();
        List<String> calls = new ArrayList<>();
        PrivacyDialog.OnClickBottomListener listener = new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                // Records the stored value when the callback runs, which shows the agreement is
                // saved before onPositiveClick is called.
                calls.add("yes first=" + prefs().getBoolean("first", true));
            }

            @Override
            public void onNegtiveClick() {
                calls.add("no");
            }
        };
        // While no agreement is stored, showPrivacy shows the dialog and returns true.
        assertTrue(PrivacyDialog.showPrivacy(host, listener));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(List.of(1, 0), tapLinks(dialog.getWindow().getDecorView(), host));
        dialog.findViewById(R.id.negtive).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(prefs().contains("first"));

        assertTrue(PrivacyDialog.showPrivacy(host, listener));
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.positive).performClick();
        assertFalse(dialog.isShowing());
        // Each button reached its listener method once, in the order it was pressed.
        assertEquals(List.of("no", "yes first=false"), calls);

        // After agreement, showPrivacy returns false and shows nothing: the latest dialog is still
        // the one just agreed to.
        assertFalse(PrivacyDialog.showPrivacy(host, listener));
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }
}

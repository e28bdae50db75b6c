/*
 * Checks MainActivity's three tabs and pager, and that its dialog ad shows only with ads on and
 * not again within AdDelay. AdActivity.lastShowDialog serves as the marker: reset zeroes it, and
 * showing an ad stamps it with the current time.
 */
package voice.changer.biansheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import voice.changer.biansheng.ad.AdActivity;
import voice.changer.biansheng.ad.AdConfig;
import voice.changer.biansheng.ad.TTAdManagerHolder;
import voice.changer.biansheng.fragment.HomeFrament;
import voice.changer.biansheng.fragment.SettingFragment;
import voice.changer.biansheng.fragment.Tab2Frament;

/** The main screen's tabs and pages, and its ads only when ads are on. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void reset() throws Exception {
        TestSupport.freshEventBus();
        // Ads start off, so the tab test runs with no ad work.
        AdConfig.adDisable = true;
        AdConfig.vacation = 1;
        AdActivity.AdDelay = 120000;
        AdActivity.lastShowDialog = 0;
    }

    @Test
    public void tabsSwitchPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        QMUIViewPager pager = main.findViewById(R.id.pager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(3, tabs.getTabCount());
        assertEquals("首页", tabs.getTab(0).getText().toString());
        assertEquals("工具", tabs.getTab(1).getText().toString());
        assertEquals("我的", tabs.getTab(2).getText().toString());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(pages.getItem(0) instanceof HomeFrament);
        // The pager returns false for a down touch, so pages change only through the tabs.
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));

        Class<?>[] expected = {Tab2Frament.class, SettingFragment.class, HomeFrament.class};
        // expected[i] is the fragment type for order[i]; the last step returns to the first tab.
        int[] order = {1, 2, 0};
        for (int i = 0; i < 3; i++) {
            tabs.selectTab(order[i]);
            // Runs the posted tab-change work before the pager is checked.
            ShadowLooper.idleMainLooper();
            assertEquals(order[i], pager.getCurrentItem());
            assertTrue(expected[i].isInstance(pages.getItem(order[i])));
            for (int p = 0; p < 3; p++) {
                Fragment page = pages.getItem(p);
                // Exactly one page, the selected one, is both resumed and marked visible.
                assertEquals(p == order[i], page.isResumed() && page.getUserVisibleHint());
            }
        }
        // No banner or dialog ad with ads off.
        assertEquals(0, AdActivity.lastShowDialog);
    }

    @Test
    public void adsOnlyWhenOn() {
        AdConfig.adDisable = false;
        // Empty init callbacks are enough for the ad path to run.
        TTAdManagerHolder.init(new TTAdSdk.InitCallback() {
            @Override
            public void success() {
            }

            @Override
            public void fail(int code, String msg) {
            }
        });
        Robolectric.buildActivity(MainActivity.class).setup();
        long shown = AdActivity.lastShowDialog;
        // The stamp must be within 10 s of now, so it was set by this screen.
        assertEquals(System.currentTimeMillis(), shown, 10000);
        // A second main screen within AdDelay shows none.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(shown, AdActivity.lastShowDialog);
    }
}

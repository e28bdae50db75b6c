/*
 * Builds the main screen: a three-tab bar tied to a pager with one fragment per tab, plus banner
 * and optional full-screen video ads. init builds the tabs first, then the pages, then requests
 * ads. setupWithViewPager at the end of initPages links tab index to pager position, so the order
 * tabs are added in initTabs must match the order of mPages. Whether any ad loads depends on the
 * static AdConfig switches that LauncherActivity fills from its remote config before opening this
 * screen.
 */
package voice.changer.biansheng;

import android.graphics.Typeface;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import java.util.ArrayList;
import java.util.List;

import voice.changer.biansheng.ad.AdActivity;
import voice.changer.biansheng.ad.AdConfig;
import voice.changer.biansheng.ad.AdManager;
import voice.changer.biansheng.ad.TTAdManagerHolder;
import voice.changer.biansheng.base.BaseFragment;
import voice.changer.biansheng.fragment.HomeFrament;
import voice.changer.biansheng.fragment.SettingFragment;
import voice.changer.biansheng.fragment.Tab2Frament;

public class MainActivity extends AdActivity {

    /**
     * Pages in tab order (0 home, 1 tools, 2 mine); PageAdapter serves them by index, so this
     * order must match the tab add order.
     */
    private ArrayList<BaseFragment> mPages;

    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.pager)
    QMUIViewPager viewPager;
    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        // Cross-fade animation when this screen appears.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        initTabs();
        initPages();
        showDialogAd();
    }

    private void showDialogAd() {
        // When the launcher's config turned ads off, this returns before anything loads, banners
        // included.
        if (AdConfig.adDisable) {
            return;
        }
        // The SDK permission request comes before any ad load in this method.
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        // The full-screen video preloads only in VACATION_HOLIDAY. The other modes skip it, but
        // the banners below still load.
        if (AdConfig.vacation == AdConfig.VACATION_HOLIDAY) {
            AdManager.getInstance().setActivity(this).loadFullVideoAd(false);
        }
        // Both containers are handed over: the bannerView bound from the layout and the fl_dialog
        // view looked up by id.
        showSecondPageAd_TwoBanner(bannerView, findViewById(R.id.fl_dialog));
    }

    private void initTabs() {
        // One builder makes all three tabs, so the shared style is set once here and each tab
        // below overrides only its drawables and text.
        QMUITabBuilder tabBuilder = tabSegment.tabBuilder();
        tabBuilder.setTypeface(null, Typeface.DEFAULT_BOLD);
        // Scale 1 keeps the icon the same size when selected; text is 12sp in both states,
        // converted to pixels for this display.
        tabBuilder.setSelectedIconScale(1).setTextSize(QMUIDisplayHelper.sp2px(this, 12), QMUIDisplayHelper.sp2px(this, 12))
                .setDynamicChangeIconColor(false);
        QMUITab homeTab = tabBuilder
                .setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_sel))
                .setText("首页").setDynamicChangeIconColor(false).skinChangeWithTintColor(false)
                .build(this);
        QMUITab toolsTab = tabBuilder
                .setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_sel))
                .setText("工具").setDynamicChangeIconColor(false).skinChangeWithTintColor(false)
                .build(this);
        QMUITab mineTab = tabBuilder
                .setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab5_nor))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab5_sel))
                .setText("我的").setDynamicChangeIconColor(false).skinChangeWithTintColor(false)
                .build(this);

        // Add order sets each tab's index: home 0, tools 1, mine 2.
        tabSegment.addTab(homeTab);
        tabSegment.addTab(toolsTab);
        tabSegment.addTab(mineTab);
        // Makes the segment lay out the tabs just added.
        tabSegment.notifyDataChanged();
    }

    private void initPages() {
        mPages = new ArrayList<>();
        mPages.add(new HomeFrament());
        mPages.add(new Tab2Frament());
        mPages.add(new SettingFragment());
        viewPager.setAdapter(new PageAdapter(getSupportFragmentManager(), mPages));
        // Swiping is off, so pages change only through the tab bar.
        viewPager.setSwipeable(false);
        // false keeps the tabs built in initTabs instead of taking titles from the adapter, which
        // defines none.
        tabSegment.setupWithViewPager(viewPager, false);
    }

    /**
     * Hands the pager a fixed fragment list; fragments are created once in initPages and returned
     * by index, not rebuilt on each getItem call.
     */
    private class PageAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> list;

        public PageAdapter(FragmentManager fm, List<BaseFragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }
}

/*
 * Runs the start-up splash: fetch ad settings from a remote config endpoint, store them in static
 * AdConfig and AdActivity fields, then show a full-screen splash ad or go straight to
 * MainActivity. init picks one of two config queries; each retries on error and then continues
 * anyway. Both lead to showMain, which after 500 ms either starts the analytics and ad SDKs and
 * loads the splash, or opens MainActivity. Load errors, timeouts, skips, countdown end and SDK
 * init failure all go through goToMainActivity, which starts MainActivity and closes this screen.
 */
package voice.changer.biansheng.activty;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.ResourceObserver;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;

import voice.changer.biansheng.BuildConfig;
import voice.changer.biansheng.MainActivity;
import voice.changer.biansheng.R;
import voice.changer.biansheng.ad.AdActivity;
import voice.changer.biansheng.ad.AdConfig;
import voice.changer.biansheng.ad.TTAdManagerHolder;
import voice.changer.biansheng.ad.UIUtils;
import voice.changer.biansheng.base.BaseActivity;
import voice.changer.biansheng.entity.AdConfigModel;

public class LauncherActivity extends BaseActivity {
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    /**
     * Splash load timeout in milliseconds, passed as the last argument of loadSplashAd; when it
     * runs out, onTimeout moves on to MainActivity.
     */
    private static final int AD_TIME_OUT = 3000;
    private TTAdNative mTTAdNative;
    /**
     * Only read in loadSplashAd and left false in this class, so the splash asks for the full
     * screen height.
     */
    private boolean mIsHalfSize = false;
    /**
     * Attempt counter shared by queryAdMethod and initAdConfig. It starts at 1, so errors take it
     * 1 to 2 to 3 with a retry each time, and the third failure goes on to showMain: three
     * requests in all.
     */
    private int loadCount = 1;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Title-less full-screen window; window features must be requested before content is set,
        // so both calls come before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        // Android sets FLAG_ACTIVITY_BROUGHT_TO_FRONT when the launcher intent brings an existing
        // task forward; this copy then closes at once, so the splash and config query do not run
        // again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Static fields outlive activities, so these two are reset at each launch rather than
        // carrying values from an earlier run in the same process.
        AdActivity.lastWatchVideo = 0;
        AdActivity.onlyOneVideo = true;
        // An ad app id of "1" or an empty splash code id sends the query keyed by the package
        // name, which also fills every slot code id; otherwise initAdConfig queries by the stored
        // ad app id and refreshes only the switches.
        if ("1".equals(AdConfig.getAdAppId()) || TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            queryAdMethod();
        } else {
            initAdConfig();
        }


    }

    private void initUmeng() {
        // Called only from showMain and only while ads are enabled; the channel reported comes
        // from the channel string resource.
        UMConfigure.init(this, AdConfig.UmengId, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations, so leaving the launcher, including the early finish in init, shows no
        // transition.
        overridePendingTransition(0, 0);
    }

    /**
     * 如果SDK初始化成功,则展示开屏
     */
    private void showMain() {
        // With no splash code id there is nothing to load, so ads are switched off for the rest of
        // the process; MainActivity's ad setup then returns early too.
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            AdConfig.adDisable = true;
        }
        // Posted to the current thread's looper; the config callbacks arrive on the main thread
        // through RxLife.toMain, so this runs on the UI thread 500 ms later.
        new Handler().postDelayed(() -> {
            if (!AdConfig.adDisable) {
                initUmeng();
                Log.i(AdConfig.AD_LOG_TAG, "开始初始化");
                // If the SDK is already initialised in this process the splash loads at once;
                // otherwise it initialises first. On init failure ads are switched off for later
                // screens and the app moves on.
                if (TTAdSdk.isInitSuccess()) {
                    Log.i(AdConfig.AD_LOG_TAG, "初始化成功1");
                    loadSplashAd();
                } else {
                    TTAdManagerHolder.init(new TTAdSdk.InitCallback() {
                        @Override
                        public void success() {
                            Log.i(AdConfig.AD_LOG_TAG, "初始化成功");
                            loadSplashAd();
                        }

                        @Override
                        public void fail(int code, String msg) {
                            Log.i(AdConfig.AD_LOG_TAG, "初始化失败");
                            AdConfig.adDisable = true;
                            goToMainActivity();
                        }
                    });
                }
            } else {
                goToMainActivity();
            }
        }, 500);
    }

    private void queryAdMethod() {
        // Posts the package name as key. RxLife.toMain ties the request to this activity's
        // lifecycle and delivers results on the main thread.
        RxHttp.postForm("api/queryConfigByKey")
                .add("key", BuildConfig.APPLICATION_ID)
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel apiModel) {
                        // Only code 200 reads the map; any other code, or a null map, leaves only
                        // closeAd to decide, where 1 disables ads.
                        if (apiModel.getCode() == 200) {
                            Map<String, String> adMap = apiModel.getObj();
                            if (adMap != null) {
                                // Slot code ids are read from fixed map keys as they stand: app id
                                // from "appName", splash "huawei", video "vivo", dialog "xiaomi",
                                // banner "oppo", 600x150 banner "three".
                                AdConfig.setAdAppId(adMap.get("appName"));
                                AdConfig.setSplashCodeId(adMap.get("huawei"));
                                AdConfig.setVideoCodeId(adMap.get("vivo"));
                                AdConfig.setDialogCodeId(adMap.get("xiaomi"));
                                AdConfig.setBannerCodeId(adMap.get("oppo"));
                                AdConfig.setBannerCodeId_600x150(adMap.get("three"));
                                String defChannel = getString(R.string.channel);
                                // closeAd -1 lets the map decide: ads go off when the entry under
                                // this build's channel equals VERSION_NAME ignoring case, so "1.2"
                                // with version 1.2 disables them and a missing entry keeps them
                                // on. Other closeAd values use closeAd == 1 on the huawei and vivo
                                // channels and the same version match on any other channel.
                                if (apiModel.getCloseAd() == -1) {
                                    AdConfig.adDisable = BuildConfig.VERSION_NAME.equalsIgnoreCase(adMap.get(getString(R.string.channel)));
                                } else {
                                    if ("huawei".equals(defChannel) || "vivo".equals(defChannel)) {
                                        AdConfig.adDisable = apiModel.getCloseAd() == 1;
                                    } else {
                                        AdConfig.adDisable = BuildConfig.VERSION_NAME.equalsIgnoreCase(adMap.get(getString(R.string.channel)));
                                    }
                                }
                                // Vacation mode is layered and later steps win: server value, then
                                // status "0" forces WORKING, then "meizu" 1 or 2 sets OFF_WORK or
                                // HOLIDAY. Status "0" with meizu "2" ends as HOLIDAY.
                                AdConfig.vacation = apiModel.getVacation();
                                if ("0".equals(adMap.get("status"))) {
                                    AdConfig.vacation = AdConfig.VACATION_WORKING;
                                }
                                String str = adMap.get("meizu");
                                if ("1".equals(str)) {
                                    AdConfig.vacation = AdConfig.VACATION_OFF_WORK;
                                } else if ("2".equals(str)) {
                                    AdConfig.vacation = AdConfig.VACATION_HOLIDAY;
                                }
                                // "baidu" is minutes, stored in milliseconds: "5" gives 5 * 60 *
                                // 1000 = 300000. A non-numeric value is logged and AdDelay keeps
                                // its old value; above 35791 minutes the int product overflows.
                                str = adMap.get("baidu");
                                if (!TextUtils.isEmpty(str)) {
                                    try {
                                        AdActivity.AdDelay = Integer.parseInt(str) * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                AdConfig.adDisable = apiModel.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.adDisable = apiModel.getCloseAd() == 1;
                        }

                        // Reached after any response, whatever its code or content, so the splash
                        // step runs even when the config was unusable.
                        showMain();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Until loadCount passes 2 the same query runs again; after that showMain
                        // continues with whatever AdConfig already holds.
                        if (loadCount > 2) {
                            showMain();
                        } else {
                            loadCount++;
                            queryAdMethod();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void initAdConfig() {
        // Keyed by the stored ad app id, not the package name; unlike queryAdMethod it leaves the
        // slot code ids untouched and refreshes only the disable switch, vacation mode and
        // AdDelay.
        RxHttp.postForm("api/queryConfigByKey")
                .add("key", AdConfig.getAdAppId())
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel apiModel) {
                        if (apiModel.getCode() == 200) {
                            Map<String, String> adMap = apiModel.getObj();
                            if (adMap != null) {
                                String status = adMap.get("status");
                                // Status "0" together with a version match under this channel
                                // turns ads off at once; otherwise the same closeAd rules as in
                                // queryAdMethod apply.
                                if ("0".equals(status) && BuildConfig.VERSION_NAME.equalsIgnoreCase(adMap.get(getString(R.string.channel)))) {
                                    AdConfig.adDisable = true;
                                } else {
                                    String defChannel = getString(R.string.channel);
                                    if (apiModel.getCloseAd() == -1) {
                                        AdConfig.adDisable = BuildConfig.VERSION_NAME.equalsIgnoreCase(adMap.get(getString(R.string.channel)));
                                    } else {
                                        if ("huawei".equals(defChannel) || "vivo".equals(defChannel)) {
                                            AdConfig.adDisable = apiModel.getCloseAd() == 1;
                                        } else {
                                            AdConfig.adDisable = BuildConfig.VERSION_NAME.equalsIgnoreCase(adMap.get(getString(R.string.channel)));
                                        }
                                    }
                                }
                                // Same vacation layering as queryAdMethod, using the status value
                                // read above.
                                AdConfig.vacation = apiModel.getVacation();
                                if ("0".equals(status)) {
                                    AdConfig.vacation = AdConfig.VACATION_WORKING;
                                }
                                String str = adMap.get("meizu");
                                if ("1".equals(str)) {
                                    AdConfig.vacation = AdConfig.VACATION_OFF_WORK;
                                } else if ("2".equals(str)) {
                                    AdConfig.vacation = AdConfig.VACATION_HOLIDAY;
                                }
                                str = adMap.get("baidu");
                                if (!TextUtils.isEmpty(str)) {
                                    try {
                                        AdActivity.AdDelay = Integer.parseInt(str) * 60 * 1000;
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                AdConfig.adDisable = apiModel.getCloseAd() == 1;
                            }
                        } else {
                            AdConfig.adDisable = apiModel.getCloseAd() == 1;
                        }

                        showMain();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shares loadCount with queryAdMethod, but only one of the two runs per
                        // launch, so this query is also tried three times at most.
                        if (loadCount > 2) {
                            showMain();
                        } else {
                            loadCount++;
                            initAdConfig();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 加载开屏广告
     */
    final void loadSplashAd() {
        //获取屏幕宽高
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // Template ads take sizes in dp and image ads in pixels, so the screen is measured both
        // ways: expressWidth and expressHeight in dp, width and height in pixels.
        float expressWidth = UIUtils.getScreenWidthDp(this);
        int width = UIUtils.getScreenWidthInPx(this);
        int height = UIUtils.getScreenHeight(this);
        float expressHeight = UIUtils.px2dip(this, height);
        if (mIsHalfSize) {
            // Four fifths of the height in both units, e.g. 2340 px becomes (int)(2340 * 4 / 5.0)
            // = 1872 px.
            expressHeight = expressHeight * 4.0F / 5.0F;
            height = (int) (height * 4 / 5.0F);
        }
        // A new TTAdNative bound to this activity for each load.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getSplashCodeId())
                //模板广告需要设置期望个性化模板广告的大小,单位dp,代码位是否属于个性化模板广告，请在穿山甲平台查看
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setImageAcceptedSize(width, height)
                .build();
        // AD_TIME_OUT caps the wait; onError and onTimeout both go on to MainActivity.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {

                Log.d(AdConfig.AD_LOG_TAG, String.valueOf(message));
                goToMainActivity();
            }

            @Override
            public void onTimeout() {
                goToMainActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                Log.d(AdConfig.AD_LOG_TAG, "开屏广告请求成功");
                if (ttSplashAd == null) {
                    return;
                }
                //获取SplashView
                View splashView = ttSplashAd.getSplashView();
                // The ad view is attached only while this activity is alive and its container is
                // bound; otherwise the launcher moves on at once, and the listeners below are
                // still set.
                if (splashView != null && mSplashContainer != null && !isFinishing()) {
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(splashView);
                    mSplashContainer.setVisibility(View.VISIBLE);
                    // With ads switched off, the container and the splash view are made
                    // non-clickable and disabled, so the view stays on screen but takes no taps.
                    if (AdConfig.adDisable) {
                        mSplashContainer.setClickable(false);
                        mSplashContainer.setEnabled(false);
                        splashView.setClickable(false);
                        splashView.setEnabled(false);
                    }
                } else {
                    goToMainActivity();
                }

                //设置SplashView的交互监听器
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(AdConfig.AD_LOG_TAG, "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(AdConfig.AD_LOG_TAG, "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d(AdConfig.AD_LOG_TAG, "onAdSkip");
                        goToMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d(AdConfig.AD_LOG_TAG, "onAdTimeOver");
                        goToMainActivity();
                    }
                });
                // A download listener is attached only to download-type splash ads; all its
                // callbacks except onDownloadActive have empty bodies.
                if (ttSplashAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ttSplashAd.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }

    final void goToMainActivity() {
        // mContext comes from the base class; finish() then closes the launcher through the
        // override above, with no transition.
        startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Detaches the ad view from the container before the activity is torn down; the check
        // skips this when the field is null.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }

}

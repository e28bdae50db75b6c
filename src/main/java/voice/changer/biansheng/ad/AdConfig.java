/*
 * Holds the process-wide ad settings as mutable statics: the switch-off flags, the ad app id, the
 * placement code ids and the vacation mode. AdActivity, AdFragment and TTAdManagerHolder read
 * these directly, and the setters replace values in place. Readers therefore see whatever was set
 * last.
 */
package voice.changer.biansheng.ad;

public class AdConfig {

    public static final String AD_LOG_TAG = "广告TAG";
    /**
     * When adDisable is true, the page-ad methods return and video requests complete immediately;
     * it defaults to false.
     */
    public static boolean isShowAd = true, adDisable;
    public static String UmengId = "YOUR_UMENG_APP_KEY";
    /**
     * Read when TTAdManagerHolder builds its init config, which happens once per process.
     */
    private static String AD_APP_ID = "YOUR_AD_APP_ID";           //广告AppId
    private static String SplashCodeId = "YOUR_SPLASH_CODE_ID";      //开机显示
    private static String VideoCodeId = "YOUR_VIDEO_CODE_ID";       //视频广告
    private static String DialogCodeId = "YOUR_DIALOG_CODE_ID";      //插屏广告
    private static String BannerCodeId = "YOUR_BANNER_CODE_ID";      //Banner广告
    private static String BannerCodeId_600x150 = "";
    /**
     * VACATION_WORKING skips interstitials and video ads and selects the direct-download SDK
     * config. VACATION_HOLIDAY is the only mode that requests video ads.
     */
    public static final int VACATION_WORKING = 0, VACATION_OFF_WORK = 1, VACATION_HOLIDAY = 2;
    /**
     * Defaults to 0, which is VACATION_WORKING, until it is assigned.
     */
    public static int vacation;

    public static String getAdAppId() {
        return AD_APP_ID;
    }

    public static String getSplashCodeId() {
        return SplashCodeId;
    }

    public static String getVideoCodeId() {
        return VideoCodeId;
    }

    public static String getDialogCodeId() {
        return DialogCodeId;
    }

    public static String getBannerCodeId() {
        return BannerCodeId;
    }

    public static void setAdAppId(String adAppId) {
        AD_APP_ID = adAppId;
    }

    public static void setSplashCodeId(String splashCodeId) {
        SplashCodeId = splashCodeId;
    }

    public static void setVideoCodeId(String videoCodeId) {
        VideoCodeId = videoCodeId;
    }

    public static void setDialogCodeId(String dialogCodeId) {
        DialogCodeId = dialogCodeId;
    }

    public static void setBannerCodeId(String bannerCodeId) {
        BannerCodeId = bannerCodeId;
    }

    public static String getBannerCodeId_600x150() {
        return BannerCodeId_600x150;
    }

    public static void setBannerCodeId_600x150(String bannerCodeId_600x150) {
        BannerCodeId_600x150 = bannerCodeId_600x150;
    }
}

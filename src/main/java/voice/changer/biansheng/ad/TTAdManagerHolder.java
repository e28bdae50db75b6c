/*
 * Initialises TTAdSdk once, using the app id from AdConfig and a stored personalised-ads choice,
 * and then hands out its TTAdManager. init must run before get; otherwise get throws. The choice
 * is kept in the "ADNotice" SharedPreferences under "isOpen". buildConfig reads it at init, while
 * updateNotice rewrites it and pushes the new data string to the SDK.
 */
package voice.changer.biansheng.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.json.JSONArray;
import org.json.JSONObject;

import voice.changer.biansheng.App;

/**
 * 可以用一个单例来保存TTAdManager实例，在需要初始化sdk的时候调用
 */
public class TTAdManagerHolder {

    /**
     * Set right after TTAdSdk.init is called rather than in the callback, so get succeeds before
     * the SDK reports a result.
     */
    private static boolean sInit;

    public static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(TTAdSdk.InitCallback initCallback) {
        doInit(initCallback);
    }

    //调用TTAdSdk.init初始化sdk，只执行一次
    private static void doInit(TTAdSdk.InitCallback initCallback) {
        // Later calls do nothing and never invoke the callback they were given.
        if (!sInit) {
            TTAdSdk.init(App.getContext(), buildConfig(), initCallback);
            sInit = true;
        }
    }

    private static TTAdConfig buildConfig() {
        // Only VACATION_WORKING adds directDownloadNetworkType(); otherwise the two builders set
        // the same options.
        if (AdConfig.vacation == AdConfig.VACATION_WORKING) {
            return new TTAdConfig.Builder()
                    .appId(AdConfig.getAdAppId())
                    .directDownloadNetworkType()
                    .data(getData(getNoticeState()))
                    .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                    .allowShowNotify(true) //是否允许sdk展示通知栏提示
                    .debug(false) //测试阶段建议设置为true，发布时，请改为false
                    .supportMultiProcess(false)
                    .build();
        }
            return new TTAdConfig.Builder()
                    .appId(AdConfig.getAdAppId())
                    .data(getData(getNoticeState()))
                    .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                    .debug(false) //测试阶段建议设置为true，发布时，请改为false
                    .allowShowNotify(true) //是否允许sdk展示通知栏提示
                    .supportMultiProcess(false)
                    .build();
    }

    public static void updateNotice(boolean isOpen) {
        // apply writes to disk asynchronously, but getNoticeState sees the new value immediately.
        App.getContext().getSharedPreferences("ADNotice",Context.MODE_PRIVATE).edit().putBoolean("isOpen",isOpen).apply();
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder().data(getData(isOpen)).build());
    }

    public static boolean getNoticeState() {
        // Defaults to true, so personalised ads stay on until updateNotice(false) is called.
        return App.getContext().getSharedPreferences("ADNotice",Context.MODE_PRIVATE).getBoolean("isOpen",true);
    }

    /**
     * For true this returns [{"name":"personal_ads_type","value":"1"}], and false gives "0". It
     * returns "" if building the JSON throws.
     */
    private static String getData(boolean isOpen) {
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", "personal_ads_type");
            jsonObject.put("value", isOpen ? "1" : "0");
            jsonArray.put(jsonObject);
            return jsonArray.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
}

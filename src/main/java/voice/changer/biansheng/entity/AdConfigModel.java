package voice.changer.biansheng.entity;

import java.util.Map;

/**
 * Reply of api/queryConfigByKey: code 200 on success, obj the stored settings by name.
 */
public class AdConfigModel {
    /**
     * No setters, so values come only from parsing the reply.
     */
    private int code;
    private String msg;
    private Map<String, String> obj;
    private int closeAd;
    private int vacation;

    public int getCode() {
        return code;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public int getVacation() {
        return vacation;
    }
}

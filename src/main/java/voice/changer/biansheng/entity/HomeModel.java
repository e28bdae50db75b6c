/*
 * Builds the fixed voice sample entries for the two home grids, each with a picture resource, a
 * title and a full server address.
 */
package voice.changer.biansheng.entity;

import java.util.Arrays;
import java.util.List;

import voice.changer.biansheng.App;
import voice.changer.biansheng.R;

/**
 * A voice sample of the home grids: its picture, its title and its address on the app's server.
 */
public class HomeModel {
    public int img;
    public String title2;
    public String url;

    public HomeModel(int img, String title2, String sample) {
        this.img = img;
        this.title2 = title2;
        // Joins server_url, "sample/" and the file name, so the two join correctly only when
        // server_url ends with a slash. App must have run onCreate first.
        this.url = App.getContext().getString(R.string.server_url) + "sample/" + sample;
    }

    /**
     * The popular samples.
     */
    public static List<HomeModel> getRenQiData() {
        // Arrays.asList gives a fixed-size list: set works, but add and remove throw.
        return Arrays.asList(
                new HomeModel(R.mipmap.home_1, "萝莉音", "1.mp3"),
                new HomeModel(R.mipmap.home_2, "大叔音", "2.mp3"),
                new HomeModel(R.mipmap.home_3, "机器人", "3.mp3"),
                new HomeModel(R.mipmap.home_4, "回声", "4.mp3"));
    }

    /**
     * The recommended samples.
     */
    public static List<HomeModel> getTuiJianData() {
        return Arrays.asList(
                new HomeModel(R.mipmap.home_5, "惊悚", "5.mp3"),
                new HomeModel(R.mipmap.home_6, "合唱", "6.mp3"),
                new HomeModel(R.mipmap.home_7, "快放", "7.mp3"),
                new HomeModel(R.mipmap.home_8, "慢放", "8.mp3"));
    }
}

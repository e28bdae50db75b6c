/*
 * Opens MainActivity and checks the home page. With ads on, a grid tap first goes through the
 * video-ad request and plays its sample only on the ad close event; with ads off, it plays at
 * once; the change button opens VoiceChangeActivity. Every media player data source is appended to
 * played, so the list records which samples played and in what order. setUp clears the static ad
 * timers and pending class so no earlier test's state gates the tap.
 */
package voice.changer.biansheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import voice.changer.biansheng.activty.VoiceChangeActivity;
import voice.changer.biansheng.ad.ADCloseEvent;
import voice.changer.biansheng.ad.AdActivity;
import voice.changer.biansheng.ad.AdConfig;
import voice.changer.biansheng.ad.TTAdManagerHolder;
import voice.changer.biansheng.fragment.HomeFrament;

/** The home grids play their samples after the video ad, `change` opens the voice changer. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Filled by the media info provider in the order players ask for media.
     */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.freshEventBus();
        AdActivity.curVideoClass = null;
        // Zeroed timers keep the ad gate from being throttled by an earlier show or watch.
        AdActivity.lastShowDialog = 0;
        AdActivity.lastWatchVideo = 0;
        AdActivity.AdDelay = 120000;
        AdActivity.onlyOneVideo = true;
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(3000, 0);
        });
    }

    @Test
    public void gridItemsPlayTheirSampleAndChangeOpensTheVoiceChanger() {
        AdConfig.adDisable = false;
        AdConfig.vacation = AdConfig.VACATION_HOLIDAY;
        // Initialising the ad SDK with empty callbacks lets the tap take the video-ad path.
        TTAdManagerHolder.init(new TTAdSdk.InitCallback() {
            public void success() {
            }

            public void fail(int code, String msg) {
            }
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        RecyclerView list1 = main.findViewById(R.id.list1);
        RecyclerView list2 = main.findViewById(R.id.list2);

        // holiday: the tap asks the ad stand-in, which has no ad; its close event plays the sample
        list1.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The tap names the home fragment as the one waiting for an ad close, and nothing plays
        // until that close arrives.
        assertEquals(HomeFrament.class.getName(), AdActivity.curVideoClass);
        assertTrue(played.isEmpty());
        idle();
        // Idling delivers the close event; position 2 of the first grid then plays its sample from
        // the local server at port 8765.
        assertEquals(List.of(DataSource.toDataSource("http://localhost:8765/sample/3.mp3")), played);
        assertEquals("正在播放语音，请欣赏~", ShadowToast.getTextOfLatestToast());
        // Handling the close clears the pending class, so a second close cannot replay the sample.
        assertNull(AdActivity.curVideoClass);

        // ads off: the second grid plays at once
        AdConfig.adDisable = true;
        list2.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        // The second grid's position 1 is the second entry in played.
        assertEquals(DataSource.toDataSource("http://localhost:8765/sample/6.mp3"), played.get(1));
        assertNull(AdActivity.curVideoClass);

        AdConfig.adDisable = false;
        main.findViewById(R.id.change).performClick();
        idle();
        assertEquals(VoiceChangeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // a later close with no pending tap does nothing
        AdActivity.curVideoClass = HomeFrament.class.getName();
        EventBus.getDefault().post(new ADCloseEvent());
        idle();
        assertEquals(2, played.size());
        // played still holds two entries and no screen was started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private static void idle() {
        // Unlike CutterTest.idle, this runs only tasks already due and does not advance the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Home screen with two four-column grids of HomeModel items and a voice-change button, where every
 * tap only records a choice and calls showVideoAd. The button sets clickPos to 1 and a grid tap
 * stores the tapped item in homeModel. The overridden fragmentAdClose then reads that shared state
 * to either open VoiceChangeActivity or play the item's url, and it clears both fields afterwards.
 * Playback uses a single MediaPlayer field, which stopAudio releases before each new sound and
 * whenever the fragment stops.
 */
package voice.changer.biansheng.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.IOException;

import voice.changer.biansheng.R;
import voice.changer.biansheng.activty.VoiceChangeActivity;
import voice.changer.biansheng.ad.AdFragment;
import voice.changer.biansheng.adapter.HomeAdapter;
import voice.changer.biansheng.decoration.GridSpaceItemDecoration;
import voice.changer.biansheng.entity.HomeModel;

public class HomeFrament extends AdFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.list1)
    RecyclerView list1;
    @BindView(R.id.list2)
    RecyclerView list2;
    @BindView(R.id.change)
    ImageView change;

    // 1 when the voice change entry started the ad, -1 otherwise
    private int clickPos = -1;
    /**
     * Grid item picked before the ad. It is null when nothing is picked and is reset to null after
     * every fragmentAdClose.
     */
    private HomeModel homeModel;
    /**
     * The player currently in use, or null when none exists or after it has been released.
     */
    private MediaPlayer mediaPlayer = null;

    @Override
    protected void init() {
        topBar.setTitle("首页");
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickPos = 1;
                showVideoAd();
            }
        });
        // Each grid gets its own adapter over its own data set, while both share the same column
        // count and spacing.
        HomeAdapter homeAdapter1 = new HomeAdapter(HomeModel.getRenQiData());
        HomeAdapter homeAdapter2 = new HomeAdapter(HomeModel.getTuiJianData());
        list1.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // The spacing values are converted from 10dp and 15dp to pixels, so the gaps scale with
        // screen density.
        list1.addItemDecoration(new GridSpaceItemDecoration(4,
                QMUIDisplayHelper.dp2px(getContext(), 10),
                QMUIDisplayHelper.dp2px(getContext(), 15)));
        list2.setLayoutManager(new GridLayoutManager(getContext(), 4));
        list2.addItemDecoration(new GridSpaceItemDecoration(4,
                QMUIDisplayHelper.dp2px(getContext(), 10),
                QMUIDisplayHelper.dp2px(getContext(), 15)));
        list1.setAdapter(homeAdapter1);
        list2.setAdapter(homeAdapter2);
        homeAdapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Only the item is recorded here; clickPos stays -1, so fragmentAdClose takes the
                // playback branch.
                homeModel = homeAdapter1.getItem(position);
                showVideoAd();
            }
        });

        homeAdapter2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                homeModel = homeAdapter2.getItem(position);
                showVideoAd();
            }
        });
    }

    @Override
    protected void fragmentAdClose() {
        // View.post runs the block on the main thread, which is where startActivity and the Toasts
        // in playAudio are made.
        topBar.post(new Runnable() {
            @Override
            public void run() {
                // The button takes priority: if clickPos is 1 and an item is also stored, only the
                // activity opens and the item is dropped.
                if (clickPos == 1) {
                    startActivity(new Intent(getContext(), VoiceChangeActivity.class));
                } else {
                    if (homeModel != null) {
                        playAudio(homeModel.url);
                    }
                }
                // Both markers are reset each time, so a later fragmentAdClose with no new tap
                // does nothing.
                clickPos = -1;
                homeModel = null;
            }
        });
    }

    /**
     * Plays url from its start, replacing any sound already playing.
     */
    private void playAudio(String url) {
        // Releasing the previous player first keeps at most one sound playing at a time.
        stopAudio();
        mediaPlayer = new MediaPlayer();
        try {
            // An IOException from the source or prepare releases the player and tells the user.
            mediaPlayer.reset();
            //设置音乐流
            mediaPlayer.setDataSource(url);
            //prepare()加载多媒体资源，调用后，会解析一部分资源，此方法会阻塞线程
            mediaPlayer.prepare();
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
            Toast.makeText(requireActivity(), "正在播放语音，请欣赏~", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            // Only IOException is caught here; any other exception from setDataSource or prepare
            // reaches the caller with the player still assigned.
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            Toast.makeText(requireActivity(), "播放失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing when no player exists. Otherwise it stops, releases and clears the field, so a
     * second call is a no-op.
     */
    private void stopAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onStop() {
        // Releasing the player here stops sound once the fragment is no longer visible.
        super.onStop();
        stopAudio();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }
}

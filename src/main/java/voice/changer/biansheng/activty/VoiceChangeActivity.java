/*
 * Records a WAV clip from the microphone, lets the user audition it through eight voice effects,
 * and saves an effect-processed copy. recordClick toggles recording after a permission request and
 * sets isRecorded once a take stops. Both the effect grid and save refuse to act until that flag
 * is set. The effect last chosen in the grid is kept in type, so save writes that effect, or
 * effect 0 if none was picked. AiSound is initialised in init, paused and resumed with the screen,
 * and closed in onDestroy.
 */
package voice.changer.biansheng.activty;

import android.Manifest;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.maple.recorder.recording.AudioChunk;
import com.maple.recorder.recording.AudioRecordConfig;
import com.maple.recorder.recording.MsRecorder;
import com.maple.recorder.recording.PullTransport;
import com.maple.recorder.recording.Recorder;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import io.microshow.aisound.AiSound;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import voice.changer.biansheng.App;
import voice.changer.biansheng.R;
import voice.changer.biansheng.ad.AdActivity;
import voice.changer.biansheng.adapter.VoiceAdapter;
import voice.changer.biansheng.decoration.GridSpaceItemDecoration;
import voice.changer.biansheng.util.FileUtils;

public class VoiceChangeActivity extends AdActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.ib_record)
    QMUIAlphaTextView record;
    @BindView(R.id.c_time)
    Chronometer tvTime;
    @BindView(R.id.recycler_voice)
    RecyclerView recycler_voice;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.iv_save)
    ImageView iv_save;
    /**
     * Created lazily on the first take and then reused, so every take writes to the same file.
     */
    Recorder recorder;
    /**
     * True between starting and stopping a take. onDestroy uses it to stop an unfinished take.
     */
    private boolean recording = false;
    /**
     * Set when a take stops and cleared when a new take starts, so effects and saving are blocked
     * while recording and before the first take.
     */
    private boolean isRecorded = false;
    /**
     * Fixed once per activity instance as a name like <millis>.wav in the audio directory. Each
     * new take overwrites this file, and saved copies get their own names.
     */
    private String recordFilePath = App.getContext().getAudioPath() + "/" + System.currentTimeMillis() + ".wav";
    private VoiceAdapter adapter;
    /**
     * Effect index passed to AiSound, from 0 to 7, starting at 0.
     */
    private int type = 0;

    @Override
    protected void init() {
        topBar.setTitle("录音");
        iv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // AiSound must be initialised before any play or save call.
        AiSound.init(this);
        initAdapter();
        showSecondPageAd_TwoBanner(bannerView, findViewById(R.id.bannerLayout));
    }

    private void initRecord() {
        // Creates the audio directory if needed, since the recorder writes straight into it.
        File audioDir = new File(App.getContext().getAudioPath());
        if (!audioDir.exists()) {
            audioDir.mkdirs();
        }
        if (recorder == null) {
            // Uses the default recording config, and the chunk listener ignores each pulled chunk.
            recorder = MsRecorder.wav(
                    new File(recordFilePath),
                    new AudioRecordConfig(),
                    new PullTransport.Default()
                            .setOnAudioChunkPulledListener(new PullTransport.OnAudioChunkPulledListener() {
                                @Override
                                public void onAudioChunkPulled(AudioChunk audioChunk) {
                                }
                            })
            );
        }

    }

    private void initAdapter() {
        List<Integer> mList = new ArrayList<>();
        // Eight icons in a 4-column grid give two rows, and a list position is the effect index.
        mList.addAll(Arrays.asList(R.mipmap.ic_c1, R.mipmap.ic_c2, R.mipmap.ic_c3, R.mipmap.ic_c4,
                R.mipmap.ic_c5, R.mipmap.ic_c6, R.mipmap.ic_c7, R.mipmap.ic_c8));
        adapter = new VoiceAdapter(mList);
        recycler_voice.setLayoutManager(new GridLayoutManager(activity, 4));
        // Sets 4 columns with spacings of 10dp and 15dp converted to pixels.
        recycler_voice.addItemDecoration(new GridSpaceItemDecoration(4, QMUIDisplayHelper.dp2px(activity, 10), QMUIDisplayHelper.dp2px(activity, 15)));
        recycler_voice.setAdapter(adapter);
        adapter.setOnItemClickListener((baseAdapter, view, position) -> {
            // Without a finished take the tap only shows a toast, and the highlighted item stays
            // unchanged.
            if (!isRecorded) {
                Toast.makeText(activity, "您还没有录音，请先录音", Toast.LENGTH_SHORT).show();
                return;
            }
            adapter.updateCheck(position);
            // Each position from 0 to 7 maps to the same effect number, so type ends up equal to
            // position, for example 5 for the sixth icon.
            switch (position) {
                case 0:
                    type = 0;
                    break;
                case 1:
                    type = 1;
                    break;
                case 2:
                    type = 2;
                    break;
                case 3:
                    type = 3;
                    break;
                case 4:
                    type = 4;
                    break;
                case 5:
                    type = 5;
                    break;
                case 6:
                    type = 6;
                    break;
                case 7:
                    type = 7;
                    break;
            }
            // Plays the take with the chosen effect without blocking the UI thread.
            playSound(recordFilePath, type);
        });
    }

    public void playSound(String path, int type) {
        AiSound.playSoundAsync(path, type);
    }

    /**
     * Bound to ib_record through the generated binding. Stopping marks the take usable. Starting
     * goes through a permission request first, so recording begins later, inside the callback.
     */
    @OnClick(R.id.ib_record)
    public void recordClick(View view) {
        if (recording) {
            recording = false;
            isRecorded = true;
            record.setText("开始录音");
            recorder.stopRecording();
            tvTime.stop();
        } else {
            XXPermissions.with(activity)
                    .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // all is true only when every requested permission was granted. A
                            // partial grant shows the failure toast and nothing is recorded.
                            if (all) {
                                recording = true;
                                // Clearing isRecorded first blocks effects and saving while the
                                // file is being rewritten.
                                isRecorded = false;
                                record.setText("结束录音");
                                initRecord();
                                recorder.startRecording();
                                // Resetting the base to the current time makes the chronometer
                                // count from 00:00 for each take.
                                tvTime.setBase(SystemClock.elapsedRealtime());
                                tvTime.start();
                            } else {
                                Toast.makeText(activity, "获取权限失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            Toast.makeText(activity, "获取权限失败", Toast.LENGTH_SHORT).show();
                        }
                    });

        }

    }


    /**
     * Writes the current take with effect type to a new, randomly named .wav file in the audio
     * directory, leaving the raw take in place. The listener switches to the UI thread before
     * touching the dialog or toasts. Success closes the screen, and failure keeps it open for
     * another attempt.
     */
    private void save() {
        if (!isRecorded) {
            Toast.makeText(activity, "您还没有录音，请先录音", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading("正在保存...");
        String name = FileUtils.getRandomFileName() + ".wav";
        String savePath = App.getContext().getAudioPath() + "/" + name;
        AiSound.saveSoundAsync(recordFilePath, savePath, type, new AiSound.IAiSoundListener() {
            @Override
            public void onFinish(String inPath, String outPath, int pitch) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        Toast.makeText(VoiceChangeActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }

            @Override
            public void onError(String errorMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        Toast.makeText(VoiceChangeActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops while the screen is hidden and continues in onResume.
        AiSound.pauseSound();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AiSound.resumeSound();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A take still running when the screen closes is ended, so the file is complete and freed.
        if (recording) {
            recorder.stopRecording();
        }
        AiSound.close();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_change_voice;
    }
}

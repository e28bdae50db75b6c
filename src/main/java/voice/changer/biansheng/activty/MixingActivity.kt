/*
 * Lets the user trim a recording with two draggable handles, preview the trimmed range, and mix it
 * with a background track into a new MP3 through FFmpeg. Dragging a handle turns its x position
 * into startTime or endTime in milliseconds. The handler's polling loop and the FFmpeg command
 * both read those two values. Saving runs in this order: storage permission, then a video ad, then
 * adCloseCallBack picks the background track, then save builds and runs the command. Playback is
 * coordinated with the background pages over EventBus, by posting AudioBgEvent and handling
 * AudioPauseEvent.
 */
package voice.changer.biansheng.activty

import android.Manifest
import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast

import com.qmuiteam.qmui.arch.SwipeBackLayout
import com.rentator.cutting.music.entity.event.AudioBgEvent
import com.rentator.cutting.music.entity.event.AudioPauseEvent

import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke

import java.io.File

import kotlinx.android.synthetic.main.activity_fun_mixing.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

import voice.changer.biansheng.App
import voice.changer.biansheng.R
import voice.changer.biansheng.ad.AdActivity
import voice.changer.biansheng.adapter.FragmentAdapter
import voice.changer.biansheng.base.BaseFragment
import voice.changer.biansheng.fragment.AudioBgFragment
import voice.changer.biansheng.util.AssetsUtils
import voice.changer.biansheng.util.FileUtils
import voice.changer.biansheng.util.MediaUtils
import voice.changer.biansheng.util.MyPermissionsUtils
import voice.changer.biansheng.view.MyRxFFmpegSubscriber
import voice.changer.biansheng.view.OnSaveListener

class MixingActivity : AdActivity() {

    /**
     * Playback position saved when playback is paused by onPause or an AudioPauseEvent, and sought
     * back to in onResume.
     */
    private var msec: Int = 0
    private var audioPath: String? = null
    private var myRxFFmpegSubscriber: MyRxFFmpegSubscriber? = null

    /**
     * Handle x positions captured right after the first layout. leftCutX is the lowest x the left
     * handle may take. rightCutX is the highest x the right handle may take, and it also serves as
     * the full-track width in both time conversions.
     */
    private var leftCutX = 0f
    private var rightCutX = 0f
    /**
     * Trim range in milliseconds. save reads both values, and the handler stops preview playback
     * once it passes endTime.
     */
    var startTime = 0
    var endTime = 0
    /**
     * Created together with the activity and released in onDestroy after pending handler messages
     * are cleared.
     */
    val modelMediaPlayer = MediaPlayer()


    /**
     * audioBgFragment1 is only read behind an isInitialized check in adCloseCallBack, so saving
     * still works when only fragment 0 is assigned.
     */
    private lateinit var audioBgFragment0: AudioBgFragment
    private lateinit var audioBgFragment1: AudioBgFragment

    companion object {
        @JvmStatic
        fun show(context: Context, path: String) {
            AnkoInternals.internalStartActivity(
                context, MixingActivity::class.java,
                arrayOf(Pair("audioPath", path))
            )
        }
    }

    /**
     * audioPath must be read before initView, because initView hands it straight to the player as
     * its data source.
     */
    override fun init() {
        topBar.setTitle("音频背景")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.addRightTextButton("保存", R.id.top_bar_right_text).setOnClickListener {
            MyPermissionsUtils.requestPermissionsTurn(
                this,
                {
                    doSave()
                },
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
            )

        }
        audioPath = intent.getStringExtra("audioPath")
        // Edge swipe is turned off only when the root content child is a SwipeBackLayout;
        // otherwise nothing changes.
        if ((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0) is SwipeBackLayout) {
            ((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(
                0
            ) as SwipeBackLayout).setEnableSwipeBack(false)
        }

        initView()

        initAudioBg()
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    /**
     * Preview loop: each message checks that the player is still playing and has not reached
     * endTime, and if so it reposts itself after 50 ms. Otherwise it pauses, rewinds to startTime
     * and resets the icon. For example, with startTime 2000 and endTime 8000, a poll at 8010 ms
     * pauses the player and seeks to 2000.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        private val runnable = Runnable { start() }

        fun start() {
            // Starts the first check; the loop keeps going only while the player is playing inside
            // the range.
            sendEmptyMessage(0)

        }

        override fun handleMessage(msg: Message) {

            if (modelMediaPlayer.isPlaying && modelMediaPlayer.currentPosition < endTime) {
                postDelayed(runnable, 50)
            } else {
                if (modelMediaPlayer.isPlaying) modelMediaPlayer.pause()
                modelMediaPlayer.seekTo(startTime)

                ib_play.setImageResource(R.mipmap.ic_play)
            }

        }
    }

    private fun initView() {

        // prepare is synchronous, so duration is valid as soon as this block returns.
        modelMediaPlayer.apply {
            setDataSource(audioPath)
            isLooping = false
            prepare()
        }
        modelMediaPlayer.setOnPreparedListener {
            tv_end_time.text = MediaUtils.updateTime3(modelMediaPlayer.duration)
            endTime = modelMediaPlayer.duration
            tv_cut_time.text = MediaUtils.formatTimeUnit1(
                "裁剪时长：",
                endTime / 1000, startTime / 1000
            )
        }
        modelMediaPlayer.setOnCompletionListener {
            ib_play.setImageResource(R.mipmap.ic_play)
        }

        // post defers this work until after layout, so the handle widths are known. Margins of
        // half a handle width make the waveform and both backgrounds run from the centre of the
        // left handle to the centre of the right one.
        iv_cutter_left.post {
            val layoutParams = iv_cutter_audio.layoutParams as RelativeLayout.LayoutParams
            layoutParams.marginStart = iv_cutter_left.width / 2
            layoutParams.marginEnd = iv_cutter_left.width / 2
            iv_cutter_audio.layoutParams = layoutParams

            val v_cutter_audio_bg_params =
                v_cutter_audio_bg.layoutParams as RelativeLayout.LayoutParams
            v_cutter_audio_bg_params.height = iv_cutter_audio.height
            v_cutter_audio_bg_params.marginStart = iv_cutter_left.width / 2
            v_cutter_audio_bg_params.marginEnd = iv_cutter_left.width / 2
            v_cutter_audio_bg.layoutParams = v_cutter_audio_bg_params

            val v_cutter_audio_bg_cut_params =
                v_cutter_audio_bg_cut.layoutParams as RelativeLayout.LayoutParams
            v_cutter_audio_bg_cut_params.height = iv_cutter_audio.height
            v_cutter_audio_bg_cut_params.marginStart = -iv_cutter_left.width / 2
            v_cutter_audio_bg_cut_params.marginEnd = iv_cutter_left.width / 2
            v_cutter_audio_bg_cut.layoutParams = v_cutter_audio_bg_cut_params

            // The starting handle positions become the drag limits for the rest of the activity.
            leftCutX = iv_cutter_left.x
            rightCutX = iv_cutter_right.x
        }

        // event.x is relative to the handle, and the handle moves with the finger, so x minus the
        // x recorded at ACTION_DOWN gives the drag step for each move event.
        var lastLeftX = 0f
        iv_cutter_left.setOnTouchListener { _, event ->
            val x = event.x
            if (event.action == MotionEvent.ACTION_DOWN) {
                lastLeftX = event.x
            } else if (event.action == MotionEvent.ACTION_MOVE) {
                val moveX = x - lastLeftX
                // The left handle is clamped between leftCutX and one handle width before the
                // right handle, so the two handles never overlap.
                if (iv_cutter_left.x + moveX < leftCutX) {
                    iv_cutter_left.x = leftCutX
                } else if (iv_cutter_left.x + moveX > iv_cutter_right.x - iv_cutter_left.width) {
                    iv_cutter_left.x = iv_cutter_right.x - iv_cutter_left.width
                } else {
                    iv_cutter_left.x = iv_cutter_left.x + moveX
                }

                // The highlighted overlay starts at the left handle's centre and spans to the
                // right handle's x.
                v_cutter_audio_bg_cut.x = iv_cutter_left.x + iv_cutter_left.width / 2
                val v_cutter_audio_bg_cut_params =
                    v_cutter_audio_bg_cut.layoutParams as RelativeLayout.LayoutParams
                v_cutter_audio_bg_cut_params.width =
                    (iv_cutter_right.x - iv_cutter_left.x).toInt()
                v_cutter_audio_bg_cut.layoutParams = v_cutter_audio_bg_cut_params


                // The handle's share of rightCutX is scaled to the track length. For example, with
                // rightCutX 800, x 200 and a duration of 60000 ms, startTime becomes 15000.
                // Exactly 0 is special-cased to 0.
                startTime =
                    if (iv_cutter_left.x == 0f) 0 else ((iv_cutter_left.x / rightCutX * modelMediaPlayer.duration).toInt())
                tv_start_time.text = MediaUtils.updateTime3(startTime)
                tv_cut_time.text = MediaUtils.formatTimeUnit1(
                    "裁剪时长：", endTime / 1000,
                    startTime / 1000
                )
                // Moves the player to the new start so the next preview begins there.
                modelMediaPlayer.seekTo(startTime)

            }
            true
        }

        var lastRightX = 0f
        iv_cutter_right.setOnTouchListener { _, event ->
            val x = event.x
            if (event.action == MotionEvent.ACTION_DOWN) {
                lastRightX = event.x
            } else if (event.action == MotionEvent.ACTION_MOVE) {
                val moveX = x - lastRightX
                // The mirror of the left clamp: no further than rightCutX, and no closer than one
                // handle width after the left handle.
                if (iv_cutter_right.x + moveX > rightCutX) {
                    iv_cutter_right.x = rightCutX
                } else if (iv_cutter_right.x + moveX < iv_cutter_left.x + iv_cutter_left.width) {
                    iv_cutter_right.x = iv_cutter_left.x + iv_cutter_left.width
                } else {
                    iv_cutter_right.x = iv_cutter_right.x + moveX
                }

                val v_cutter_audio_bg_cut_params =
                    v_cutter_audio_bg_cut.layoutParams as RelativeLayout.LayoutParams
                v_cutter_audio_bg_cut_params.width =
                    (iv_cutter_right.x - iv_cutter_left.x).toInt()
                v_cutter_audio_bg_cut.layoutParams = v_cutter_audio_bg_cut_params


                // The gap to rightCutX is scaled and subtracted from the duration. For example,
                // with x 600, rightCutX 800 and 60000 ms, endTime becomes 60000 − 15000 = 45000.
                // At exactly rightCutX the full duration is used unscaled.
                endTime =
                    if (iv_cutter_right.x == rightCutX) modelMediaPlayer.duration else
                        modelMediaPlayer.duration - ((rightCutX - iv_cutter_right.x) / rightCutX * modelMediaPlayer.duration).toInt()
                tv_end_time.text = MediaUtils.updateTime3(endTime)
                tv_cut_time.text = MediaUtils.formatTimeUnit1(
                    "裁剪时长：", endTime / 1000,
                    startTime / 1000
                )
            }
            true
        }

        ib_play.setOnClickListener {
            // 通知背景音页面停止播放，再切换本音频的播放状态
            EventBus.getDefault().post(AudioBgEvent(0, false))
            // Both background page indexes, 0 and 1, are told to stop so only one track plays at a
            // time.
            EventBus.getDefault().post(AudioBgEvent(1, false))
            if (modelMediaPlayer.isPlaying) {
                ib_play.setImageResource(R.mipmap.ic_play)
                modelMediaPlayer.pause()
            } else {
                ib_play.setImageResource(R.mipmap.ic_pause)
                modelMediaPlayer.start()
                // Playback must start before the loop, because the first check needs isPlaying to
                // be true to keep polling.
                mHandler.start()
            }
        }
    }

    /**
     * Only page 0 is created here, with a single tab title.
     */
    private fun initAudioBg() {
        audioBgFragment0 = AudioBgFragment(0)
        val fragments = ArrayList<BaseFragment>()
        fragments.add(audioBgFragment0)
        val adapter = FragmentAdapter(
            supportFragmentManager,
            fragments,
            arrayListOf("默认素材")
        )
        qvp_audio_bg.adapter = adapter
        tl_mixing.setupWithViewPager(qvp_audio_bg)
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_fun_mixing
    }


    /**
     * Only shows the ad; the actual save continues in adCloseCallBack once the ad closes.
     */
    fun doSave() {
        showVideoAd()
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()

        // Fragment 0 takes priority, and its usePath is an asset name that must be copied first.
        // Fragment 1's usePath goes straight to save. With neither set, only a tip is shown.
        if (!audioBgFragment0.usePath.isNullOrEmpty()) {
            showLoadingC("合成中...")
            copyMusic(audioBgFragment0.usePath!!)
        } else if (::audioBgFragment1.isInitialized && !audioBgFragment1.usePath.isNullOrEmpty()) {
            showLoadingC("合成中...")
            save(audioBgFragment1.usePath!!)
        } else {
            showNormalTip(topBar, "未使用背景音乐！")
        }
    }

    /**
     * Copies material/<name> from assets into the cache directory on a worker thread, and reuses
     * an existing copy. Every UI call goes back through runOnUiThread. If the copy fails, the
     * partial output is deleted.
     */
    private fun copyMusic(name: String) {

        Thread {
            val path = "material/$name"
            val outPath = App.getContext().cachePath + "/" + name
            val isFileExist = File(outPath).exists()
            if (isFileExist) {
                runOnUiThread { save(outPath) }
            } else {
                val isOK = AssetsUtils.copyFile(this, path, outPath)
                if (isOK) {
                    runOnUiThread { save(outPath) }
                } else {
                    runOnUiThread {
                        hideLoading()
                        FileUtils.delFile(outPath)
                        showNormalTip(topBar, "合成失败，可能格式不支持或已处理过！")
                    }
                }

            }
        }.start()
    }

    /**
     * Writes to a randomly named MP3 in the app's audio directory.
     */
    fun save(musicPath: String) {
        val outFilePath = App.getContext().audioPath + "/" + FileUtils.getRandomFileName() + ".mp3"

        val commandList = RxFFmpegCommandList()
        // -ss and -t come before the first -i, so they trim only the recording. Both use whole
        // seconds: startTime 2500 gives 2, and a 5999 ms range gives 5.
        commandList.append("-ss")
        commandList.append((startTime / 1000).toString())
        commandList.append("-t")
        commandList.append(((endTime - startTime) / 1000).toString())
        commandList.append("-i")
        commandList.append(audioPath)
        commandList.append("-i")
        commandList.append(musicPath)
        commandList.append("-filter_complex")
        // duration=first makes the mix last as long as the trimmed recording, whatever the
        // background's length.
        commandList.append("amix=inputs=2:duration=first")
        commandList.append("-strict")
        commandList.append("-2")
        commandList.append(outFilePath)

        // On success, the file is registered with the media store and the activity closes. On
        // failure, both the media entry and the file are removed.
        myRxFFmpegSubscriber = MyRxFFmpegSubscriber(this)
            .setListener(object : OnSaveListener {
                override fun saveSuccess() {
                    hideLoading()
                    MediaUtils.refreshSystemMedia(this@MixingActivity, outFilePath)
                    Toast.makeText(this@MixingActivity, "音频已保存~", Toast.LENGTH_SHORT).show()
                    finish()
                }

                override fun saveFail() {
                    hideLoading()
                    MediaUtils.deleteAudio(this@MixingActivity, outFilePath)
                    FileUtils.delFile(outFilePath)
                    showNormalTip(topBar, "合成失败，可能格式不支持或已处理过！")
                }

            })
        RxFFmpegInvoke.getInstance()
            .runCommandRxJava(commandList.build())
            .safeSubscribe(myRxFFmpegSubscriber)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doAudioPauseEvent(event: AudioPauseEvent) {
        if (modelMediaPlayer.isPlaying) {
            msec = modelMediaPlayer.currentPosition
            ib_play.setImageResource(R.mipmap.ic_play)
            modelMediaPlayer.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        // msec is still 0 on the first resume, so playback starts from the beginning.
        modelMediaPlayer.seekTo(msec)
    }

    override fun onPause() {
        if (modelMediaPlayer.isPlaying) {
            msec = modelMediaPlayer.currentPosition
            ib_play.setImageResource(R.mipmap.ic_play)
            modelMediaPlayer.pause()
        }
        // 通知背景音页面停止播放
        EventBus.getDefault().post(AudioBgEvent(0, false))
        EventBus.getDefault().post(AudioBgEvent(1, false))
        super.onPause()
    }

    override fun onDestroy() {
        // Pending polls are cleared first, so a queued message does not run against a released
        // player.
        mHandler.removeCallbacksAndMessages(null)
        modelMediaPlayer.release()
        super.onDestroy()
    }

}

/*
 * Lets the user pick a start and end point on an audio file with two draggable handles over a
 * waveform image, plays the chosen range as a preview, and cuts that range into a new mp3 with
 * FFmpeg. The player is prepared in initView, and a posted layout pass records the handles' first
 * positions, which serve as drag bounds. Each drag turns handle positions into startTime and
 * endTime in milliseconds. Both the preview loop in mHandler and the FFmpeg command in
 * adCloseCallBack read these values. Saving first asks for storage permissions, then shows a video
 * ad, and the cut only runs once that ad closes.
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

import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke

import kotlinx.android.synthetic.main.activity_fun_cutter.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.internals.AnkoInternals

import voice.changer.biansheng.App
import voice.changer.biansheng.R
import voice.changer.biansheng.ad.AdActivity
import voice.changer.biansheng.util.FileUtils
import voice.changer.biansheng.util.MediaUtils
import voice.changer.biansheng.util.MyPermissionsUtils
import voice.changer.biansheng.view.MyRxFFmpegSubscriber
import voice.changer.biansheng.view.OnSaveListener

class CutterActivity : AdActivity() {

    companion object {
        @JvmStatic
        fun show(context: Context, path: String) {
            // Passes the file path as the "audioPath" extra, which init reads back into audioPath.
            AnkoInternals.internalStartActivity(
                context, CutterActivity::class.java, arrayOf("audioPath" to path)
            )
        }
    }

    private lateinit var myRxFFmpegSubscriber: MyRxFFmpegSubscriber

    override fun getContentViewId(): Int = R.layout.activity_fun_cutter

    override fun init() {
        topBar.setTitle("音频背景")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // Permission grant leads to doSave; the actual cut happens later in adCloseCallBack.
        topBar.addRightTextButton("保存", R.id.top_bar_right_text)
            .setOnClickListener { MyPermissionsUtils.requestPermissionsTurn(this, MyPermissionsUtils.HavePermissionListener { doSave() },Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE) }

        audioPath = intent.getStringExtra("audioPath")

        // If the content's first child is a SwipeBackLayout, its swipe-back is turned off, since
        // that layout also reacts to horizontal swipes like the handle drags.
        val swipebackLayout = (this.findViewById(android.R.id.content) as? ViewGroup)?.getChildAt(0)
        if (swipebackLayout is SwipeBackLayout) {
            swipebackLayout.setEnableSwipeBack(false)
        }

        initView() 
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    private var audioPath: String? = null
    /**开始时间*/
    var startTime: Int = 0
    /**结束时间*/
    var endTime: Int = 0

    /**
     * Created with the activity and released in onDestroy; every preview and seek goes through
     * this one instance.
     */
    val modelMediaPlayer = MediaPlayer()

    private fun initView() {
        modelMediaPlayer.setDataSource(audioPath)
        modelMediaPlayer.isLooping = false
        // prepare() is synchronous, so duration can be read as soon as it returns.
        modelMediaPlayer.prepare()
        // Sets the end label and endTime to the full duration, and shows the cut length from whole
        // seconds of end and start.
        modelMediaPlayer.setOnPreparedListener(object : MediaPlayer.OnPreparedListener{
            override fun onPrepared(mp: MediaPlayer?) {
                tv_end_time.text = MediaUtils.updateTime3(modelMediaPlayer.duration)
                endTime = modelMediaPlayer.duration
                tv_cut_time.text = MediaUtils.formatTimeUnit1("裁剪时长：",endTime / 1000,startTime / 1000)
            } 
        })

        modelMediaPlayer.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer?) {
                ib_play.setImageResource(R.mipmap.ic_play)
            }
        })

        // Runs after layout so view widths are known. Insetting the waveform and highlight by half
        // a handle width lines their edges up with the handle centres. The x values saved at the
        // end become the left and right limits for both drags.
        iv_cutter_left.post(object : Runnable {
            override fun run() {
                val audioLp = iv_cutter_audio.layoutParams as RelativeLayout.LayoutParams
                audioLp.marginStart = iv_cutter_left.width / 2
                audioLp.marginEnd = iv_cutter_left.width / 2
                iv_cutter_audio.layoutParams = audioLp

                val audioBgLp = v_cutter_audio_bg.layoutParams as RelativeLayout.LayoutParams
                audioBgLp.height = iv_cutter_audio.height
                audioBgLp.marginStart = iv_cutter_left.width / 2
                audioBgLp.marginEnd = iv_cutter_left.width / 2
                v_cutter_audio_bg.layoutParams = audioBgLp

                val audioBgCutLp = v_cutter_audio_bg_cut.layoutParams as RelativeLayout.LayoutParams
                audioBgCutLp.height = iv_cutter_audio.height
                audioBgCutLp.marginStart = -iv_cutter_left.width / 2
                audioBgCutLp.marginEnd = iv_cutter_left.width / 2
                v_cutter_audio_bg_cut.layoutParams = audioBgCutLp

                leftCutX = iv_cutter_left.x
                rightCutX = iv_cutter_right.x
            }
        })

        // Set only on ACTION_DOWN. Each move shifts the handle by the finger's offset, so the
        // finger stays near this local x, and eventX minus it is the movement since the last
        // event.
        var lastLeftX = 0f
        /**左边滑动*/
        iv_cutter_left.setOnTouchListener(object:View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                /**手指在控件上的X坐标*/
                val eventX = event!!.x
                if (event.action == MotionEvent.ACTION_DOWN) {
                    lastLeftX = event.x
                } else if (event.action == MotionEvent.ACTION_MOVE) {
                    //计算X轴偏移量，负数代表向左，正数代表向右
                    val offsetX = eventX - lastLeftX
                    // Clamps the handle: never left of its starting x, and never closer to the
                    // right handle than one handle width.
                    if (iv_cutter_left.x + offsetX < leftCutX) {
                        //自动滑动会出现临界位置的情况
                        iv_cutter_left.x = leftCutX
                    } else if (iv_cutter_left.x + offsetX > iv_cutter_right.x - iv_cutter_left.width) {
                        //不能滑动到右边的右边
                        iv_cutter_left.x = iv_cutter_right.x - iv_cutter_left.width
                    } else {
                        iv_cutter_left.x = iv_cutter_left.x + offsetX

                    }

                    // The highlight starts at the left handle's centre, and its width is the gap
                    // between the two handles' x values.
                    v_cutter_audio_bg_cut.x = iv_cutter_left.x + iv_cutter_left.width / 2
                    val lp = v_cutter_audio_bg_cut.layoutParams as RelativeLayout.LayoutParams
                    lp.width = (iv_cutter_right.x - iv_cutter_left.x).toInt()
                    v_cutter_audio_bg_cut.layoutParams = lp

                    // Start time is the handle's share of rightCutX times the duration. For
                    // example, x 200, rightCutX 800 and duration 60000 give 15000 ms.
                    startTime = if (iv_cutter_left.x == 0f) 0 else {
                        val currentLeft = iv_cutter_left.x / rightCutX
                        (currentLeft * (modelMediaPlayer.duration.toFloat())).toInt()
                    }
                    tv_start_time.text = MediaUtils.updateTime3(startTime)
                    tv_cut_time.text = MediaUtils.formatTimeUnit1("裁剪时长：",endTime / 1000,startTime / 1000)

                    // Moves playback to the new start so the next preview begins there; the
                    // right-handle drag does no seek.
                    modelMediaPlayer.seekTo(startTime)
                }
                return true
            }
        })

        var lastRightX = 0f
        /**右边滑动*/
        iv_cutter_right.setOnTouchListener(object:View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                /**手指在控件上的X坐标*/
                val eventX = event!!.x
                if (event.action == MotionEvent.ACTION_DOWN) {
                    lastRightX = event.x
                } else if (event.action == MotionEvent.ACTION_MOVE) {
                    //计算X轴偏移量，负数代表向左后退，正数代表向右前进
                    val offsetX = eventX - lastRightX
                    // Clamps the handle: never past its starting x, and never closer to the left
                    // handle than one handle width.
                    if (iv_cutter_right.x + offsetX > rightCutX) {
                        //自动滑动会出现临界位置的情况
                        iv_cutter_right.x = rightCutX
                    } else if (iv_cutter_right.x + offsetX < iv_cutter_left.x + iv_cutter_left.width) {
                        //控制不能滑动到左边的左边
                        iv_cutter_right.x = iv_cutter_left.x + iv_cutter_left.width
                    } else {
                        iv_cutter_right.x = iv_cutter_right.x + offsetX
                    }

                    val lp = v_cutter_audio_bg_cut.layoutParams as RelativeLayout.LayoutParams
                    lp.width = (iv_cutter_right.x - iv_cutter_left.x).toInt()
                    v_cutter_audio_bg_cut.layoutParams = lp

                    // End time is the duration minus the right gap's share of it. For example, x
                    // 600, rightCutX 800 and duration 60000 give 60000 − 15000 = 45000 ms.
                    endTime = if (iv_cutter_right.x == rightCutX) modelMediaPlayer.duration else {
                        modelMediaPlayer.duration - (((rightCutX - iv_cutter_right.x) / rightCutX) * modelMediaPlayer.duration).toInt()
                    }
                    tv_end_time.text = MediaUtils.updateTime3(endTime)
                    tv_cut_time.text = MediaUtils.formatTimeUnit1("裁剪时长：",endTime / 1000,startTime / 1000)
                }
                return true
            }
        })

        // Posts two AudioBgEvent values on the default EventBus before toggling play.
        ib_play.setOnClickListener {
            EventBus.getDefault().post(AudioBgEvent(0, false))
            EventBus.getDefault().post(AudioBgEvent(1, false))
            if (modelMediaPlayer.isPlaying){
                ib_play.setImageResource(R.mipmap.ic_play)
                modelMediaPlayer.pause()
            }else{
                ib_play.setImageResource(R.mipmap.ic_pause)
                modelMediaPlayer.start()
                // Starts the polling loop that stops the preview at endTime.
                mHandler.start()
            }
        }
    }

    /**
     * Polls on the main thread about every 50 ms, so the stop at endTime is accurate only to about
     * one interval. Once playback is paused or has reached endTime, it pauses if needed, seeks
     * back to startTime and resets the icon. Pausing with the button therefore also rewinds on the
     * next tick.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            //循环执行
            if (modelMediaPlayer.isPlaying && modelMediaPlayer.currentPosition < endTime) {
                postDelayed(runnable, 50)
            } else {
                if (modelMediaPlayer.isPlaying) {
                    modelMediaPlayer.pause()
                }
                modelMediaPlayer.seekTo(startTime)
                ib_play.setImageResource(R.mipmap.ic_play)
            }
        }

        // Each tick calls start again, which sends a fresh message; this keeps the loop going
        // until handleMessage stops reposting.
        private val runnable = object :Runnable{
            override fun run() {
                start()
            }
        }


        fun start() {
            sendEmptyMessage(0)
        }
    }

    /**左边控件的位移*/
    private var leftCutX = 0F
    /**右边控件的位移*/
    private var rightCutX = 0F

    /**
     * Only shows the ad; the cutting work sits in adCloseCallBack.
     */
    fun doSave() {
        showVideoAd()
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        showLoadingC("裁剪中...")
        // Writes into the app's audio directory under a random name. The same path is later
        // media-scanned on success or deleted on failure.
        val outFilePath = App.getContext().audioPath + "/" + FileUtils.getRandomFileName() + ".mp3"
        val rxFFmpegCommandList = RxFFmpegCommandList()
        // Builds "-ss start -t length -i input output" in whole seconds, so integer division drops
        // the milliseconds. For example, start 15500 and end 45000 give -ss 15 -t 29.
        rxFFmpegCommandList.append("-ss")
        rxFFmpegCommandList.append((startTime / 1000).toString())
        rxFFmpegCommandList.append("-t")
        rxFFmpegCommandList.append(((endTime - startTime) / 1000).toString())
        rxFFmpegCommandList.append("-i")
        rxFFmpegCommandList.append(audioPath)
        rxFFmpegCommandList.append(outFilePath)
        // On success it hides the loader, registers the file with the media store, shows a toast
        // and closes. On failure it removes any partial output from the media store and disk, then
        // shows a tip.
        myRxFFmpegSubscriber =
            MyRxFFmpegSubscriber(this)
                .setListener(object : OnSaveListener {
                    override fun saveSuccess() {
                        hideLoading()
                        MediaUtils.refreshSystemMedia(this@CutterActivity, outFilePath)
                        Toast.makeText(this@CutterActivity, "音频已保存~", Toast.LENGTH_SHORT).show()
                        finish()
                    }

                    override fun saveFail() {
                        hideLoading()
                        MediaUtils.deleteAudio(this@CutterActivity, outFilePath)
                        FileUtils.delFile(outFilePath)
                        showNormalTip(topBar, "裁剪失败，可能格式不支持或已处理过！")
                    }
                })
        RxFFmpegInvoke.getInstance()
            .runCommandRxJava(rxFFmpegCommandList.build())
            .safeSubscribe(myRxFFmpegSubscriber)
    }

    /**
     * Position saved in onPause only when playback was running, and sought to again in onResume;
     * it stays 0 otherwise.
     */
    private var msec = 0

    override fun onResume() {
        super.onResume()
        modelMediaPlayer.seekTo(msec)
    }

    override fun onPause() {
        if (modelMediaPlayer.isPlaying){
            msec = modelMediaPlayer.currentPosition
            ib_play.setImageResource(R.mipmap.ic_play)
            modelMediaPlayer.pause()
        }
        // Posts the same two AudioBgEvent values as the play button whenever the screen is paused.
        EventBus.getDefault().post(AudioBgEvent(0, false))
        EventBus.getDefault().post(AudioBgEvent(1, false))
        super.onPause()
    }

    override fun onDestroy() {
        // Clears pending ticks before release, so no handler message reaches the released player.
        mHandler.removeCallbacksAndMessages(null)
        modelMediaPlayer.release()
        super.onDestroy()
    }
}

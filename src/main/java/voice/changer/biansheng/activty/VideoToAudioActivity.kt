/*
 * Plays the sound of a video passed in the intent, with a play/pause button and a seek bar, and
 * extracts that audio to an AAC file with FFmpeg. The position in msec is shared by the play
 * button, the seek bar, the polling handler and the pause/resume callbacks, so each resumes from
 * where another left off. The top-bar button builds the command with FFmpegUtils.extractAudio and
 * runs it in a coroutine. The callback switches back to the UI thread to show or hide loading,
 * then registers or deletes the output file.
 */
package voice.changer.biansheng.activty

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.SeekBar
import android.widget.Toast

import com.coder.ffmpeg.call.CommonCallBack
import com.coder.ffmpeg.jni.FFmpegCommand
import com.coder.ffmpeg.utils.FFmpegUtils

import kotlinx.android.synthetic.main.activity_video_to_audio.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import voice.changer.biansheng.App
import voice.changer.biansheng.R
import voice.changer.biansheng.ad.AdActivity
import voice.changer.biansheng.entity.MediaModel
import voice.changer.biansheng.util.FileUtils
import voice.changer.biansheng.util.MediaUtils
import voice.changer.biansheng.util.ThisUtils
import voice.changer.biansheng.util.ToastUtils

class VideoToAudioActivity : AdActivity() {
    /**
     * Chosen once per activity, so every tap on the button targets the same output file.
     */
    private var name = FileUtils.getRandomFileName()
    private var targetPath = App.getContext().getAudioPath()
    var isScrollSeekBar = false
    /**
     * Starts at 100, so the first play seeks to 100 ms rather than to zero.
     */
    var msec = 100
    private lateinit var mediaModel: MediaModel
    override fun init() {
        topBar.setTitle("音频提取")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.addRightTextButton("完成", R.id.top_bar_right_text).setOnClickListener {
        extractAudio()
        }

        val parcelableExtra = intent.getParcelableExtra<MediaModel>("videoPath")
        if (parcelableExtra == null || parcelableExtra !is MediaModel) {
            Toast.makeText(this, "音频文件有误！", Toast.LENGTH_SHORT).show()
            // Returning here skips initView, so the player is never given a data source when the
            // extra is missing.
            finish()
            return
        } else {
            mediaModel = parcelableExtra
        }

        initView()

        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    private fun initView() {
        mMediaPlayer.setDataSource(mediaModel.path)
        mMediaPlayer.setLooping(false)
        // prepare() blocks until the player is ready, so duration and seeking work once this
        // returns.
        mMediaPlayer.prepare()
        mMediaPlayer.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(mp: MediaPlayer?) {
                tv_start_time.text = ThisUtils.updateTime(mMediaPlayer.getDuration())
                seek_bar_audio.max = mMediaPlayer.getDuration()
            }
        })
        mMediaPlayer.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer?) {
                ib_play.setImageResource(R.mipmap.ic_play3)
                // Resetting to 0 makes the next tap play from the beginning rather than from the
                // end.
                msec = 0
                seek_bar_audio.setProgress(msec)
                mMediaPlayer.seekTo(msec)
            }
        })

        ib_play.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mMediaPlayer.isPlaying()) {
                    // Saving the position here lets the next tap seek back to it before starting.
                    msec = mMediaPlayer.getCurrentPosition()
                    ib_play.setImageResource(R.mipmap.ic_play3)
                    mMediaPlayer.pause()
                } else {
                    mMediaPlayer.seekTo(msec)
                    ib_play.setImageResource(R.mipmap.ic_pause3)
                    mMediaPlayer.start()
                    // The polling loop stops itself once playback stops, so it has to be restarted
                    // on every play.
                    mHandler.start()
                }
            }
        })

        seek_bar_audio.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Fires both for user drags and for the handler's updates, so the time label
                // follows either source.
                tv_start_time.text = ThisUtils.updateTime(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // While true, the polling handler leaves the progress alone, so the thumb does not
                // jump under the user's finger.
                isScrollSeekBar = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isScrollSeekBar = false
                msec = seek_bar_audio.progress
                // Seeking only on release avoids a seek for every step of the drag.
                mMediaPlayer.seekTo(msec)
            }
        })
    }

    val mMediaPlayer = MediaPlayer()
    fun extractAudio() {
        GlobalScope.launch {
            val cmd = FFmpegUtils.extractAudio(
                mediaModel.path,
                targetPath + "/" + name + ".aac"
            )
            // The same path is handed to the callback, so success and failure act on exactly the
            // file FFmpeg writes.
            FFmpegCommand.runCmd(cmd, callback("视频声音提取",targetPath + "/" + name + ".aac"))
        }
    }

    // Polls the playback position every 50 ms while playing to move the seek bar
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        private val runnable = Runnable { start() }

        fun start() {
            sendEmptyMessage(0)
        }

        override fun handleMessage(msg: Message) {
            // Returning without reposting ends the loop, for example after a pause or at
            // completion.
            if (!mMediaPlayer.isPlaying()) {
                return
            }
            msec = mMediaPlayer.getCurrentPosition()
            if (!isScrollSeekBar) seek_bar_audio.setProgress(msec)
            postDelayed(runnable, 50)
        }
    }


    override fun getContentViewId(): Int = R.layout.activity_video_to_audio

    override fun onPause() {
        // Stored here so that onResume can seek back to the same spot.
        msec = mMediaPlayer.getCurrentPosition()
        ib_play.setImageResource(R.mipmap.ic_play3)
        if (mMediaPlayer.isPlaying) {
            mMediaPlayer.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        mMediaPlayer.seekTo(msec)
    }

    override fun onDestroy() {
        // Dropping pending messages first keeps handleMessage from querying the player after
        // release.
        mHandler.removeCallbacksAndMessages(null)
        mMediaPlayer.release()
        super.onDestroy()
    }

    private fun callback(msg: String,targetPath:String): CommonCallBack {
        return object : CommonCallBack() {
            override fun onComplete() {
                runOnUiThread {
                    hideLoading()
                    ToastUtils.show("提取成功")
                    // On success the new file is registered with the media library, and then the
                    // screen closes.
                    MediaUtils.refreshSystemMedia(activity, targetPath)
                    finish()
                }
            }

            override fun onCancel() {
                //删除处理
                runOnUiThread {
                    hideLoading()
                    ToastUtils.show("用户取消")
                    FileUtils.delFile(targetPath)
                }
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                if (errorMsg != null) {
                    Log.d("FFmpegCmd", errorMsg)
                }
                runOnUiThread {
                    hideLoading()
                    // On failure the partial output is removed, and the user stays on this screen
                    // to retry.
                    MediaUtils.deleteAudio(activity, targetPath)
                    ToastUtils.show("提取失败")
                }
            }

            override fun onStart() {
                runOnUiThread {
                    showLoading("提取中")
                }
            }

            override fun onProgress(progress: Int, pts: Long) {

            }

        }
    }
}

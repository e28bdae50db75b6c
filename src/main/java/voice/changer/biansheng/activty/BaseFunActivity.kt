/*
 * Abstract activity base for screens that work on audio passed in through intent extras.
 * Subclasses call loadAudio to put a single MediaModel from AUDIO_MODEL into mAudio, or loadAudios
 * to gather MediaModels from AUDIO_MODELS into mAudios. On failure, both show a toast and finish
 * the activity. initTopBar connects the back button to doOnBackPressed, and connects a save button
 * that requests storage permissions before calling the subclass's doSave. Any FFmpeg subscriber
 * stored in myRxFFmpegSubscriber is disposed in onDestroy.
 */
package voice.changer.biansheng.activty

import android.Manifest
import android.widget.Toast
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import java.io.File
import voice.changer.biansheng.R
import voice.changer.biansheng.ad.AdActivity
import voice.changer.biansheng.entity.MediaModel
import voice.changer.biansheng.util.MyPermissionsUtils
import voice.changer.biansheng.view.MyRxFFmpegSubscriber

/**
 * 功能基础类
 */
abstract class BaseFunActivity : AdActivity() {
    companion object {
        const val AUDIO_MODEL = "audioModel"
        const val AUDIO_MODELS = "audioModels"
    }

    /**
     * This is lateinit, so reading it before a successful loadAudio throws.
     */
    protected open lateinit var mAudio: MediaModel
    protected var myRxFFmpegSubscriber: MyRxFFmpegSubscriber? = null
    //音频集合
    protected val mAudios = ArrayList<MediaModel>()

    /**
     * Returns true only when the extra is a MediaModel whose path names an existing file. A
     * missing extra, a wrong type or an absent file all lead to a toast, finish and false.
     */
    protected fun loadAudio(): Boolean {
        val audioModel = intent?.getSerializableExtra(AUDIO_MODEL)
        if (audioModel is MediaModel) {
            val file = File(audioModel.path)
            //判断音频是否存在
            if (file.exists()) {
                mAudio = audioModel
                return true
            }
        }
        Toast.makeText(this, "音频错误或不存在！", Toast.LENGTH_SHORT).show()
        finish()
        return false
    }

    protected fun loadAudios(): Boolean {
        val audios = intent?.getSerializableExtra(AUDIO_MODELS)
        if (audios is ArrayList<*> && audios.isNotEmpty()) {
            // Elements that are not MediaModel are skipped silently, so true can still leave
            // mAudios empty. Calling this twice appends the items again.
            for (audio in audios) {
                if (audio is MediaModel) {
                    mAudios.add(audio)
                }
            }
            return true
        }
        Toast.makeText(this, "音频错误或不存在！", Toast.LENGTH_SHORT).show()
        finish()
        return false
    }

    protected fun initTopBar(topBar: QMUITopBarLayout, title: String?) {
        topBar.setTitle(title)
        topBar.addLeftBackImageButton().setOnClickListener {
            //点击左侧按钮返回
            doOnBackPressed()
        }
        topBar.addRightTextButton("保存", R.id.top_bar_right_text)
            .setOnClickListener {
                // doSave runs only from this listener, after both storage permissions are granted.
                MyPermissionsUtils.requestPermissionsTurn(
                    this,
                    object : MyPermissionsUtils.HavePermissionListener {
                        override fun havePermission() {
                            doSave()
                        }
                    },
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )

            }
    }

    protected abstract fun doSave()

    override fun onDestroy() {
        // The safe call makes this a no-op when no FFmpeg job was ever assigned.
        myRxFFmpegSubscriber?.dispose()
        super.onDestroy()
    }
}

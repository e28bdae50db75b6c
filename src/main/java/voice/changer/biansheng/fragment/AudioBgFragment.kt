/*
 * Lists background audio clips and previews them with one shared MediaPlayer: bundled assets under
 * "material" when type is 0, otherwise saved MyMaterialModel rows read through LitePal. A tap on a
 * row pauses any current preview, and a tap on the row already playing stops there; any other tap
 * starts the chosen clip and highlights its row. Instances of different type coordinate over
 * EventBus with AudioBgEvent. Starting a preview tells the other instance to stop its player, and
 * choosing a clip to use tells it to clear its selection. usePath exposes the chosen clip.
 */
package voice.changer.biansheng.fragment

import android.media.MediaPlayer

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.rentator.cutting.music.entity.event.AudioBgEvent
import com.rentator.cutting.music.entity.event.AudioPauseEvent

import java.io.File

import kotlinx.android.synthetic.main.fragment_adutio_bg.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

import voice.changer.biansheng.R
import voice.changer.biansheng.adapter.MaterialAdapter
import voice.changer.biansheng.adapter.MyMaterialAdapter
import voice.changer.biansheng.base.BaseFragment
import voice.changer.biansheng.entity.MyMaterialModel

class AudioBgFragment(private val type: Int) : //0公共 1我的
    BaseFragment(),
    MaterialAdapter.Listener, MyMaterialAdapter.Listener {

    override fun getLayoutId(): Int {
        return R.layout.fragment_adutio_bg
    }

    private lateinit var adapter: MaterialAdapter
    private lateinit var myAdapter: MyMaterialAdapter
    /**
     * Created with the fragment, reused by both onPlay overloads through reset, and released only
     * in onDestroy.
     */
    private val mMediaPlayer = MediaPlayer()

    override fun initKotlinWidget() {
        registerEventBus()
        // adapter is always built, but myAdapter is initialised only in the else branch, so every
        // myAdapter access below is guarded by type != 0.
        adapter = MaterialAdapter(ArrayList(), true).setListener(this)
        recycler_audio_bg.layoutManager = LinearLayoutManager(context)
        recycler_audio_bg.adapter = adapter
        (recycler_audio_bg.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false //去除闪烁

        if (type == 0) {
            loadData()
        } else {
            myAdapter = MyMaterialAdapter(LitePal.findAll(MyMaterialModel::class.java), true).setListener(this)
            recycler_audio_bg.adapter = myAdapter
            isEmpty()
        }
    }

    private fun loadData() {
        val list = ArrayList<String>()
        // Asset names are listed off the main thread and handed to the adapter on the UI thread.
        // Any failure, including a null from assets.list hitting !!, is only printed, and the
        // empty view is left as it was.
        Thread {
            try {
                val strings = mContext.assets.list("material")!!
                for (string in strings) {
                    list.add(string)
                }
                requireActivity().runOnUiThread {
                    empty_audio_bg.hide()
                    adapter.setNewInstance(list)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }

    private fun isEmpty() {
        if (myAdapter.itemCount > 0) {
            empty_audio_bg.hide()
        } else {
            empty_audio_bg.show("您还没有添加素材哦~", "可以去素材库中添加")
        }
    }

    override fun onPlay(item: String, playPosition: Int, position: Int) {
        try {
            // With row 2 playing, tapping row 2 pauses and clears the highlight. Tapping row 5
            // pauses and falls through to start row 5.
            if (mMediaPlayer.isPlaying) {
                mMediaPlayer.pause()
                if (playPosition == position) {
                    adapter.updatePlayPosition(-1)
                    return
                }
            }
            // Stops a preview running in the fragment of the other type before this one starts.
            EventBus.getDefault().post(AudioBgEvent(type, false))
            EventBus.getDefault().post(AudioPauseEvent())
            mMediaPlayer.reset()
            // Assets are opened as a descriptor plus offset and length. use closes it once
            // setDataSource has taken it.
            mContext.assets.openFd("material/$item").use { fileDescriptor ->
                mMediaPlayer.setDataSource(
                    fileDescriptor.fileDescriptor,
                    fileDescriptor.startOffset,
                    fileDescriptor.length
                )
            }
            mMediaPlayer.isLooping = false
            // prepare is synchronous, so start can follow at once. On completion the highlight
            // returns to -1.
            mMediaPlayer.prepare()
            mMediaPlayer.setOnCompletionListener {
                adapter.updatePlayPosition(-1)
            }
            mMediaPlayer.start()
            adapter.updatePlayPosition(position)
        } catch (e: Exception) {
            showNormalTip(recycler_audio_bg, "播放失败！")
            e.printStackTrace()
        }
    }

    override fun onPlay(item: MyMaterialModel, playPosition: Int, position: Int) {
        try {
            if (mMediaPlayer.isPlaying) {
                mMediaPlayer.pause()
                if (playPosition == position) {
                    myAdapter.updatePlayPosition(-1)
                    return
                }
            }
            // A saved entry whose file is gone is deleted from the database and the list, and the
            // empty state is checked again.
            if (File(item.path).exists()) {
                EventBus.getDefault().post(AudioBgEvent(type, false))
                EventBus.getDefault().post(AudioPauseEvent())
                mMediaPlayer.reset()
                mMediaPlayer.setDataSource(item.path)
                mMediaPlayer.isLooping = false
                mMediaPlayer.prepare()
                mMediaPlayer.setOnCompletionListener {
                    myAdapter.updatePlayPosition(-1)
                }
                mMediaPlayer.start()
                myAdapter.updatePlayPosition(position)
            } else {
                showNormalTip(recycler_audio_bg, "素材已被删除！")
                LitePal.delete(MyMaterialModel::class.java, item.id.toLong())
                myAdapter.remove(item)
                myAdapter.updatePlayPosition(-1)
                isEmpty()
            }
        } catch (e: Exception) {
            showNormalTip(recycler_audio_bg, "播放失败！")
            e.printStackTrace()
        }
    }

    override fun updateMyUse() {
        super.updateMyUse()
        // isUpdateUse true makes the other-type fragment clear its use selection, so only one clip
        // stays chosen.
        EventBus.getDefault().post(AudioBgEvent(type, true))
    }

    override fun updateUse() {
        super.updateUse()
        EventBus.getDefault().post(AudioBgEvent(type, true))
    }

    /**
     * Null when nothing is selected (-1). Otherwise it is the asset file name for type 0, or the
     * stored file path.
     */
    val usePath: String? get() {
        return if (type == 0) {
            if (adapter.usePosition == -1) null else adapter.getItem(adapter.usePosition)
        } else {
            if (myAdapter.usePosition == -1) null else myAdapter.getItem(myAdapter.usePosition).path
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doAudioBgEvent(event: AudioBgEvent) {
        // Ignores events from its own type, so each instance reacts only to the other.
        if (event.type == type) {
            return
        }
        if (event.isUpdateUse) {
            if (type == 0) adapter.updateUsePosition(-1) else myAdapter.updateUsePosition(-1)
            return
        }
        // reset clears the data source, and onPlay sets it again before the next start.
        if (mMediaPlayer.isPlaying) {
            mMediaPlayer.pause()
            mMediaPlayer.reset()
            if (type == 0) adapter.updatePlayPosition(-1) else myAdapter.updatePlayPosition(-1)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mMediaPlayer.release()
    }
}

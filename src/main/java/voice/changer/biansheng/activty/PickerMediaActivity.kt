/*
 * Grid picker for pictures, videos or audio, configured by a PickerMediaParameter extra, that
 * returns the checked MediaModels as its result. init reads the parameter, falling back to a
 * default when it is absent, and derives the title word. It then builds the adapter with max and
 * any preselected items, and requests MANAGE_EXTERNAL_STORAGE. Only after that permission is
 * granted does loadData choose a MediaUtils loader; each loader's callback fills the adapter and
 * refreshes the empty view through isEmpty. A refusal shows a settings button, and
 * turnSystemPermissionBack retries loading once the grant exists.
 */
package voice.changer.biansheng.activty

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import java.io.Serializable
import voice.changer.biansheng.R
import voice.changer.biansheng.ad.AdActivity
import voice.changer.biansheng.adapter.PickerMediaAdapter
import voice.changer.biansheng.decoration.GridSpaceItemDecoration
import voice.changer.biansheng.entity.MediaModel
import voice.changer.biansheng.entity.PickerMediaParameter
import voice.changer.biansheng.util.MediaUtils

/**
 * 选择图片、视频或音频
 */
class PickerMediaActivity : AdActivity() {
    private lateinit var adapter: PickerMediaAdapter
    private lateinit var pickerMediaParameter: PickerMediaParameter
    /**
     * This is lateinit and is set in init; every prompt and empty-view message builds on it.
     */
    private lateinit var title: String
    override fun getContentViewId(): Int = R.layout.activity_picker_media

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton()
            .setOnClickListener { finish() }
        findViewById<QMUITopBarLayout>(R.id.topBar).addRightTextButton("确定", R.id.qmui_dialog_edit_right_icon)
            .setOnClickListener { nextStep() }
        showSecondPageAd_TwoBanner(findViewById<FrameLayout>(R.id.bannerView),findViewById<FrameLayout>(R.id.bannerView2))
        // A missing extra falls back to a default PickerMediaParameter, whose type, min and max
        // then apply.
        val options = intent?.getParcelableExtra<PickerMediaParameter>(PickerMediaParameter.PICKER_MEDIA)
            ?: PickerMediaParameter()
        pickerMediaParameter = options
        // Pictures, videos, anything else audio; the same mapping drives loadData
        // and the prompt wording.
        title = when (options.type) {
            PickerMediaParameter.TYPE_PICTURE -> {
                "图片"
            }
            PickerMediaParameter.TYPE_VIDEO -> {
                "视频"
            }
            else -> {
                "音频"
            }
        }
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("选择$title")

        //初始化已选数据
        val checkModels = intent?.getParcelableArrayListExtra<MediaModel>(PickerMediaParameter.PICKER_MEDIA_DATA)
        // Preselected items are passed only when the list is non-empty. The adapter starts with an
        // empty list that the loaders fill later.
        adapter = if (checkModels != null && checkModels.isNotEmpty()) {
            PickerMediaAdapter(ArrayList(), pickerMediaParameter.max, checkModels)
        } else {
            PickerMediaAdapter(ArrayList(), pickerMediaParameter.max)
        }
        adapter.setListener(object : PickerMediaAdapter.Listener {
            override fun maxPickerPrompt() {
                // The measure word is 张 for pictures and 个 otherwise, so max 9 with audio reads
                // 最多9个音频.
                showNormalTip(
                    findViewById(R.id.topBar),
                    "最多${pickerMediaParameter.max}${if (pickerMediaParameter.type == PickerMediaParameter.TYPE_PICTURE) "张" else "个"}$title"
                )
            }
        })
        //布局管理器
        findViewById<RecyclerView>(R.id.recycler_picker_media).layoutManager =
            GridLayoutManager(this, 4)
        //设置间距
        findViewById<RecyclerView>(R.id.recycler_picker_media).addItemDecoration(
            GridSpaceItemDecoration(
                4,
                QMUIDisplayHelper.dp2px(this, 10),
                QMUIDisplayHelper.dp2px(this, 10)
            )
        )
        findViewById<RecyclerView>(R.id.recycler_picker_media).adapter = adapter
        (findViewById<RecyclerView>(R.id.recycler_picker_media).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        XXPermissions.with(this).permission(Permission.MANAGE_EXTERNAL_STORAGE).request(object :
            OnPermissionCallback {
            override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                // all is true only when every requested permission was granted, so a partial grant
                // is handled like a denial.
                if (all) {
                    loadData()
                } else {
                    noPermission()
                }
            }

            override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                // The never flag is ignored; any denial shows the empty view with the settings
                // button.
                noPermission()
            }

        })
    }

    private fun noPermission() {
        // The first argument false shows the message without a loading indicator. The button opens
        // the system permission page instead of requesting in-app again.
        findViewById<QMUIEmptyView>(R.id.empty_picker_media).show(false, "未授予访问存储权限，无法访问本地$title！", "", "去授权",
            View.OnClickListener {
                XXPermissions.startPermissionActivity(
                    this,
                    Permission.MANAGE_EXTERNAL_STORAGE
                )
            })
    }

    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        // If the permission is still missing, the earlier no-permission view stays as it is.
        // Otherwise the loading state shows until isEmpty replaces it.
        if (XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE)) {
            findViewById<QMUIEmptyView>(R.id.empty_picker_media).show(true, "正在加载...", null, null, null)
            loadData()
        }
    }

    private fun loadData() {
        // Uses the same type mapping as title, so an unknown type loads audio.
        when (pickerMediaParameter.type) {
            PickerMediaParameter.TYPE_PICTURE -> loadPic()
            PickerMediaParameter.TYPE_VIDEO -> loadVideo()
            else -> loadAudio()
        }
    }

    /**
     * 加载图片
     */
    private fun loadPic() {
        MediaUtils.loadPictures(this, object : MediaUtils.LoadMediaCallback {

            override fun callback(models: ArrayList<MediaModel>) {
                // Loaded results go straight into the adapter, and isEmpty then picks between the
                // list and the empty view.
                adapter.setNewInstance(models)
                isEmpty()
            }

        })
    }

    /**
     * 加载视频
     */
    private fun loadVideo() {
        MediaUtils.loadVideos(this, object : MediaUtils.LoadMediaCallback {

            override fun callback(models: ArrayList<MediaModel>) {
                adapter.setNewInstance(models)
                isEmpty()
            }

        })
    }

    /**
     * 加载音频
     */
    private fun loadAudio() {
        MediaUtils.loadAudios(this, object : MediaUtils.LoadMediaCallback {

            override fun callback(models: ArrayList<MediaModel>) {
                adapter.setNewInstance(models)
                isEmpty()
            }

        })
    }

    /**
     * Returns nothing. It shows the grid when the adapter has items, otherwise a message such as
     * 暂无视频; that branch leaves the grid's visibility untouched.
     */
    private fun isEmpty() {
        if (adapter.itemCount > 0) {
            findViewById<QMUIEmptyView>(R.id.empty_picker_media).hide()
            findViewById<RecyclerView>(R.id.recycler_picker_media).visibility = View.VISIBLE
        } else {
            findViewById<QMUIEmptyView>(R.id.empty_picker_media).show(false, "暂无$title", null, null, null)
        }
    }

    private fun nextStep() {
        // Checks run in order: nothing checked first, then fewer than min. With min 2 and one
        // picture checked, the tip reads 最少2张图片.
        if (adapter.checkModels.isEmpty()) {
            showNormalTip(findViewById<QMUITopBarLayout>(R.id.topBar), "请选择$title")
        } else if (adapter.checkModels.size < pickerMediaParameter.min) {
            showNormalTip(
                findViewById<QMUITopBarLayout>(R.id.topBar),
                "最少${pickerMediaParameter.min}${if (pickerMediaParameter.type == PickerMediaParameter.TYPE_PICTURE) "张" else "个"}$title"
            )
        } else {
            val intent = Intent()
            // The checked list is stored as Serializable under PICKER_MEDIA, the same key that
            // carried the incoming parameter.
            intent.putExtra(PickerMediaParameter.PICKER_MEDIA, adapter.checkModels as Serializable)
            // The picker's RESULT_OK is what the caller must match to read the selection.
            setResult(PickerMediaParameter.RESULT_OK, intent)
            finish()
        }
    }
}

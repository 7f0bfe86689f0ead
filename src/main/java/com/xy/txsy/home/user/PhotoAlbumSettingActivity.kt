package com.xy.txsy.home.user

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.iielse.switchbutton.SwitchView
import com.luck.picture.lib.MyPictureSelectorActivity
import com.luck.picture.lib.entity.LocalMedia
import com.previewlibrary.GPreviewBuilder
import com.xy.txsy.BaseActivity
import com.xy.txsy.R
import com.xy.txsy.data.local.ThumbViewInfo
import com.xy.txsy.serializers.userInfoFlow
import com.xy.txsy.userdetails.PhotoAlbumPreviewItemFragment
import com.xy.txsy.userdetails.VideoPreviewActivity
import com.xy.txsy.utils.applySystemBarColor
import common.ActivityPhotoAlbumSettingBinding
import common.AlbumItemDecoration
import app.ui.LifecycleScopes
import common.MediaPicker
import app.ui.MediaTypeUtil
import common.PhotoAlbumAdapter
import common.PickerStyles
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PhotoAlbumSettingActivity : BaseActivity() {
    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, PhotoAlbumSettingActivity::class.java))
        }
    }

    internal lateinit var binding: ActivityPhotoAlbumSettingBinding
    internal lateinit var adapter: PhotoAlbumAdapter
    internal var items: MutableList<PhotoAlbumAdapter.Item> = ArrayList()

    private fun onBackClick(view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPhotoAlbumSettingBinding.inflate(layoutInflater)
        binding.titleBar.titleText.text = "我的相册"
        binding.titleBar.backButton.setOnClickListener {
            onBackClick(it)
        }
        setContentView(binding.root)
        applySystemBarColor(this, resources.getColor(R.color.white))
        adapter = PhotoAlbumAdapter(items, this, object : PhotoAlbumAdapter.OnItemClickListener {
            override fun onItemClick(i: Int, viewHolder: PhotoAlbumAdapter.ViewHolder) {
                if (items[i].isPlaceholder) {
                    var filterType = MediaTypeUtil.initialType()
                    if (items.size > 1) {
                        filterType = MediaTypeUtil.additionalType()
                    }
                    MediaPicker.create(this@PhotoAlbumSettingActivity)
                        .openGallery(filterType)
                        .setStyle(PickerStyles.defaultStyle())
                        .maxSelectNum(9)
                        .showCamera(false)
                        .previewEnabled(true)
                        .recordVideoSeconds(60)
                        .videoMaxSeconds(60)
                        .videoMinSeconds(10)
                        .videoMaxSize(1024)
                        .cropSize(60)
                        .forResult(
                            188,
                            MyPictureSelectorActivity::class.java
                        )
                } else {
                    val list = ArrayList<ThumbViewInfo>()
                    for (it in items) {
                        val rect = Rect()
                        viewHolder.itemView.getGlobalVisibleRect(rect)
                        if (!it.isPlaceholder) {
                            list.add(ThumbViewInfo(it.albumItem!!.pictureUrl, rect, it.albumItem!!.videoUrl,it.albumItem!!.id,it.albumItem!!.realAuthenticationFlag))
                        }
                    }
                    GPreviewBuilder
                        .a(this@PhotoAlbumSettingActivity)
                        .f(list)
                        .e(i)
                        .n(true)
                        .l { url, prev ->
                            VideoPreviewActivity.start(
                                this@PhotoAlbumSettingActivity,
                                url,
                                prev
                            )
                        }
                        .q(PhotoAlbumPreviewItemFragment::class.java)
                        .p(GPreviewBuilder.IndicatorType.Number)
                        .r()
                }
            }
        })
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(AlbumItemDecoration())
        binding.recyclerView.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        binding.switchView.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOn(switchView: SwitchView?) {
                switchView?.i(true)
                LifecycleScopes.of(this@PhotoAlbumSettingActivity).launch(
                    block = PhotoAlbumSettingActivityOnCreateToggleToOnClosure3x1(this@PhotoAlbumSettingActivity)
                )
            }

            override fun toggleToOff(switchView: SwitchView?) {
                switchView?.i(false)
                LifecycleScopes.of(this@PhotoAlbumSettingActivity).launch(
                    block = PhotoAlbumSettingActivityOnCreateToggleToOffClosure3x1(this@PhotoAlbumSettingActivity)
                )
            }
        })
        LifecycleScopes.of(this@PhotoAlbumSettingActivity).launch {
            this@PhotoAlbumSettingActivity.userInfoFlow.collect(
                AlbumInfoCollector(
                    this@PhotoAlbumSettingActivity
                )
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                188 -> {
                    // 图片选择结果回调
                    val result: List<LocalMedia>? = MediaPicker.obtainResult(data)
                    if (result != null && result.size > 0) {
                        GlobalScope.launch(
                            Dispatchers.IO,
                            block = PhotoAlbumSettingActivityOnActivityResultClosure(result, this)
                        )
                    }
                }
            }
        }
    }

    // Adds the tile that opens the media picker when tapped
    fun addPlaceholder() {
        val placeholder = PhotoAlbumAdapter.Item()
        placeholder.isPlaceholder = true
        items.add(placeholder)
    }
}

/*
 * Shows a three-column grid of album photos and opens a full-screen preview when one is tapped.
 * The photos come from the array passed in the launching intent or, when that array is empty, from
 * the current user's profile flow. start puts the title and album extras on the intent. onCreate
 * reads them, converts remote items to AlbumItem, and sends item clicks to openPreview.
 * openPreview gives GPreviewBuilder each cell's on-screen bounds and routes video playback to
 * VideoPreviewActivity.
 */
package com.xy.txsy.userdetails

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.GridSpacingDecoration
import androidx.lifecycle.lifecycleScope
import app.ui.PhotoAlbumAdapter
import app.ui.PhotoAlbumBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.previewlibrary.GPreviewBuilder
import com.xy.txsy.AlbumItem
import com.xy.txsy.BaseActivity
import com.xy.txsy.data.local.ThumbViewInfo
import com.xy.txsy.data.remote.RemoteAlbumItem
import com.xy.txsy.serializers.userInfoFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import java.io.Serializable

class PhotoAlbumActivity : BaseActivity() {

    private lateinit var binding: PhotoAlbumBinding

    /**
     * Both onCreate branches fill this adapter with AlbumItem values, so openPreview can read its
     * data as AlbumItem.
     */
    private val adapter = PhotoAlbumAdapter()

    // 返回按钮
    private fun onBackClick(view: View) {
        finish()
    }

    // 预览图片
    private fun openPreview(
        remoteAlbums: Array<RemoteAlbumItem>,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val thumbViewInfoList = ArrayList<ThumbViewInfo>()
        val albumItems = adapter.data as List<AlbumItem>
        for ((index, item) in albumItems.withIndex()) {
            // A cell that is not laid out (for example, scrolled off-screen) has no view, so
            // findViewByPosition gives null and its bounds stay an empty Rect.
            val bounds = Rect()
            binding.recyclerView.layoutManager?.findViewByPosition(index)?.getGlobalVisibleRect(bounds)
            thumbViewInfoList.add(
                ThumbViewInfo(
                    item.pictureUrl,
                    bounds,
                    item.videoUrl,
                    item.id,
                    item.realAuthenticationFlag
                )
            )
        }
        val builder = GPreviewBuilder.from(this)
            .setData(thumbViewInfoList)
            .setCurrentIndex(position)
        // The custom item fragment is used only when no albums were passed in, that is, when the
        // grid shows the user's own profile album.
        if (remoteAlbums.isEmpty()) {
            builder.setUserFragment(PhotoAlbumPreviewItemFragment::class.java)
        }
        // Video playback is handed off to VideoPreviewActivity with both the video URL and its
        // image URL.
        builder.setOnVideoPlayerListener { videoUrl: String, imageUrl: String ->
            openVideoPreview(
                videoUrl,
                imageUrl
            )
        }.setSingleFling(true).setType(GPreviewBuilder.IndicatorType.Number).start()
    }

    private fun openVideoPreview(videoUrl: String, imageUrl: String) {
        VideoPreviewActivity.start(this, videoUrl, imageUrl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PhotoAlbumBinding.inflate(layoutInflater)

        // 顶部菜单
        binding.titleBar.titleText.text = intent.getStringExtra("title")
        binding.titleBar.backButton.setOnClickListener(this::onBackClick)

        // 初始化相册
        binding.recyclerView.adapter = adapter
        // With 3 columns, 7 photos lay out as rows of 3, 3 and 1.
        binding.recyclerView.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        binding.recyclerView.addItemDecoration(GridSpacingDecoration())
        // start always stores an array under this key, even an empty one, so the non-null cast
        // holds for launches made through start.
        val remoteAlbums = intent.getSerializableExtra("albums") as Array<RemoteAlbumItem>
        if (remoteAlbums.isNotEmpty()) {
            // Null fields become empty strings or 0, because the AlbumItem builder is given
            // non-null values.
            adapter.setList(remoteAlbums.map { remoteAlbumItem ->
                AlbumItem.newBuilder()
                    .setId(remoteAlbumItem.id)
                    .setMediaLibraryId(remoteAlbumItem.mediaLibraryId ?: "")
                    .setMediaType(remoteAlbumItem.mediaType ?: 0)
                    .setVideoUrl(remoteAlbumItem.videoUrl ?: "")
                    .setPictureUrl(remoteAlbumItem.pictureUrl ?: "")
                    .setVideoAuditType(remoteAlbumItem.videoAuditType ?: 0)
                    .setPictureAuditType(remoteAlbumItem.pictureAuditType ?: 0)
                    .setRealAuthenticationFlag(remoteAlbumItem.realAuthenticationFlag ?: 0)
                    .build()
            }.toMutableList())
        } else {
            // 没有传入相册时，使用当前用户资料中的相册
            lifecycleScope.launch {
                // collect keeps running while the activity's lifecycle scope is active, so each
                // new user-info emission replaces the whole list.
                this@PhotoAlbumActivity.userInfoFlow.collect {
                    adapter.setList(it.photoAlbumList)
                }
            }
        }
        // remoteAlbums is captured here so openPreview can decide whether to use the profile-album
        // fragment.
        adapter.setOnItemClickListener { clickedAdapter, view, position ->
            openPreview(
                remoteAlbums,
                clickedAdapter,
                view,
                position
            )
        }

        setContentView(binding.root)
    }

    companion object {
        /**
         * With no arguments, the album array is empty, so the activity falls back to the current
         * user's profile album.
         */
        fun start(
            context: Context,
            title: String = "TA\u7684\u76f8\u518c",
            remoteAlbums: Array<RemoteAlbumItem> = arrayOf()
        ) {
            Log.d("Seven", "\u6253\u5f00\u76f8\u518c: " + remoteAlbums.size)
            val intent = Intent(context, PhotoAlbumActivity::class.java)
            intent.putExtra("title", title)
            // The cast selects the Serializable overload of putExtra, which getSerializableExtra
            // reads back in onCreate.
            intent.putExtra("albums", remoteAlbums as Serializable)
            context.startActivity(intent)
        }
    }
}

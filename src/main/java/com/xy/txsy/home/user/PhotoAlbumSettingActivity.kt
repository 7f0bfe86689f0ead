/*
 * Shows the user's photo album as a three-column grid and lets them add media to it, preview it
 * and toggle the album VIP switch. The adapter is built on the same `items` list the activity
 * holds, so whatever fills or changes that list is what the grid shows. `userInfoFlow` is
 * collected into `AlbumInfoCollector` for as long as the activity lives. Tapping a placeholder
 * tile opens the media picker. Its picks come back through `onActivityResult` under request code
 * 188 and are passed to `PhotoAlbumSettingActivityOnActivityResultClosure` on the IO dispatcher.
 * Tapping any other tile opens a full-screen preview. The switch hands each change to an enable or
 * disable closure.
 */
package com.xy.txsy.home.user

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.iielse.switchbutton.SwitchView
import com.luck.picture.lib.MyPictureSelectorActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.forResult
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureSelectorUIStyle
import com.previewlibrary.GPreviewBuilder
import com.xy.txsy.BaseActivity
import com.xy.txsy.R
import com.xy.txsy.data.local.ThumbViewInfo
import com.xy.txsy.serializers.userInfoFlow
import com.xy.txsy.userdetails.PhotoAlbumPreviewItemFragment
import com.xy.txsy.userdetails.VideoPreviewActivity
import com.xy.txsy.utils.applySystemBarColor
import common.ActivityPhotoAlbumSettingBinding
import app.ui.GridSpacingDecoration
import common.PhotoAlbumAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PhotoAlbumSettingActivity : BaseActivity() {
    /**
     * Starts the screen with a plain intent and no extras.
     */
    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, PhotoAlbumSettingActivity::class.java))
        }
    }

    /**
     * These fields are internal rather than private, so helper classes in this module that receive
     * the activity can read and update them.
     */
    internal lateinit var binding: ActivityPhotoAlbumSettingBinding
    internal lateinit var adapter: PhotoAlbumAdapter
    /**
     * The adapter shares this list, and entries flagged `isPlaceholder` stand for picker tiles
     * rather than album content.
     */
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
                // A placeholder tap opens the picker; any other tap opens the preview.
                if (items[i].isPlaceholder) {
                    var filterType = PictureMimeType.ofAll()
                    // Videos are offered only while the list holds at most one entry. For example,
                    // an empty album holding just the placeholder has size 1 and gets `ofAll()`.
                    // Once there is any other entry, only images can be picked.
                    if (items.size > 1) {
                        filterType = PictureMimeType.ofImage()
                    }
                    // Allows up to 9 picks with no camera and video lengths of 10 to 60 seconds.
                    // The result is routed through `MyPictureSelectorActivity` back to
                    // `onActivityResult` under request code 188.
                    PictureSelector.create(this@PhotoAlbumSettingActivity)
                        .openGallery(filterType)
                        .setPictureUIStyle(PictureSelectorUIStyle.ofDefaultStyle())
                        .maxSelectNum(9)
                        .isCamera(false)
                        .isPreviewImage(true)
                        .recordVideoSecond(60)
                        .videoMaxSecond(60)
                        .videoMinSecond(10)
                        .filterMaxFileSize(1024)
                        .cutOutQuality(60)
                        .forResult(
                            188,
                            MyPictureSelectorActivity::class.java
                        )
                } else {
                    // Builds the preview list from the non-placeholder entries. Each entry carries
                    // the tile's on-screen bounds along with its URLs and flags.
                    val list = ArrayList<ThumbViewInfo>()
                    for ((index, it) in items.withIndex()) {
                        val rect = Rect()
                        // `findViewByPosition` returns null for positions that are not laid out,
                        // so the rect of an off-screen tile stays all zeros.
                        binding.recyclerView.layoutManager?.findViewByPosition(index)?.getGlobalVisibleRect(rect)
                        if (!it.isPlaceholder) {
                            // Relies on every non-placeholder entry having an `albumItem`; `!!`
                            // throws otherwise.
                            list.add(ThumbViewInfo(it.albumItem!!.pictureUrl, rect, it.albumItem!!.videoUrl,it.albumItem!!.id,it.albumItem!!.realAuthenticationFlag))
                        }
                    }
                    // Opens the preview at the tapped position and hands video playback to
                    // `VideoPreviewActivity`.
                    GPreviewBuilder
                        .from(this@PhotoAlbumSettingActivity)
                        .setData(list)
                        .setCurrentIndex(i)
                        .setSingleFling(true)
                        .setOnVideoPlayerListener { url, prev ->
                            VideoPreviewActivity.start(
                                this@PhotoAlbumSettingActivity,
                                url,
                                prev
                            )
                        }
                        .setUserFragment(PhotoAlbumPreviewItemFragment::class.java)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .start()
                }
            }
        })
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(GridSpacingDecoration())
        // Three columns, scrolling vertically.
        binding.recyclerView.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        binding.vipSwitch.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOn(switchView: SwitchView?) {
                // Sets the switch's visible state first, then runs the enable closure in
                // `lifecycleScope`, which is cancelled when the activity is destroyed.
                switchView?.toggleSwitch(true)
                lifecycleScope.launch(
                    block = PhotoAlbumSettingActivityEnableAlbumVipClosure(this@PhotoAlbumSettingActivity)
                )
            }

            override fun toggleToOff(switchView: SwitchView?) {
                // Mirrors `toggleToOn` with the disable closure.
                switchView?.toggleSwitch(false)
                lifecycleScope.launch(
                    block = PhotoAlbumSettingActivityDisableAlbumVipClosure(this@PhotoAlbumSettingActivity)
                )
            }
        })
        // `collect` suspends for as long as the flow emits, so the collector stays active until
        // `lifecycleScope` is cancelled.
        lifecycleScope.launch {
            this@PhotoAlbumSettingActivity.userInfoFlow.collect(
                AlbumInfoCollector(
                    this@PhotoAlbumSettingActivity
                )
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks are ignored.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                188 -> {
                    // 图片选择结果回调
                    val result: List<LocalMedia>? = PictureSelector.obtainMultipleResult(data)
                    // A null or empty selection does nothing.
                    if (result != null && result.size > 0) {
                        // Runs in `GlobalScope`, so the processing is not cancelled if the
                        // activity is destroyed.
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
        // This flag is what routes a tap on the tile to the picker branch of the click listener.
        placeholder.isPlaceholder = true
        // Appended at the end, so the picker tile follows any entries already in the list.
        items.add(placeholder)
    }
}

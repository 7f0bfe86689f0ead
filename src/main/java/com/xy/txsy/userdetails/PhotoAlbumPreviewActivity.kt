/*
 * Shows album items in a full-screen pager and lets the user delete the item on the current page.
 * The caller passes the list, the delete permission and the starting page through companion fields
 * set by start, and onCreate reads them. Deleting asks for confirmation, calls the delete API off
 * the main thread and refreshes login info. A callback on the UI thread then removes the item and
 * refreshes the pager. Video playback through Jzvd is released on pause and gets the first chance
 * to handle back presses.
 */
package com.xy.txsy.userdetails

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.ConfirmDialog2
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentStatePagerAdapter
import app.ui.LoadingDialog
import app.ui.PhotoAlbumPreviewBinding
import cn.jzvd.Jzvd
import com.xy.txsy.AlbumItem
import com.xy.txsy.BaseActivity
import com.xy.txsy.api.api
import com.xy.txsy.data.Sex
import com.xy.txsy.login.LoginUtil
import com.xy.txsy.serializers.userInfoFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class PhotoAlbumPreviewActivity : BaseActivity() {
    private lateinit var binding: PhotoAlbumPreviewBinding
    private lateinit var adapter: FragmentStatePagerAdapter

    companion object {
        /**
         * start stores the caller's own list here. Deletions in onDeleteClick therefore also
         * remove items from the list the caller passed in.
         */
        var albums: MutableList<AlbumItem> = mutableListOf()
        var canDelete = false
        var currentIndex: Int = 0

        fun start(context: Context, albums: MutableList<AlbumItem>, canDelete: Boolean, currentIndex: Int = 0) {
            Companion.albums = albums
            Companion.canDelete = canDelete
            Companion.currentIndex = currentIndex
            context.startActivity(Intent(context, PhotoAlbumPreviewActivity::class.java))
        }

        /**
         * Closes the activity once the last item has been deleted, so the pager is never left with
         * no pages.
         */
        private fun refreshAlbumList(activity: PhotoAlbumPreviewActivity) {
            activity.adapter.notifyDataSetChanged()
            if (albums.isEmpty()) {
                activity.finish()
            }
        }

        fun confirmDelete(activity: FragmentActivity, isWoman: Boolean, id: Int, realAuthenticationFlag: Int, onDeleted: () -> Unit) {
            val msg =
                if (isWoman)
                    "删除真人认证照片后，将删除真人标签、女神标签，且收回真人认证赠送会员时长，确定删除吗？"
                else
                    "删除真人认证照片后，将删除真人标签、男神标签，确定删除吗？"

            // A realAuthenticationFlag of 1 selects the longer warning, worded by gender. Any
            // other value shows the plain confirmation.
            ConfirmDialog2.show(activity.supportFragmentManager, if (realAuthenticationFlag != 1) "确定删除吗？" else msg,
                object : ConfirmDialog2.ConfirmDialogListener {
                    override fun onCancel() {
                    }

                    override fun onConfirm() {
                        LoadingDialog.show(activity)
                        GlobalScope.launch(Dispatchers.IO) {
                            val res = activity.api.deletePhotoAlbums(listOf(id))
                            // On failure only the loading dialog is closed. onDeleted never runs,
                            // so the list and the pager stay unchanged.
                            if (!res.isSuccess) {
                                LoadingDialog.dismiss()
                                return@launch
                            }

                            LoginUtil.fetchLoginInfo(activity)
                            activity.runOnUiThread(onDeleted)
                            LoadingDialog.dismiss()
                        }
                    }
                })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PhotoAlbumPreviewBinding.inflate(layoutInflater)

        binding.simpleToolbar.backBtn.setOnClickListener(this::onBackClick)
        binding.simpleToolbar.titleText.text = ""
        binding.simpleToolbar.rightBtnText.visibility = if (Companion.canDelete) View.VISIBLE else View.GONE
        binding.simpleToolbar.rightBtnText.text = "删除"
        // runBlocking holds the main thread until userInfoFlow emits once. A missing user counts
        // as not a woman.
        val isWoman = runBlocking {
            this@PhotoAlbumPreviewActivity.userInfoFlow.firstOrNull()?.gender == Sex.Woman.value
        }
        binding.simpleToolbar.rightBtnText.setOnClickListener { onDeleteClick(isWoman, it) }

        setContentView(binding.root)

        // With no items the activity closes before the adapter is created.
        if (albums.isEmpty()) {
            finish()
            return
        }

        adapter = PhotoAlbumPagerAdapter(supportFragmentManager)
        binding.viewPager.adapter = adapter
        binding.viewPager.currentItem = currentIndex
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onDeleteClick(isWoman: Boolean, view: View) {
        val currentPage = binding.viewPager.currentItem
        // The item is taken from the page showing at click time. The callback later removes that
        // object rather than an index.
        val item = albums[currentPage]
        confirmDelete(this, isWoman, item.id, item.realAuthenticationFlag) {
            albums.remove(item)
            refreshAlbumList(this)
        }
    }

    override fun onBackPressed() {
        // If the video player consumes the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Stops any video still playing once the screen leaves the foreground.
        Jzvd.releaseAllVideos()
    }
}

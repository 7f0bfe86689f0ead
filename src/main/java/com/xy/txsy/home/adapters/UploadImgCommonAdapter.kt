/*
 * Shows a list of image slots and keeps a trailing blank "+" slot that opens the picture selector.
 * The host must pass its activity result to onActivityResult. The picked images are then uploaded
 * on the IO dispatcher, and each uploaded batch is merged on the UI thread just before the blank
 * slot. The blank slot is dropped once maxCount images are filled and comes back after a delete.
 * listenerSelected receives the filled items after every merge or delete.
 */
package com.xy.txsy.home.adapters

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.MyPictureSelectorActivity
import com.luck.picture.lib.entity.LocalMedia
import com.xy.txsy.R
import com.xy.txsy.api.UpLoader
import com.xy.txsy.data.remote.RemoteUploadImg
import com.luck.picture.lib.forResult
import com.xy.txsy.api.FileType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.ui.StatusBarUtils
import com.bumptech.glide.Glide
import com.luck.picture.lib.PictureSelector
import app.ui.LoadingDialog
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import app.ui.ImageLoadEngine

/**
 * maxCount caps the number of filled slots. When fragment is given, the selector is launched from
 * it; otherwise context is cast to FragmentActivity.
 */
class UploadImgCommonAdapter(private val maxCount: Int = 1, private val fragment: Fragment? = null) :
    BaseQuickAdapter<RemoteUploadImg, BaseViewHolder>(R.layout.item_zhiye_auth) {

    interface SelectionListener {
        fun onListChanged(list: List<RemoteUploadImg>)
    }

    var listenerSelected: SelectionListener? = null

    /**
     * The list starts with one item whose pictureUrl is null, which convert draws as the "+" slot.
     */
    init {
        // ✅ 初始化数据：添加一个空项用于“+”按钮
        addData(RemoteUploadImg(null))
    }

    override fun convert(holder: BaseViewHolder, item: RemoteUploadImg) {
        val iv = holder.getView<ImageView>(R.id.meinv_iv)
        val delImg = holder.getView<View>(R.id.del_img)
        val addImg = holder.getView<View>(R.id.add_img)

        // Any item with a null or empty pictureUrl counts as the blank slot. Both branches set all
        // three views because holders are reused.
        if (TextUtils.isEmpty(item.pictureUrl)) {
            // 显示“+”按钮，隐藏图片和删除按钮
            iv.visibility = View.GONE
            addImg.visibility = View.VISIBLE
            delImg.visibility = View.GONE
        } else {
            iv.visibility = View.VISIBLE
            addImg.visibility = View.GONE
            delImg.visibility = View.VISIBLE
            // 加载图片（已选择 or 远程）
            val localMedia = item.mLocalMedia
            // Items without mLocalMedia load from pictureUrl. Uploaded items carry the picked
            // local file, set in upload, and are drawn from it.
            if (localMedia == null) {
                Glide.with(context).asDrawable().load(item.pictureUrl).into(iv)
            } else {
                StatusBarUtils.loadDrawable(context, localMedia)?.into(iv)
            }
        }

        // ✅ 删除按钮点击回调
        delImg.setOnClickListener { v: View? -> this.onDeleteClick(item, v) }
        // ✅ 整项点击


        holder.itemView.setOnClickListener { v: View? -> onItemClick(item, v) }
    }

    /**
     * If the removed item was from a full list with no blank slot, a blank one is appended. For
     * example, with maxCount 3 and three images, a delete leaves two images plus "+".
     */
    private fun onDeleteClick(media: RemoteUploadImg, view: View?) {
        remove(media)
        // ✅ 如果没有空项（“+”按钮），则自动补一个
        val hasEmptyItem = data.indexOfFirst { item: RemoteUploadImg -> TextUtils.isEmpty(item.pictureUrl) } >= 0

        if (!hasEmptyItem) {
            addData(RemoteUploadImg(null))
        }
        listenerSelected?.onListChanged(this.validImages)
    }

    /**
     * Only the blank slot reacts to a tap; taps on filled items do nothing.
     */
    private fun onItemClick(item: RemoteUploadImg, view: View?) {
        if (TextUtils.isEmpty(item.pictureUrl)) {
            // ✅ 点击“+”按钮，打开图片选择器
            val selectedImages =
                data.count { media: RemoteUploadImg -> !TextUtils.isEmpty(media.pictureUrl) }

            // maxSelectNum is the remaining room, so with maxCount 5 and 2 images the user may
            // pick 3.
            if (selectedImages >= maxCount) {
                StatusBarUtils.showToast("数量受限")
            } else {
                if (fragment != null) {
                    PictureSelector.create(fragment)
                } else {
                    PictureSelector.create(context as FragmentActivity)
                }.openGallery(PictureMimeType.ofImage())
                    .imageEngine(ImageLoadEngine.create())
                    .maxSelectNum(maxCount - selectedImages)
                    .isCamera(false)
                    .isCompress(true)
                    .compressQuality(50) .minimumCompressSize(1024)
                    .forResult(PictureConfig.CHOOSE_REQUEST, MyPictureSelectorActivity::class.java)
            }
        }
    }

    /**
     * Each picked media is uploaded on its own. The toast is posted to Main and the merge runs via
     * runOnUiThread, which needs context to be an Activity.
     */
    private suspend fun upload(paths: List<LocalMedia>) {
        for (path in paths) StatusBarUtils.uploadMedia(
            path, FileType.image, object : UpLoader.UploadListener {
                override fun uploadFinish(code: Int, message: String?, medias: List<RemoteUploadImg>?) {
                    if (medias == null || medias.isEmpty()) {
                        GlobalScope.launch(Dispatchers.Main) {
                            StatusBarUtils.showToast(
                                message ?: "上传失败(${code})"
                            )
                        }
                        return
                    }
                    // Each returned remote item is tagged with the local media it came from, so
                    // convert shows the local file.
                    val uploaded = medias.onEach { it.mLocalMedia = path }.toMutableList()
                    (context as Activity).runOnUiThread { mergeUploaded(uploaded) }
                }
            }
        )
    }

    /**
     * Assumes the last item is the blank slot and inserts new items before it. With maxCount 3,
     * merging [B, C] into [A, +] gives [A, B, C, +]; size minus one is 3, so "+" is removed.
     */
    private fun mergeUploaded(medias: MutableList<RemoteUploadImg>) {
        val now: MutableList<RemoteUploadImg> = data.toMutableList()
        // 将新的远程 url 列表插入到空项之前
        if (now.size > 0) {
            // 插入到最后一个（空项）之前
            now.addAll(now.size - 1, medias)
            if (now.size - 1 >= maxCount) {
                now.removeAt(now.size - 1)
            }
        } else {
            now.addAll(medias)
        }
        setList(now)
        // Same filter as validImages, applied to the merged list.
        listenerSelected?.onListChanged(now.filter { media: RemoteUploadImg -> !TextUtils.isEmpty(media.pictureUrl) })
    }

    val validImages: List<RemoteUploadImg>
        get() = data.filter { media: RemoteUploadImg -> !TextUtils.isEmpty(media.pictureUrl) }

    /**
     * Upload starts only for RESULT_OK with CHOOSE_REQUEST and a non-empty selection.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    val selectList = PictureSelector.obtainMultipleResult(intent)
                    if (selectList != null && selectList.size > 0) {
                        // The dialog is shown on the calling thread and dismissed from the IO
                        // coroutine once upload returns.
                        LoadingDialog.show(context as FragmentActivity)
                        GlobalScope.launch(Dispatchers.IO) {
                            upload(selectList)
                            LoadingDialog.dismiss()
                        }
                    }
                }
            }
        }
    }
}

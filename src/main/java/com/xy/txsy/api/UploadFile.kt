/*
 * Describes one local file to upload, together with the url, ossKey, media id and pixel size
 * filled in around the upload. Once ossKey is set it can be turned into MediaFile or MediaFile2,
 * and getLocalImageSize fills the size by reading only the image header.
 */
package com.xy.txsy.api

import android.graphics.BitmapFactory
import java.io.File

data class UploadFile(
    val filePath: String,
    val fileType: FileType = FileType.image,
    var url: String? = null,
    var ossKey: String? = null,
    var mediaLibraryId: String? = null,
    var width: Int = 0,
    var height: Int = 0
) {
    fun getFileExtension(): String {
        return File(filePath).extension
    }

    fun getLocalImageSize() {
        // Either dimension being non-zero counts as already set; a 0x0 file is read again on each
        // call.
        if (width != 0 || height != 0) {
            //已经设置好
            return
        }
        //视频的默认跳过
        if (isVideo()) {
            return
        }
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true // 不加载 Bitmap 到内存中
        }
        BitmapFactory.decodeFile(filePath, options)
        val imageWidth = options.outWidth
        val imageHeight = options.outHeight
        // BitmapFactory leaves -1 when the header can't be decoded, so width and height then stay
        // 0.
        if (imageWidth != -1 && imageHeight != -1) {
            this.width = imageWidth;
            this.height = imageHeight
        }
    }

    fun getMediaFile(): MediaFile? {
        // A local copy of the var lets the null check smart-cast; a null ossKey gives a null
        // result.
        val ossKey = ossKey
        return if (ossKey == null) null else MediaFile(ossKey, fileType.value, width, height)
    }

    fun getMediaFile2(): MediaFile2? {
        val ossKey = ossKey
        return if (ossKey == null) null else MediaFile2(ossKey, width, height)
    }

    fun isVideo(): Boolean {
        // Only dynamicVideo and video count as video; every other type goes through image
        // measuring.
        return listOf(FileType.dynamicVideo, FileType.video).contains(this.fileType)
    }
}

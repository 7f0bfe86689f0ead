/*
 * Copies an existing image file into the shared image collection through MediaStore, reporting the
 * outcome as true or false instead of throwing.
 */
package common

import android.content.ContentValues
import android.content.Context
import android.os.Environment
import android.provider.MediaStore
import java.io.File

object FileShareUtils {
    // 把图片文件存进系统相册的 Pictures/<dir> 下
    fun saveToGallery(context: Context, file: File, name: String, dir: String): Boolean = runCatching {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            // RELATIVE_PATH exists from Android 10 (API 29) on; e.g. dir "app" files the image
            // under Pictures/app.
            put(MediaStore.MediaColumns.RELATIVE_PATH, "${Environment.DIRECTORY_PICTURES}/$dir")
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        // A null row or stream returns false. Any exception, such as a missing source file,
        // becomes false through getOrDefault.
        resolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } } ?: return false
        true
    }.getOrDefault(false)
}

/*
 * Writes a bitmap as a quality-100 JPEG, creating missing parent folders first and overwriting any
 * existing file.
 */
package common

import android.graphics.Bitmap
import java.io.File

object ImageFileUtils {
    fun saveBitmap(bitmap: Bitmap, file: File) {
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
    }
}

/*
 * Configure the compressor through the chained calls load, threshold and setCompressListener, each
 * of which returns the same instance, then call launch. launch posts onStart to the main looper
 * first, then runs compress on a new thread. Any exception, including a missing source, is caught
 * by runCatching and posted back to the main thread as onError.
 */
package app.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.IOException
import kotlin.concurrent.thread

// 图片压缩：小于阈值(KB)的原样返回，否则按最长边缩小后重新编码为JPEG写入缓存目录；回调在主线程
class ImageCompressor private constructor(private val context: Context) {
    private var source: File? = null
    private var thresholdKb = 100
    private var listener: CompressListener? = null

    fun load(file: File) = apply { source = file }

    fun threshold(kb: Int) = apply { thresholdKb = kb }

    fun setCompressListener(listener: CompressListener) = apply { this.listener = listener }

    fun launch() {
        val handler = Handler(Looper.getMainLooper())
        handler.post { listener?.onStart() }
        thread {
            val result = runCatching { compress(source ?: throw IOException("没有要压缩的图片")) }
            handler.post { result.fold({ listener?.onSuccess(it) }, { listener?.onError(it) }) }
        }
    }

    private fun compress(file: File): File {
        if (!file.isFile) throw IOException("图片不存在: ${file.path}")
        // The size is compared in bytes as a Long, so kb*1024 cannot overflow Int. With the
        // default of 100, files up to 102400 bytes are returned unchanged.
        if (file.length() <= thresholdKb * 1024L) return file
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, bounds)
        var sample = 1
        // Example: a 5000 px longest side gives 5000/2=2500 ≥ 1280, so sample becomes 2; then
        // 5000/4=1250 < 1280, so the loop stops. That decodes at about 2500 px. If the bounds
        // decode fails, the size is -1 and sample stays 1.
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) sample *= 2
        val bitmap = BitmapFactory.decodeFile(file.path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: throw IOException("无法解码图片: ${file.path}")
        // Every call creates a new file in the cache directory, and the caller owns it.
        val out = File.createTempFile("compress_", ".jpg", context.cacheDir)
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        bitmap.recycle()
        return out
    }

    companion object {
        private const val MAX_SIDE = 1280
        private const val QUALITY = 60

        /**
         * Keeps the application context so that an Activity is not held by the compressor.
         */
        fun with(context: Context) = ImageCompressor(context.applicationContext)
    }
}

/*
 * Collects helpers for status bar flags and insets, analytics events, a contact-info check,
 * toasts, Glide image loading and media upload. Toasts run through a main-looper handler. Every
 * media method first resolves one local file through localPath, so previews and uploads read the
 * same file.
 */
package app.ui

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.huawei.hms.analytics.HiAnalytics
import com.luck.picture.lib.entity.LocalMedia
import com.xy.txsy.DemoApplication
import com.xy.txsy.api.FileType
import com.xy.txsy.api.UpLoader
import com.xy.txsy.api.UploadFile
import java.io.File
import jp.wasabeef.glide.transformations.BlurTransformation
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

object StatusBarUtils {
    private val handler = Handler(Looper.getMainLooper())

    fun setLightStatusBar(window: Window) = setDarkIcons(window, true)

    /**
     * Only the light-status-bar bit is set or cleared, and other flags keep their values. The
     * light flag makes the bar's icons dark.
     */
    fun setDarkIcons(window: Window, dark: Boolean) {
        val flags = window.decorView.systemUiVisibility
        window.decorView.systemUiVisibility =
            if (dark) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    /**
     * The flags are assigned outright, so any visibility flags set earlier are cleared.
     */
    fun setImmersive(window: Window) {
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    // 沉浸式页面：把状态栏高度加到这些视图的上内边距
    fun addTopInsetViews(vararg views: View) {
        for (view in views) {
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
                val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
                v.setPadding(v.paddingLeft, top, v.paddingRight, v.paddingBottom)
                insets
            }
        }
    }

    fun setStatusBarColor(window: Window) {
        window.statusBarColor = Color.TRANSPARENT
    }

    fun reportEvent(name: String) {
        HiAnalytics.getInstance(DemoApplication.instance).onEvent(name, Bundle())
    }

    // 开通会员的入口编号
    fun setVipSource(source: Int) = reportEvent("vip_source_$source")

    // 是否含有疑似联系方式（长度在 min..max 之间、带数字的字母数字串，如手机号、微信号、QQ号）
    fun containSensitiveInfo(text: String?, min: Int, max: Int): Boolean =
        Regex("[A-Za-z0-9_\\-]+").findAll(text ?: "").any { m ->
            m.value.length in min..max && m.value.any { it.isDigit() }
        }

    /**
     * Posting lets background threads call this, and the application context ties the toast to no
     * activity.
     */
    fun showToast(msg: String) {
        handler.post { Toast.makeText(DemoApplication.instance, msg, Toast.LENGTH_SHORT).show() }
    }

    fun loadImage(url: String?, imageView: ImageView, placeholder: Int, gaussianBlur: Boolean) {
        // One resource serves as both placeholder and error image. With blur on,
        // BlurTransformation runs with radius 25 and sampling 3.
        val request = Glide.with(imageView).load(url).placeholder(placeholder).error(placeholder)
        (if (gaussianBlur) request.transform(BlurTransformation(25, 3)) else request).into(imageView)
    }

    fun loadDrawable(context: Context, media: LocalMedia): RequestBuilder<*>? =
        Glide.with(context).load(localPath(media))

    fun uploadMedia(media: LocalMedia, type: FileType, listener: UpLoader.UploadListener) {
        UpLoader.getInstance().uploadFile(UploadFile(localPath(media), type), type, listener)
    }

    fun uploadMedia(medias: List<LocalMedia>, type: FileType, listener: UpLoader.UploadListener) {
        UpLoader.getInstance().uploadFiles(medias.map { UploadFile(localPath(it), type) }, type, listener)
    }

    // 以本地文件构造 multipart 表单项；文件不存在时返回 null
    fun uploadMedia(partName: String, media: LocalMedia): MultipartBody.Part? {
        val file = File(localPath(media))
        // A missing path, a directory or an empty file all give null, so callers must handle an
        // absent part.
        if (!file.isFile || file.length() == 0L) return null
        // The part is always typed image/jpeg, whatever the media actually is.
        return MultipartBody.Part.createFormData(partName, file.name, file.asRequestBody("image/jpeg".toMediaType()))
    }

    /**
     * Tries the cropped path, then the compressed path, then the real path, skipping any that is
     * null or empty. For example, with no cutPath and a compressPath set, the compressed file is
     * used. media.path is the last resort.
     */
    private fun localPath(media: LocalMedia): String = listOf(media.cutPath, media.compressPath, media.realPath)
        .firstOrNull { !it.isNullOrEmpty() } ?: media.path
}

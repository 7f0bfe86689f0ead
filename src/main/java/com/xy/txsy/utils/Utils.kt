package com.xy.txsy.utils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import androidx.activity.ComponentActivity
import app.PermissionListener
import app.ui.PermissionCallback
import app.ui.PermissionHelper
import app.ui.StatusBarUtils
import com.xy.txsy.DemoApplication
import java.io.File
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Eleven digits: a 1, then 3 to 9, then nine more digits.
 */
fun phoneNumValidator(phone: String): Boolean = Regex("^1[3-9]\\d{9}$").matches(phone)

// 生日格式 yyyy-MM-dd
fun getAgeFromBirthday(birthday: String): Int {
    // Unparseable input is logged and gives age 0.
    val date = try {
        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday)
    } catch (e: Exception) {
        Log.w("Utils", "bad birthday $birthday")
        null
    } ?: return 0
    val born = Calendar.getInstance().apply { time = date }
    val now = Calendar.getInstance()
    var age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR)
    // One year less if this year's birthday has not come yet. For example, someone born in June
    // gets one year less when checked in May.
    if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH) ||
        now.get(Calendar.MONTH) == born.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH)) age--
    return age
}

fun Long.formatDateMillis(): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(this)

fun getUmengChannel(): String {
    val app = DemoApplication.instance
    val info = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
    return info.metaData?.getString("UMENG_CHANNEL") ?: ""
}

fun getUserAgent(): String = System.getProperty("http.agent") ?: "Android"

fun requestStoragePermission(activity: Activity, callback: PermissionCallback) {
    // From API 33, image access uses READ_MEDIA_IMAGES instead of READ_EXTERNAL_STORAGE.
    val permission = if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
    if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
        // If already granted, the callback fires at once without the helper.
        callback.onGranted()
    } else {
        PermissionHelper.with(activity as ComponentActivity).request(permission).withCallback(object : PermissionListener {
            override fun onGranted(permissions: MutableList<String>?, all: Boolean) = callback.onGranted()
            override fun onDenied(permissions: MutableList<String>, never: Boolean) = callback.onDenied()
        })
    }
}

fun nullToEmpty(s: String?): String = s ?: ""

fun isSameDay(t1: Long, t2: Long, tz: TimeZone): Boolean {
    // Compares calendar days in tz, not 24-hour spans.
    val format = SimpleDateFormat("yyyyMMdd", Locale.CHINA).apply { timeZone = tz }
    return format.format(t1) == format.format(t2)
}

// 删除目录里的全部内容，保留目录本身
fun clearDirectory(dir: File) {
    // listFiles returns null for a missing or unreadable dir, and then nothing is deleted.
    dir.listFiles()?.forEach { it.deleteRecursively() }
}

fun bitmapToPngBytes(bitmap: Bitmap): ByteArray =
    ByteArrayOutputStream().use { out ->
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        out.toByteArray()
    }

// 微信号：6-20位，字母开头，可含字母、数字、下划线和减号；不合规时提示
fun validateWechatId(wechat: String): Boolean {
    // Valid input returns true straight away, so the toast appears only on failure.
    val message = when {
        wechat.isEmpty() -> "请输入微信号"
        !Regex("^[a-zA-Z][a-zA-Z0-9_-]{5,19}$").matches(wechat) -> "请输入正确的微信号"
        else -> return true
    }
    StatusBarUtils.showToast(message)
    return false
}

fun applySystemBarColor(activity: Activity, color: Int) {
    // The same color is used for both the status bar and the navigation bar.
    activity.window.statusBarColor = color
    activity.window.navigationBarColor = color
}

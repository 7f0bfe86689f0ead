/*
 * Checks runtime permissions, requests them the classic way with an optional rationale toast, and
 * opens the app's settings page. It also offers a fluent Request that registers its own result
 * launcher. request must store the permissions before withCallback, which launches them and
 * filters the result.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.PermissionListener

// 运行时权限：检查与申请，结果回调给 PermissionListener
object PermissionHelper {

    fun hasPermissions(context: Context, vararg permissions: String): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    // 直接申请权限，结果回到页面的 onRequestPermissionsResult；系统建议说明时先提示理由
    fun requestPermissions(activity: Activity, rationale: String, requestCode: Int, vararg permissions: String) {
        // The rationale toast is only a hint; the request is sent right after it in every case.
        if (permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }) StatusBarUtils.showToast(rationale)
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }

    fun with(activity: ComponentActivity) = Request(activity)

    // 打开本应用的权限设置页
    fun requestPermissions(activity: Activity, permissions: List<String>) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        intent.putExtra("permissions", permissions.toTypedArray())
        activity.startActivity(intent)
    }

    class Request(private val activity: ComponentActivity) {
        private var permissions = emptyArray<String>()

        fun request(vararg permissions: String) = apply { this.permissions = arrayOf(*permissions) }

        fun withCallback(listener: PermissionListener) {
            // lateinit lets the result callback unregister its own launcher after the first
            // result. This cleanup is needed because registering through the registry without a
            // lifecycle owner leaves it to the caller.
            lateinit var launcher: ActivityResultLauncher<Array<String>>
            launcher = activity.activityResultRegistry.register(
                "PermissionHelper", ActivityResultContracts.RequestMultiplePermissions()
            ) { result ->
                launcher.unregister()
                // A permission counts as denied when its result is false or absent. For example,
                // if CAMERA and RECORD_AUDIO are requested and only CAMERA is granted, denied
                // holds RECORD_AUDIO.
                val denied = permissions.filter { result[it] != true }.toMutableList()
                if (denied.isEmpty()) {
                    listener.onGranted(permissions.toMutableList(), true)
                } else {
                    // The flag is true when no denied permission would show a rationale. After a
                    // denial, that is how the platform signals that its dialog will no longer
                    // appear.
                    listener.onDenied(denied, denied.none { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) })
                }
            }
            launcher.launch(permissions)
        }
    }
}

/*
 * Replaces the picture selector's permission dialog with an immediate cancel that carries a flag.
 * It also adds a forResult that opens a chosen Activity subclass. isExitByPermissionRejected reads
 * the flag back, so a null result Intent or one without the extra counts as false.
 */
package com.luck.picture.lib

import android.app.Activity
import android.content.Intent

// 相册选择页：存储权限被拒绝时带标记退出，由调用方改用默认头像
class MyPictureSelectorActivity : PictureSelectorActivity() {

    companion object {
        private const val EXTRA_PERMISSION_REJECTED = "exitByPermissionRejected"

        @JvmStatic
        fun isExitByPermissionRejected(data: Intent?): Boolean =
            data?.getBooleanExtra(EXTRA_PERMISSION_REJECTED, false) == true
    }

    override fun showPermissionsDialog(isCamera: Boolean, permissions: Array<out String>?, errorMsg: String?) {
        setResult(Activity.RESULT_CANCELED, Intent().putExtra(EXTRA_PERMISSION_REJECTED, true))
        finish()
    }
}

fun PictureSelectionModel.forResult(requestCode: Int, activityClass: Class<out Activity>) {
    // Reads the library's private selector field by reflection, which throws NoSuchFieldException
    // if that field is renamed. The started Intent has no extras, and nothing starts when the
    // selector has neither a fragment nor an activity.
    val selector = PictureSelectionModel::class.java.getDeclaredField("selector")
        .apply { isAccessible = true }.get(this) as PictureSelector
    val fragment = selector.fragment
    if (fragment != null) {
        fragment.startActivityForResult(Intent(fragment.requireContext(), activityClass), requestCode)
        return
    }
    val activity = selector.activity ?: return
    activity.startActivityForResult(Intent(activity, activityClass), requestCode)
}

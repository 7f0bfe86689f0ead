/*
 * Routes a permission result to the camera activity: a grant starts the camera, a denial shows a
 * toast and closes it.
 */
package com.xy.txsy.home.user

import app.PermissionListener
import app.ui.StatusBarUtils

/**
 * @Description: 申请相机权限回调
 */
class PermissionCallback(private val activity: CameraActivity) : PermissionListener {
    /**
     * Starts the camera even when all is false, that is, when only some permissions were granted.
     */
    override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
            activity.startCamera()   // 权限获取成功，手动启动摄像头
    }
 
    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
        StatusBarUtils.showToast("请打开SD卡和相机权限后再尝试")
        // Closes the activity on every denial, whatever the value of never.
        activity.finish()
    }
}

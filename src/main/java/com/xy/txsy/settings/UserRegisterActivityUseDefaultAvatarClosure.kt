/*
 * Suspend block that sets the registering user's avatar to the default, loads it into the image
 * view with a fallback icon, then refreshes the submit button.
 */
package com.xy.txsy.settings

import app.ui.StatusBarUtils
import com.xy.txsy.R
import kotlinx.coroutines.CoroutineScope

// 权限被拒绝时改用默认头像
class UserRegisterActivityUseDefaultAvatarClosure(
    val activity: UserRegisterActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.userInfo.setAvatarId("default")
        StatusBarUtils.loadImage(
            activity.userInfo.avatarUrl,
            activity.binding.selectImgIv,
            R.mipmap.user_default_icon,
            false
        )
        // The button refresh is posted to the UI thread because invoke may run on another thread.
        activity.runOnUiThread {
            activity.updateSubmitButton()
        }
    }
}

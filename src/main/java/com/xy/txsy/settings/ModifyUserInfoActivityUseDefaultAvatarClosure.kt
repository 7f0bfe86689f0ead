/*
 * Suspending closure that sets the activity's user info to the default avatar, reloads the avatar
 * image view from avatarUrl with a default placeholder, then calls onInfoChanged.
 */
package com.xy.txsy.settings

import app.ui.StatusBarUtils
import com.xy.txsy.R
import kotlinx.coroutines.CoroutineScope

class ModifyUserInfoActivityUseDefaultAvatarClosure(
    private val activity: ModifyUserInfoActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.userInfo.setAvatarId("default")
        StatusBarUtils.loadImage(
            activity.userInfo.avatarUrl,
            activity.binding.selectImgIv,
            R.mipmap.user_default_icon,
            false,
        )
        // Posting to the UI thread keeps onInfoChanged on the main thread whichever dispatcher
        // runs this closure.
        activity.runOnUiThread {
            activity.onInfoChanged()
        }
    }
}

/*
 * Logs out in stages: the server logout through api, then the IM SDK logout, whose callback blanks
 * the stored token fields and opens the login screen.
 */
package com.xy.txsy.home.user

import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.xy.txsy.MainActivity
import com.xy.txsy.api.api
import com.xy.txsy.serializers.tokenStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SettingActivityLogoutClosure(
    private val activity: SettingActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = activity.api.logout()
        result.isSuccess()
        // Runs whatever the server result was; the IM callback, not this closure, finishes the
        // logout.
        V2TIMManager.getInstance().logout(object : V2TIMCallback {
            override fun onSuccess() {
                // The SDK callback is not a coroutine, so the suspending store update gets one of
                // its own.
                GlobalScope.launch {
                    activity.tokenStore.updateData {
                        it.toBuilder()
                            .setToken("")
                            .setMemberId("")
                            .setTencentIMSDKAppId("")
                            .setTencentIMUserSig("")
                            .build()
                    }
                    // Navigation starts only after the blanked credentials have been stored.
                    activity.runOnUiThread { MainActivity.navigateToLogin(activity) }
                }
            }

            // an IM logout failure still logs out here
            override fun onError(code: Int, desc: String?) = onSuccess()
        })
    }
}

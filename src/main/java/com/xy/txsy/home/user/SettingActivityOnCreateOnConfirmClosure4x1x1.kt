package com.xy.txsy.home.user

import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.xy.txsy.MainActivity
import com.xy.txsy.api.getApi
import com.xy.txsy.serializers.getTokenStore2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SettingActivityOnCreateOnConfirmClosure4x1x1(
    private val activity: SettingActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val node = activity.getApi().logout()
        node.isSuccess()
        V2TIMManager.getInstance().logout(object : V2TIMCallback {
            override fun onSuccess() {
                GlobalScope.launch {
                    activity.getTokenStore2().update {
                        it.toBuilder()
                            .setToken("")
                            .setMemberId("")
                            .setTencentIMSDKAppId("")
                            .setTencentIMUserSig("")
                            .build()
                    }
                }
                MainActivity.navigateToLogin(activity)
            }

            // IM logout failures are ignored
            override fun onError(code: Int, desc: String?) {
            }
        })
    }
}

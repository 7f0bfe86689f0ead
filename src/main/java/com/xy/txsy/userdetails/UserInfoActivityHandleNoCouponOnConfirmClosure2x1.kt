/*
 * Unlocks the viewed member's WeChat through the application-wide API and shows it with the flag
 * true when it is non-empty. Unlike confirmClickVip, an empty value never leads to payment.
 */
package com.xy.txsy.userdetails

import com.xy.txsy.DemoApplication
import com.xy.txsy.api.api
import kotlinx.coroutines.CoroutineScope

class UserInfoActivityHandleNoCouponOnConfirmClosure2x1(private val activity: UserInfoActivity) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val apiModel = DemoApplication.instance.api
        val response = apiModel.unlockMemberWechat(activity.memberId)
        if (response.isSuccess && response.data != null) {
            if (response.data!!.weChat.isNotEmpty()) {
                activity.showWeChatInfo(response.data?.weChat, true)
            }
        }
    }
}

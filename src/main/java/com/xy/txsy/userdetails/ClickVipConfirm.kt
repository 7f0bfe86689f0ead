/*
 * Asks the server to unlock the viewed member's WeChat. A non-empty value is shown with the flag
 * false. An empty value opens the payment choice only when the response says payment is needed. A
 * failed or empty response does nothing.
 */
package com.xy.txsy.userdetails

import com.xy.txsy.api.api

suspend fun confirmClickVip(activity: UserInfoActivity) {
    val apiModel = activity.api
    val response = apiModel.unlockMemberWechat(activity.memberId)
    if (response.isSuccess && response.data != null) {
        if (response.data!!.weChat.isNotEmpty()) {
            activity.showWeChatInfo(response.data!!.weChat, false)
        } else {
            if (response.data!!.isNeedPay) {
                activity.payOnceOrVip()
            }
        }
    }
}

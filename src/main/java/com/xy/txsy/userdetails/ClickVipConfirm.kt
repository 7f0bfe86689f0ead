package com.xy.txsy.userdetails

import com.xy.txsy.api.getApi

suspend fun confirmClickVip(activity: UserInfoActivity) {
    val apiModel = getApi(activity)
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

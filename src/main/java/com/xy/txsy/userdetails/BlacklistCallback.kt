/*
 * Logs the result of adding the viewed member to the instant-messaging blacklist, using the member
 * id read from the activity. Neither success nor failure changes any state, and the error code and
 * description are not logged.
 */
package com.xy.txsy.userdetails

import com.tencent.imsdk.v2.V2TIMFriendOperationResult
import com.tencent.imsdk.v2.V2TIMValueCallback
import app.ui.Logger

class BlacklistCallback(private val activity: UserInfoActivity) : V2TIMValueCallback<List<V2TIMFriendOperationResult>> {

    override fun onSuccess(list: List<V2TIMFriendOperationResult>?) {
        Logger.debug(UserInfoActivity.TAG, "加入tim黑名单成功！" + activity.memberId)
    }

    override fun onError(code: Int, desc: String?) {
        Logger.debug(UserInfoActivity.TAG, "加入tim黑名单失败！" + activity.memberId)
    }

}

/*
 * Logs whether an IM SDK friend-list operation failed or succeeded, and nothing else, adding the
 * activity's memberId to each message.
 */
package com.xy.txsy.userdetails

import com.tencent.imsdk.v2.V2TIMFriendOperationResult
import com.tencent.imsdk.v2.V2TIMValueCallback
import app.ui.Logger

class BlacklistRemoveCallback(private val activity: UserInfoActivity) : V2TIMValueCallback<List<V2TIMFriendOperationResult?>?> {
    /**
     * The error code and desc are dropped, so only the memberId reaches the log.
     */
    override fun onError(code: Int, desc: String?) {
        Logger.info(UserInfoActivity.TAG, "移除tim黑名单失败！" + activity.memberId)
    }

    override fun onSuccess(v2TIMFriendOperationResults: List<V2TIMFriendOperationResult?>?) {
        Logger.info(UserInfoActivity.TAG, "移除tim黑名单成功！" + activity.memberId)
    }
}

/*
 * Toggles the shown member's blacklist state: it reports the state to the server and, only on
 * success, flips the activity's flag, shows a toast and mirrors the change into the IM blacklist.
 */
package com.xy.txsy.userdetails

import com.tencent.imsdk.v2.V2TIMManager
import com.xy.txsy.api.Api
import com.xy.txsy.api.api
import app.ui.StatusBarUtils
import kotlinx.coroutines.CoroutineScope

class UserInfoActivityToggleBlacklistClosure(private val activity: UserInfoActivity) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val repo = activity.api.addLikeOrNotLike(
            Api.LikeOrNotLikeInfo(
                memberId = activity.memberId,
                status = if (activity.blacklisted) 1 else 0
            )
        )
        if (repo.isSuccess) {
            // The flip comes before the toast and IM calls so both read the new state; a failed
            // request changes nothing.
            activity.blacklisted = !activity.blacklisted
            // The toast is posted to the UI thread whatever dispatcher runs this coroutine.
            activity.runOnUiThread {
                StatusBarUtils.showToast(
                    if (activity.blacklisted) {
                        "加入黑名单成功！"
                    } else {
                        "移出黑名单成功!"
                    }
                )
            }

            // keep the IM blacklist in step with the new state
            if (activity.blacklisted) {
                V2TIMManager.getFriendshipManager().addToBlackList(mutableListOf(activity.memberId), BlacklistCallback(activity))
            } else {
                V2TIMManager.getFriendshipManager().deleteFromBlackList(mutableListOf(activity.memberId), BlacklistRemoveCallback(activity))
            }
        }
    }
}

/*
 * Stores each emitted UserInfo on the activity as a builder, then refreshes its views on the UI
 * thread.
 */
package com.xy.txsy.settings

import com.xy.txsy.UserInfo
import kotlinx.coroutines.flow.FlowCollector

class UserInfoCollector(private val activity: ModifyUserInfoActivity) : FlowCollector<UserInfo> {
    override suspend fun emit(value: UserInfo) {
        activity.userInfo = value.toBuilder()
        activity.runOnUiThread {
            // The refresh is skipped once the activity is finishing.
            if (!activity.isFinishing) {
                activity.fillViews(activity.userInfo)
                activity.onInfoChanged()
            }
        }
    }
}

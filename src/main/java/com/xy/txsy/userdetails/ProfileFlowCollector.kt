/*
 * Each emitted user profile is rendered on the activity first, and then a user-info load is
 * triggered.
 */
package com.xy.txsy.userdetails

import com.xy.txsy.UserInfo
import kotlinx.coroutines.flow.FlowCollector

class ProfileFlowCollector(private val activity: UserInfoActivity) : FlowCollector<UserInfo> {

    override suspend fun emit(value: UserInfo) {
        activity.setMineUi(value)
        activity.triggerLoadUserInfo()
    }

}

package com.xy.txsy.userdetails

import com.xy.txsy.UserInfo

class UserInfoActivityUpdateWechatClosure2x1(private val activity: UserInfoActivity) : suspend (UserInfo) -> UserInfo {

    // builds from the activity's current mineUi, not from the passed value
    override suspend fun invoke(userInfo: UserInfo): UserInfo {
        return activity.mineUi.toBuilder()
            .setRemainingTimes(activity.mineUi.remainingTimes - 1)
            .build()
    }
}

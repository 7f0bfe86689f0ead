/*
 * Suspending function that rebuilds a UserInfo with remainingTimes one lower and no floor, so 3
 * gives 2 and 0 gives -1.
 */
package com.xy.txsy.userdetails

import com.xy.txsy.UserInfo

class UserInfoActivityUpdateWechatClosure2x1(private val activity: UserInfoActivity) : suspend (UserInfo) -> UserInfo {

    override suspend fun invoke(userInfo: UserInfo): UserInfo {
        return userInfo.toBuilder()
            .setRemainingTimes(userInfo.remainingTimes - 1)
            .build()
    }
}

/*
 * Gives the user info as a suspending function by waiting for the first value of the activity's
 * userInfoFlow.
 */
package com.xy.txsy.automaticresponse

import com.xy.txsy.UserInfo
import com.xy.txsy.serializers.userInfoFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

// 开启自动回复时需要的UserInfo（suspend 获取）
class AutomaticResponseActivityToggleToOnUserInfoClosure(
    private val activity: AutomaticResponseActivity
) : suspend (CoroutineScope) -> UserInfo {
    /**
     * Each call collects the flow again and returns only its first emission.
     */
    override suspend fun invoke(scope: CoroutineScope): UserInfo =
        activity.userInfoFlow.first()
}

package com.xy.txsy.home.user

import com.xy.txsy.serializers.getTokenStore2
import kotlinx.coroutines.CoroutineScope

class SettingActivityOnCreateToggleToOnClosure11x1(
    private val activity: SettingActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.getTokenStore2().update(SettingActivityOnCreateToggleToOnClosure11x1x1())
    }
}

package com.xy.txsy.home.user

import com.xy.txsy.serializers.tokenStore
import kotlinx.coroutines.CoroutineScope

class SettingActivityOnCreateToggleToOnClosure11x1(
    private val activity: SettingActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.tokenStore.updateData(SettingActivityOnCreateToggleToOnClosure11x1x1())
    }
}

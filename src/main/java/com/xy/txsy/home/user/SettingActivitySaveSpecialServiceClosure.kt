/*
 * Saves the special-service setting by passing a SettingActivityEnableSpecialServiceClosure to
 * tokenStore.updateData as its transform.
 */
package com.xy.txsy.home.user

import com.xy.txsy.serializers.tokenStore
import kotlinx.coroutines.CoroutineScope

class SettingActivitySaveSpecialServiceClosure(
    private val activity: SettingActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.tokenStore.updateData(SettingActivityEnableSpecialServiceClosure())
    }
}

package com.xy.txsy

import com.xy.txsy.serializers.getTokenStore2
import kotlinx.coroutines.CoroutineScope

class SplashActivityHandleLogicClosure2x1x1x1(
    private val activity: SplashActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.getTokenStore2().updateData {
            it.toBuilder()
                .setAgreementPrivacy19(true)
                .build()
        }
        DemoApplication.Companion.getActivityCount().initSdks()
        activity.afterAgree()
    }
}

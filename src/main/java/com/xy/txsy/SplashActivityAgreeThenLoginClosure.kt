/*
 * Records the privacy agreement in the token store, then initializes the SDKs and continues the
 * activity's login; the awaited store write finishes before either step starts.
 */
package com.xy.txsy

import com.xy.txsy.serializers.tokenStore
import kotlinx.coroutines.CoroutineScope

class SplashActivityAgreeThenLoginClosure(
    private val activity: SplashActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.tokenStore.updateData {
            it.toBuilder()
                .setAgreementPrivacy19(true)
                .build()
        }
        DemoApplication.instance.initSdks()
        activity.agreeAndLogin()
    }
}

/*
 * Marks the privacy agreement as accepted in the token store, takes the chat info from the
 * activity's launching intent, initializes the SDKs, then starts fetching the user's info.
 */
package com.xy.txsy

import app.ui.IntentUtils
import com.xy.txsy.serializers.tokenStore
import kotlinx.coroutines.CoroutineScope

class SplashActivityAgreeThenFetchUserInfoClosure(
    private val activity: SplashActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.tokenStore.updateData {
            it.toBuilder()
                .setAgreementPrivacy19(true)
                .build()
        }
        activity.chatInfo = IntentUtils.getChatInfo(activity.intent)
        DemoApplication.instance.initSdks()
        activity.handleFetchUserInfo()
    }
}

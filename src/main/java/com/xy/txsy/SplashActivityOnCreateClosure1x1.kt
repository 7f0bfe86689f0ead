package com.xy.txsy

import app.ui.IntentUtils
import com.xy.txsy.serializers.getTokenStore2
import kotlinx.coroutines.CoroutineScope

class SplashActivityOnCreateClosure1x1(
    private val activity: SplashActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.getTokenStore2().updateData {
            it.toBuilder()
                .setAgreementPrivacy19(true)
                .build()
        }
        activity.chatInfo = IntentUtils.getChatInfo(activity.intent)
        DemoApplication.Companion.getActivityCount().initSdks()
        activity.handleFetchUserInfo()
    }
}

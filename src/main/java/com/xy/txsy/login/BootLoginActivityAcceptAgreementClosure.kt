/*
 * Records privacy-agreement acceptance in the token store, starts the SDKs, then reads the stored
 * device id, generating and saving one only when it is null or empty; the resulting id is logged
 * either way.
 */
package com.xy.txsy.login

import android.text.TextUtils
import com.xy.txsy.DemoApplication
import com.xy.txsy.serializers.tokenFlow
import com.xy.txsy.serializers.tokenStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import app.ui.DeviceUtil
import app.ui.Logger

// Marks the privacy agreement as accepted, then makes sure a device id is stored.
class BootLoginActivityAcceptAgreementClosure(
    private val bootLoginActivity: BootLoginActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        bootLoginActivity.tokenStore.updateData { pref -> pref.toBuilder().setAgreementPrivacy19(true).build() }
        // Runs only after the acceptance flag has been written to the store.
        DemoApplication.instance.initSdks()

        // first() reads one snapshot of the stored Token instead of collecting later updates.
        var deviceId: String? = bootLoginActivity.tokenFlow.first().deviceId
        // Treats both null and "" as missing, so an existing id is never replaced.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceUtil.getDeviceId()
            bootLoginActivity.tokenStore.updateData { pref -> pref.toBuilder().setDeviceId(deviceId).build() }
        }
        Logger.info("Kestrel", "deviceId -> $deviceId")
    }
}

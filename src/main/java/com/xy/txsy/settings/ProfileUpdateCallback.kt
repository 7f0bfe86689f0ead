/*
 * Logs the outcome of a self-profile modification under the activity's tag: errors log the raw
 * code and a description converted by ErrorMessageConverter, and success logs one info line.
 */
package com.xy.txsy.settings

import app.ui.Logger
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.qcloud.tuicore.util.ErrorMessageConverter

class ProfileUpdateCallback : V2TIMCallback {
    override fun onError(code: Int, desc: String) {
        Logger.error(
            ModifyUserInfoActivity.TAG,
            "modifySelfProfile err code = $code, desc = ${ErrorMessageConverter.convertIMError(code, desc)}",
        )
    }

    override fun onSuccess() {
        Logger.info(ModifyUserInfoActivity.TAG, "modifySelfProfile success")
    }
}

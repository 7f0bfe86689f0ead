package com.xy.txsy.settings

import app.ui.AppLog
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.qcloud.tuicore.util.ErrorMessageConverter

class ModifySelfProfileCallback : V2TIMCallback {

    override fun onError(code: Int, desc: String) {
        AppLog.error(
            ModifyUserInfoActivity.tag(),
            "modifySelfProfile err code = $code, desc = " + ErrorMessageConverter.convertIMError(code, desc)
        )
    }

    override fun onSuccess() {
        AppLog.info(ModifyUserInfoActivity.tag(), "modifySelfProfile success")
    }
}

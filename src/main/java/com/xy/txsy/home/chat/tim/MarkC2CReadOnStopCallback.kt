/*
 * Receives the result of an IM SDK call and only logs it; neither branch retries or changes any
 * state.
 */
package com.xy.txsy.home.chat.tim

import app.ui.Logger
import com.tencent.imsdk.v2.V2TIMCallback
import com.xy.txsy.home.user.ConversationFragment

class MarkC2CReadOnStopCallback: V2TIMCallback {
    /**
     * On failure, the log keeps the SDK's error code and description so the cause can be traced.
     */
    override fun onError(code: Int, desc: String) {
        Logger.error(ConversationFragment.tag, "markC2CMessageAsRead failure, code:$code, desc:$desc")
    }

    override fun onSuccess() {
        Logger.error(ConversationFragment.tag, "markC2CMessageAsRead success")
    }
}

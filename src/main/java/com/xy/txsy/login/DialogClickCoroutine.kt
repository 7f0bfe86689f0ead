/*
 * Shows a confirmation dialog over the current activity with agreement text built by LoginUtil.
 * Accepting it clicks the one-tap login button found by VerifyManager, so agreeing both confirms
 * the terms and starts login.
 */
package com.xy.txsy.login

import android.view.View
import app.ui.ConfirmDialog
import app.ui.VerifyManager
import com.xy.txsy.DemoApplication
import kotlinx.coroutines.CoroutineScope

class DialogClickCoroutine(private val agreementTitle: String?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ConfirmDialog.show(
            DemoApplication.currentActivity,
            "用户协议和隐私政策",
            LoginUtil.buildAgreementText(
                true,
                agreementTitle,
                DemoApplication.currentActivity
            ),
            "同意并登录",
            "不同意",
            true,
            false,
            listener = { onAgreeClick(it) },
            cancelListener = { onDisagreeClick(it) }
        )
    }
}

// 同意后触发一键登录按钮
private fun onAgreeClick(view: View) {
    // Null-safe call: if VerifyManager has no login button, agreeing does nothing.
    VerifyManager.findLoginButton()?.performClick()
}

private fun onDisagreeClick(view: View) {
}

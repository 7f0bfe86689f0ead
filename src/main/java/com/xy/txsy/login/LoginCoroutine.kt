/*
 * Starts the verification login from the given activity and reports results to the supplied
 * VerifyListener; the coroutine scope argument is not used.
 */
package com.xy.txsy.login

import androidx.appcompat.app.AppCompatActivity
import app.ui.VerifyManager
import cn.jiguang.verifysdk.api.VerifyListener
import kotlinx.coroutines.CoroutineScope

class LoginCoroutine(
    private val activity: AppCompatActivity,
    private val listener: VerifyListener
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        VerifyManager.startLogin(activity, listener)
    }
}

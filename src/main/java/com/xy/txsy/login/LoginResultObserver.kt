/*
 * Decides the login path from the current value of VerifyManager's state LiveData whenever it
 * emits: the success code dismisses the loading dialog and starts one-click login with the given
 * listener, and the fallback code dismisses it and opens password login.
 */
package com.xy.txsy.login

import androidx.appcompat.app.AppCompatActivity
import app.ui.LoadingDialog
import app.ui.Logger
import androidx.lifecycle.Observer
import app.ui.VerifyManager
import cn.jiguang.verifysdk.api.VerifyListener
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

//根据状态结果启动一键登录或跳转密码登录
class LoginResultObserver<T>(
    private val activity: AppCompatActivity,
    private val listener: VerifyListener
) : Observer<T> {
    override fun onChanged(value: T) {
        Logger.error("JVerification", "回调observe result->" + VerifyManager.stateLiveData.value)
        // The emitted value itself is ignored, so any state other than the two codes leaves the
        // dialog showing and does nothing.
        val state = VerifyManager.stateLiveData.value
        if (state == VerifyManager.successCode()) {
            LoadingDialog.dismiss()
            // GlobalScope.launch without a dispatcher runs startLogin on Dispatchers.Default.
            GlobalScope.launch {
                VerifyManager.startLogin(
                    activity,
                    listener
                )
            }
        } else if (state == VerifyManager.fallbackCode()) {
            LoadingDialog.dismiss()
            // runOnUiThread runs at once when already on the main thread and otherwise posts the
            // activity start.
            activity.runOnUiThread(Runnable {
                LoginByPwdActivity.start(
                    activity,
                )
            })
        }
    }
}

/*
 * Wraps the JVerification SDK in a singleton. init posts PENDING; on SDK init code 8000 it runs
 * preLogin with a 5000 ms limit. The state then ends in SUCCESS if preLogin returns code 7000, or
 * FALLBACK for any other preLogin code or any other init code. The constants are private, so
 * callers compare stateLiveData against pendingCode, successCode and fallbackCode.
 */
package app.ui

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.VerifyListener

// 极光一键登录：初始化与预取号状态、登录页的登录按钮
object VerifyManager {
    private const val PENDING = 0
    private const val SUCCESS = 1
    private const val FALLBACK = 2

    val stateLiveData = MutableLiveData<Int?>()
    private var loginView: View? = null
    private var operator = ""

    interface OperatorListener {
        fun onOperatorSelected(operator: String)
    }

    fun pendingCode() = PENDING
    fun successCode() = SUCCESS
    fun fallbackCode() = FALLBACK

    fun init(context: Context) {
        stateLiveData.postValue(PENDING)
        JVerificationInterface.init(context) { code, _ ->
            if (code == 8000) {
                JVerificationInterface.preLogin(context, 5000) { preCode, content ->
                    if (preCode == 7000) operator = content ?: ""
                    // postValue can be called from any thread. operator is assigned before the
                    // state is posted, so an observer that sees SUCCESS reads it already filled.
                    stateLiveData.postValue(if (preCode == 7000) SUCCESS else FALLBACK)
                }
            } else {
                stateLiveData.postValue(FALLBACK)
            }
        }
    }

    fun startLogin(activity: AppCompatActivity, listener: VerifyListener) {
        JVerificationInterface.loginAuth(activity, listener)
    }

    // 预取号得到的运营商，用于展示对应的认证服务条款
    fun setOperatorListener(listener: OperatorListener) {
        // Calls back at once with the stored operator, which stays empty until a preLogin returns
        // 7000.
        listener.onOperatorSelected(operator)
    }

    fun bindLoginView(view: View?) {
        loginView = view
    }

    fun findLoginButton(): View? = loginView
}

/*
 * Runs the startup login screen. On creation it registers for login events, and it shows the
 * agreement dialog while the stored agreement flag is false; every resume re-reads install-trace
 * parameters for an invite code. A click on the login view starts a one-tap login. A successful
 * result fills in a device id if needed, then sends the login token, invite code and stored device
 * id to the server. It stores the reply, fetches the login info and navigates on. The invite code
 * field is the state shared between the install-trace callback and the login request, so the
 * callback must have run before login for the code to be sent.
 */
package com.xy.txsy.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import cn.net.shoot.sharetracesdk.AppData
import cn.net.shoot.sharetracesdk.ShareTrace
import cn.net.shoot.sharetracesdk.ShareTraceInstallListener
import app.ui.ConfirmDialog2
import app.ui.DeviceUtil
import app.ui.LoadingDialog
import app.ui.Logger
import app.ui.StatusBarUtils
import com.xy.txsy.BaseActivity
import com.xy.txsy.R
import com.xy.txsy.api.Api
import com.xy.txsy.api.api
import com.xy.txsy.data.LoginEvent
import com.xy.txsy.serializers.tokenStore
import com.xy.txsy.serializers.tokenFlow
import com.xy.txsy.utils.WebActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicReference
import kotlin.system.exitProcess

class BootLoginActivity : BaseActivity() {


    /**
     * Empty until the install-trace callback in onResume finds a "code=" parameter; whatever value
     * it holds when login succeeds goes into the login request.
     */
    private var inviteCode = ""

    companion object {
        /**
         * Class.toString() gives the class name with a "class " prefix, so log lines carry that
         * whole string.
         */
        private val TAG = BootLoginActivity::class.java.toString()
        val logTag: String get() = TAG

        private fun onLoginClicked(activity: BootLoginActivity, view: View) {
            Logger.info("JVerification", "点击登录")
            LoginUtil.login(activity) { code, loginToken, message, json ->
                handleLoginResult(activity, code, loginToken, message, json)
            }
        }

        /**
         * Only code 6000 leads anywhere; any other code returns without touching the dialog, the
         * store or navigation.
         */
        private fun handleLoginResult(activity: BootLoginActivity, code: Int, loginToken: String?, message: String?, json: JSONObject) {
            val params = mutableMapOf<String, Any>(
                "type" to 0
            )
            if (code == 6000) {
                //登录成功
                GlobalScope.launch(Dispatchers.IO) {
                    // The holder lets the store-update closure receive the device id chosen here.
                    val deviceId = AtomicReference<String?>()
                    deviceId.set(activity.tokenFlow.first().deviceId)
                    // A device id already in the token store is kept; only an empty one is
                    // replaced with one from DeviceUtil and written back.
                    if (TextUtils.isEmpty(deviceId.get())) {
                        deviceId.set(DeviceUtil.getDeviceId())
                        activity.tokenStore.updateData(BootLoginActivityStoreDeviceIdClosure(deviceId))
                    }
                    if (TextUtils.isEmpty(deviceId.get())) { //如果还是null
                        deviceId.set("")
                    }
                    val rsp = activity.api.login(
                        Api.LoginData(1, "", 1, "", loginToken, activity.inviteCode, activity.tokenFlow.first().deviceId)
                    )
                    Logger.debug(logTag, "login 一键: ${rsp}")
                    // A failed response only closes the loading dialog; the user stays on this
                    // screen and can tap login again.
                    if (!rsp.isSuccess) {
                        LoadingDialog.dismiss()
                        return@launch
                    }
                    params["result"] = "success"
                    // The success path assumes data is present; a successful response with null
                    // data throws here.
                    val rspData = rsp.data!!
                    Logger.info(logTag, "token:***")
                    Logger.info(logTag, "memberId:" + rspData.memberId)
                    // The login info is saved before fetchLoginInfo runs, so that call runs after
                    // the reply is stored.
                    activity.tokenStore.updateData(BootLoginActivityStoreLoginInfoClosure(rspData))
                    val info = LoginUtil.fetchLoginInfo(activity)
                    //获取低量阈值标识
                    LoginUtil.fetchThresholdFlagSwitch(activity)
                    LoadingDialog.dismiss()
                    // With no login info there is no event and no navigation, so the screen stays
                    // open after the dialog closes.
                    if (info != null) {
                        // This activity is itself subscribed, so onLogin also calls finish on the
                        // main thread.
                        EventBus.getDefault().post(LoginEvent(""))
                        activity.runOnUiThread {
                            LoginUtil.navigateAfterLogin(
                            activity,
                            info
                            )
                        activity.finish()
                        }
                    }
                }
            }
        }


        /**
         * Confirm runs cb; cancel ends the whole process (see AgreementDialogCallback).
         */
        fun showAgreementDialog(activity: AppCompatActivity, cb: () -> Unit) {
                ConfirmDialog2.show(
                    activity.supportFragmentManager,
                    buildAgreementText(activity),
                    AgreementDialogCallback(cb),
                    "同意", "不同意，退出APP",
                    title = "用户协议和隐私政策",
                    contentGravity = Gravity.LEFT
                )

        }


        fun start(context: Context) {
            val starter = Intent(context, BootLoginActivity::class.java)
            context.startActivity(starter)
        }



        fun startClearTask(context: Context) {
            val starter = Intent(context, BootLoginActivity::class.java)
            // CLEAR_TASK takes effect only together with NEW_TASK, so the launched login screen
            // becomes the only activity in a fresh task.
            starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(starter)
        }

/**
 * Builds the agreement body: a lead-in sentence, two clickable titles joined by "和", then four
 * numbered permission notes.
 */
fun buildAgreementText(activity: AppCompatActivity): SpannableStringBuilder{
    val spannableStringBuilder = SpannableStringBuilder()
    spannableStringBuilder.append("我们非常重视保护您的个人信息和隐私，请您充分阅读并确认")
    val userAgreement = SpannableString("《用户协议》")
    // EXCLUSIVE_EXCLUSIVE keeps the link from spreading onto text appended right before or after
    // the title.
    userAgreement.setSpan(UserAgreementSpan(activity), 0, userAgreement.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    spannableStringBuilder.append(userAgreement)
    spannableStringBuilder.append("和")

    val privacyPolicy = SpannableString("《隐私政策》")
    privacyPolicy.setSpan(PrivacyPolicySpan(activity), 0, privacyPolicy.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    spannableStringBuilder.append(privacyPolicy)

    spannableStringBuilder.append("，点击同意即表示您已阅读并同意前述协议及以下约定：\n\n")
    spannableStringBuilder.append("1、在您使用内容发布服务时，我们可能申请相册、摄像头、麦克风权限\n\n")
    spannableStringBuilder.append("2、在使用基于地理位置信息的服务时，如：推荐附近异性，我们可能申请地理位置权限\n\n")
    spannableStringBuilder.append("3、为保障您正常使用我们的服务及您的账号安全，我们将申请使用设备信息权限和存储权限并收集并缓存设备信息及日志信息(Android ID、安装列表、设备序列号、传感器、MAC)\n\n")
    spannableStringBuilder.append("4、您可以在手机系统或APP设置菜单管理上述权限\n")

    return spannableStringBuilder
}


        class UserAgreementSpan(private val activity: AppCompatActivity) : ClickableSpan() {
            override fun onClick(widget: View) {
                Log.d("Kestrel", "点击用户协议")
                WebActivity.start(activity, "用户协议", "https://app.example/user-protocol")
            }

            /**
             * Draws the link in the agreement colour with no underline, instead of the default
             * link styling.
             */
            override fun updateDrawState(ds: TextPaint) {
                ds.setColor(activity.resources.getColor(R.color.text_color_agreement))
                ds.isUnderlineText = false
            }
        }

        class PrivacyPolicySpan(private val activity: AppCompatActivity) : ClickableSpan() {
            override fun onClick(widget: View) {
                Log.d("Kestrel", "点击隐私政策")
                WebActivity.start(activity, "隐私政策", "https://app.example/privacy-protocol")

            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = activity.resources.getColor(R.color.text_color_agreement)
                ds.isUnderlineText = false
            }
        }

        /**
         * Bridges the dialog's two buttons to the caller's callback or to process exit.
         */
        class AgreementDialogCallback(private val cb: () -> Unit)
            : ConfirmDialog2.ConfirmDialogListener{
            override fun onConfirm() {
                cb()
            }

            override fun onCancel() {
                // Declining the agreement ends the process with status 0 instead of only closing
                // the screen.
                exitProcess(0)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setImmersive(window)
        StatusBarUtils.setStatusBarColor(window)
        lifecycleScope.launch {
            // The stored agreement flag is read once per creation; while it is false the dialog
            // appears again on each launch.
            if (!tokenFlow.first().agreementPrivacy19) {
                runOnUiThread {
                    showAgreementDialog(this@BootLoginActivity) {
                        // The accept handling runs as its own coroutine on this activity's
                        // lifecycle scope, so it is cancelled if the activity is destroyed.
                        lifecycleScope.launch(
                            block = BootLoginActivityAcceptAgreementClosure(this@BootLoginActivity)
                        )
                    }
                }

            }
        }
        //注册eventbus
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_boot_login)
        // The lambda passes this activity so the companion's static login helpers can read
        // inviteCode and call finish.
        findViewById<View>(R.id.login_tv).setOnClickListener { view -> onLoginClicked(this, view) }
    }

    override fun onDestroy() {
        // Unregistering here matches the registration in onCreate, so the bus drops this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    //授权登录完成
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(ev: LoginEvent) {
        // 退出当前Activity
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a later result can overwrite an invite code found earlier.
        ShareTrace.getInstallTrace(object : ShareTraceInstallListener {

            override fun onInstall(appData: AppData?) {
                Log.i(logTag, "appData=$appData")
                Logger.warn(logTag, "appData=$appData")
                if (appData?.paramsData != null) {
                    // Takes everything after the first "code=": for "a=1&code=XY12", p is 4 and
                    // the substring starts at 9, giving "XY12"; with no match inviteCode stays as
                    // it was.
                    val p = appData.paramsData.indexOf("code=")
                    if (p >= 0) {
                        inviteCode = appData.paramsData.substring(p + "code=".length)
                    }
                }
            }

            // Errors are only logged; inviteCode keeps its previous value, empty by default.
            override fun onError(code: Int, msg: String?) {
                Logger.warn(logTag, "Get install trace info error. code=$code,msg=$msg")
            }
        })
    }
}

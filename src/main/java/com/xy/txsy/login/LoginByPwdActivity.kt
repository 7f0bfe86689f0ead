/*
 * Runs a phone-number and SMS-code login screen: the user enters a number, requests a code, types
 * it in and logs in once the user agreement is accepted. onCreate wires every view listener,
 * registers with EventBus and opens the keyboard. A phone formatter feeds onPhoneChanged, which
 * keeps the normalized number in `phone` and enables or disables the get-code button. A captcha
 * result, pushed as a CaptchaResultEvent or passed to setCaptchaResult, is stored and then
 * re-clicks get-code, so its ticket and randstr go out with the SMS request. Login runs on a
 * background coroutine that makes sure a device id is stored, sends the invite code captured in
 * onResume, saves the returned login info and navigates on.
 */
package com.xy.txsy.login

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import cn.net.shoot.sharetracesdk.AppData
import cn.net.shoot.sharetracesdk.ShareTrace
import cn.net.shoot.sharetracesdk.ShareTraceInstallListener
import com.google.gson.Gson
import com.xy.txsy.BaseActivity
import com.xy.txsy.R
import com.xy.txsy.api.Api
import com.xy.txsy.api.api
import com.xy.txsy.data.CaptchaResultEvent
import com.xy.txsy.data.LoginEvent
import com.xy.txsy.serializers.tokenStore
import com.xy.txsy.serializers.tokenFlow
import com.xy.txsy.utils.WebActivity
import com.xy.txsy.utils.phoneNumValidator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicReference
import app.ui.ConfirmDialog
import app.ui.DeviceUtil
import app.ui.DialogHelper
import app.ui.LoadingDialog
import app.ui.LoginByPwdBinding
import app.ui.Logger
import app.ui.PhoneFormatter
import app.ui.StatusBarUtils

class LoginByPwdActivity : BaseActivity() {
    /**
     * Assigned in onCreate before any listener is attached; every handler reads views through it.
     */
    private lateinit var binding: LoginByPwdBinding

    companion object {

        private val TAG = LoginByPwdActivity::class.java.toString()

        fun start(context: Context) {
            context.startActivity(Intent(context, LoginByPwdActivity::class.java))
        }

    }

    /**
     * Non-null only while the 60-second resend countdown runs; onPhoneChanged checks it so typing
     * cannot re-enable the button mid-countdown.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Null until a captcha result arrives; after that its ticket and randstr accompany every code
     * request.
     */
    private var captchaResult: CaptchaResult? = null

    /**
     * Holds the number with "+" stripped by onPhoneChanged; onLoginClick overwrites it from the
     * field with spaces removed.
     */
    private var phone = ""

    /**
     * Set in onResume from install-trace params; stays empty when no "code=" appears.
     */
    private var inviteCode = ""

    //返回点击
    private fun onBackClick(v: View) {
        finish()
    }

    private fun onAgreeToggleClick(v: View) {
        // Setting isChecked also fires onAgreeChecked, so the login button restyles; the checkbox
        // image is swapped by hand here, as in onDialogAgreeClick and onCreate.
        binding.agreeCb.isChecked = !binding.agreeCb.isChecked
        binding.agreeCb.setBackgroundResource(if (binding.agreeCb.isChecked) R.mipmap.ic_agree_selected else R.mipmap.ic_agree_unselect)
    }

    //获取验证码点击
    private fun onGetCodeClick(v: View) {
        if (phoneNumValidator(phone)) {
            // 获取验证码
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    // Runs on the IO dispatcher; both captcha fields are null when no captcha
                    // result has been stored yet.
                    val repo = api.sendLoginPhoneCode(phone, captchaResult?.ticket, captchaResult?.randstr)
                    // Views may only be touched on the main thread, so the response is handled
                    // there.
                    runOnUiThread {
                        if (repo.isSuccess) {
                            binding.getCodeBtn.isEnabled = false
                            updateCodeButton()
                            // 60000 ms total with 1000 ms ticks; the label shows whole seconds
                            // left, e.g. 59999 ms shows "59s".
                            countDownTimer = object : CountDownTimer(60000, 1000) {
                                override fun onTick(millisUntilFinished: Long) {
                                    binding.getCodeBtn.text = "${millisUntilFinished / 1000}s"
                                }
                                override fun onFinish() {
                                    binding.getCodeBtn.text = "验证码"
                                    binding.getCodeBtn.isEnabled = true
                                    updateCodeButton()
                                    // Clearing the field lets onPhoneChanged control the button
                                    // again.
                                    countDownTimer = null
                                }
                            }.apply { start() }
                        } else if (repo.code == 401) {
                            DialogHelper.show(supportFragmentManager)
                        }
                    }
                } catch (e: Throwable) {
                    // Network or parsing errors end here, leaving the button state unchanged.
                    e.printStackTrace()
                    StatusBarUtils.showToast("获取验证码失败，请稍后重试")
                }
            }
        } else {
            StatusBarUtils.showToast("手机号格式不正确")
        }
    }

    private fun onPhoneChanged(phone_: String) {
        // E.g. "+13800000000" becomes "13800000000" before validation.
        phone = phone_.replace("+", "")
        // During a countdown the button stays disabled whatever is typed.
        if (countDownTimer == null) {
            binding.getCodeBtn.isEnabled = phoneNumValidator(phone)
            updateCodeButton()
        }
    }

    private fun onAgreeChecked(v: CompoundButton, checked: Boolean) {
        updateLoginButton()
    }

    //登录点击
    private fun onLoginClick(v: View) {
        // Drops the spaces the "### #### ####" pattern inserts, e.g. "138 0000 0000" becomes
        // "13800000000".
        phone = binding.phoneEt.text.toString().replace(" ", "")
        if (TextUtils.isEmpty(phone)) {
            StatusBarUtils.showToast("请输入手机号！")
            return
        }
        Log.d("Seven", "phone --> $phone")
        if (!phoneNumValidator(phone)) {
            StatusBarUtils.showToast("手机号格式不正确！")
            return
        }
        val authCode = binding.authCodeEt.text.toString()
        if (TextUtils.isEmpty(authCode)) {
            StatusBarUtils.showToast("请输入验证码！")
            return
        }
        // The agreement check comes after the input checks, so input errors are reported first;
        // agreeing in the dialog re-clicks login.
        if (!binding.agreeCb.isChecked) {
            ConfirmDialog.show(this, "用户协议和隐私政策", LoginUtil.buildAgreementText(false, "", this), "同意", "不同意", true, false, { v ->
                onDialogAgreeClick(v)
            }, { v ->
                onDialogDisagreeClick(v)
            })
            return
        }

        // Shown before the coroutine starts; the success, failure and exception paths below each
        // dismiss it.
        LoadingDialog.show(this)

        GlobalScope.launch(Dispatchers.IO) {
            try {
                // AtomicReference lets the value be replaced and handed to
                // LoginByPwdActivityStoreDeviceIdClosure for persisting.
                val deviceId = AtomicReference<String?>(tokenFlow.first().deviceId)
                // A new id is fetched and stored only when none is saved yet.
                if (deviceId.get().isNullOrEmpty()) {
                    deviceId.set(DeviceUtil.getDeviceId())
                    tokenStore.updateData(LoginByPwdActivityStoreDeviceIdClosure(deviceId))
                }
                // Falls back to an empty string when DeviceUtil yields nothing.
                if (deviceId.get().isNullOrEmpty()) {
                    deviceId.set("")
                }

                // Api.LoginData takes its fields by position; the device id is read from tokenFlow
                // again here.
                val repTxsy = api.login(Api.LoginData(1, authCode, 0, phone, "", inviteCode, tokenFlow.first().deviceId))
                Logger.error(TAG, repTxsy.data.toString())
                Logger.warn(TAG, "after api ${repTxsy == null} $repTxsy")
                Logger.debug(TAG, "login: " + repTxsy)

                if (repTxsy.isSuccess) {
                    // A successful response is expected to carry data; a null here throws and is
                    // caught below.
                    val loginInfo = repTxsy.data!!
                    // Login info is stored first, because fetchLoginInfo and
                    // fetchThresholdFlagSwitch run after it.
                    tokenStore.updateData(LoginByPwdActivityStoreLoginInfoClosure(loginInfo))

                    val userInfo = LoginUtil.fetchLoginInfo(this@LoginByPwdActivity)
                    LoginUtil.fetchThresholdFlagSwitch(this@LoginByPwdActivity)

                    LoadingDialog.dismiss()

                    // If userInfo is null the dialog closes and the screen stays open with no
                    // message.
                    userInfo?.let {
                        EventBus.getDefault().post(LoginEvent(""))

                        // Navigation and finish must run on the main thread.
                        runOnUiThread {
                            LoginUtil.navigateAfterLogin(this@LoginByPwdActivity, it)

                            finish()
                        }
                    }
                    return@launch
                } else {
                    LoadingDialog.dismiss()
                }

            } catch (e: Throwable) {
                e.printStackTrace()
                LoadingDialog.dismiss()
                Logger.warn(TAG, e.message.toString())
                return@launch
            }

        }
    }

    /**
     * performClick re-runs onLoginClick, which now passes the agreement check.
     */
    private fun onDialogAgreeClick(v: View) {
        binding.agreeCb.isChecked = true
        binding.agreeCb.setBackgroundResource(R.mipmap.ic_agree_selected)
        binding.loginBtn.performClick()
    }

    /**
     * Declining leaves the box unchecked and the user on this screen.
     */
    private fun onDialogDisagreeClick(v: View) {

    }

    /**
     * An empty ticket stores the result without requesting a code.
     */
    fun setCaptchaResult(captchaResult_: CaptchaResult) {
        captchaResult = captchaResult_
        if (!TextUtils.isEmpty(captchaResult_.ticket)) {
            // 获取验证码
            binding.getCodeBtn.performClick()
        }
    }

    /**
     * Builds "agree" text with two clickable segments, each opening WebActivity with a title and
     * page; the padding spaces widen each tap target.
     */
    private fun buildAgreementText(): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        builder.append("我已阅读并同意")
        val spannableString = SpannableString(" 用户协议 ")
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(v: View) {
                Logger.debug(TAG, "点击用户协议")
                WebActivity.start(this@LoginByPwdActivity, "用户协议","https://www.app.example/user-protocol")
            }

            override fun updateDrawState(ds: TextPaint) {
                // Colours the link text and drops the default underline so both links share one
                // style.
                ds.color = resources.getColor(R.color.text_color_agreement);
                ds.isUnderlineText = false; // 去掉下划线
            }
        }, 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(spannableString)
        builder.append("和")
        val spannableString2 = SpannableString(" 隐私政策 ")
        spannableString2.setSpan(object : ClickableSpan() {
            override fun onClick(v: View) {
                Logger.debug("Seven", "点击隐私政策")
                WebActivity.start(this@LoginByPwdActivity, "隐私政策","https://www.app.example/privacy-protocol")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = resources.getColor(R.color.text_color_agreement)
                ds.isUnderlineText = false
            }
        }, 0, spannableString2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        builder.append(spannableString2)

        return builder
    }

    /**
     * Only repaints the background; the button stays clickable and onLoginClick repeats the checks
     * with messages.
     */
    private fun updateLoginButton() {
        val enabled = !TextUtils.isEmpty(binding.phoneEt.text.toString()) && !TextUtils.isEmpty(binding.authCodeEt.text.toString()) && binding.agreeCb.isChecked
        binding.loginBtn.setBackgroundResource(if (enabled) R.drawable.button_login_bg else R.drawable.button_login_bg_unable)
    }

    /**
     * Reads isEnabled, so callers must set isEnabled before calling this.
     */
    private fun updateCodeButton() {
        val enabled: Boolean = binding.getCodeBtn.isEnabled
        binding.getCodeBtn.setBackgroundResource(if (enabled) R.drawable.bg_get_phone_code else R.drawable.bg_get_phone_code_unable)
        binding.getCodeBtn.setTextColor(Color.parseColor(if (enabled) "#FF6236FF" else "#666666"))
    }

    /**
     * Delivered on the main thread, so the button can be clicked directly; the event carries JSON
     * parsed into CaptchaResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCaptchaResultEvent(captchaResultEvent: CaptchaResultEvent) {
        Log.i("Seven", "receive CaptchaResultEvent")
        var captchaResultData = Gson().fromJson(captchaResultEvent.result, CaptchaResult::class.java)
        // An empty ticket leaves any earlier captchaResult in place and sends nothing.
        if (!TextUtils.isEmpty(captchaResultData.ticket)) {
            captchaResult = captchaResultData;
            binding.getCodeBtn.performClick()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, ahead of the content view being set.
        StatusBarUtils.setDarkIcons(window, false)
        super.onCreate(savedInstanceState)
        binding = LoginByPwdBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.backBtn.setOnClickListener { v -> onBackClick(v) }
        val protocolTv = binding.protocolTv
        protocolTv.text = buildAgreementText()
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        protocolTv.movementMethod = LinkMovementMethod.getInstance()
        protocolTv.setHighlightColor(Color.TRANSPARENT) // 去掉点击背景色
        binding.getCodeBtn.setOnClickListener { v -> onGetCodeClick(v) }
        binding.phoneEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateLoginButton()
            }
        })
        // The formatter's onChange feeds onPhoneChanged, while the TextWatcher above only restyles
        // the login button.
        PhoneFormatter().pattern("### #### ####").defaultValue("").onChange { s -> onPhoneChanged(s) } .attachTo(binding.phoneEt)
        binding.authCodeEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateLoginButton()
            }
        })
        binding.agreeCb.setOnCheckedChangeListener { v: CompoundButton, checked: Boolean -> onAgreeChecked(v, checked) }
        binding.loginBtn.setOnClickListener { v -> onLoginClick(v) }
        binding.agreeCb.isChecked = false
        binding.agreeToggle.setOnClickListener { v -> onAgreeToggleClick(v) }
        // Applies the unchecked image to match the initial state set above.
        binding.agreeCb.setBackgroundResource(if (binding.agreeCb.isChecked) R.mipmap.ic_agree_selected else R.mipmap.ic_agree_unselect)


        // Registered here and unregistered in onDestroy, pairing the EventBus subscription with
        // this activity's lifetime.
        EventBus.getDefault().register(this)

        // One-shot 500 ms delay before focusing the phone field; the task cancels its own timer so
        // the timer thread ends.
        val focusTimer = Timer()
        focusTimer.schedule(object : TimerTask() {
            override fun run() {
                focusTimer.cancel()
                runOnUiThread{
                    binding.phoneEt.requestFocus()
                    val inputMethodManager =  getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.showSoftInput(binding.phoneEt, 0)
                }
            }
        }, 500)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending ticks from updating views after the activity is gone.
        countDownTimer?.cancel()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Queried on every resume; inviteCode is replaced only when a code is found.
        ShareTrace.getInstallTrace(object : ShareTraceInstallListener {
            override fun onInstall(appData: AppData?) {
                appData?.let {
                    val params = it.paramsData
                    params?.let {
                        val index = it.indexOf("code=")
                        if (index >= 0) {
                            // index + 5 skips "code=", so "a=1&code=XYZ" gives "XYZ"; everything
                            // after it is kept, including any later parameters.
                            inviteCode = params.substring(index + 5)
                        }
                    }
                }
            }

            // Errors are ignored and inviteCode keeps its previous value.
            override fun onError(code: Int, message: String?) {

            }
        })
    }

}

/*
 * Drives phone-number login. login() checks whether one-click verification can run and falls back
 * to password login when it can't. For a ready or pending SDK state it builds the custom
 * authorization page first, then starts or observes the login flow. After authentication,
 * fetchLoginInfo copies the remote profile into the local user-info store.
 * fetchThresholdFlagSwitch loads tab, switch and IM settings into DemoApplication globals and then
 * signs in to Tencent IM, and navigateAfterLogin routes complete profiles to the main screen and
 * incomplete ones to registration.
 */
package com.xy.txsy.login

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.ui.DensityUtils
import app.ui.LoadingDialog
import app.ui.Logger
import app.ui.VerifyManager
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.PrivacyBean
import cn.jiguang.verifysdk.api.VerifyListener
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo
import com.xy.txsy.DemoApplication
import com.xy.txsy.MainActivity
import com.xy.txsy.R
import com.xy.txsy.UserInfo
import com.xy.txsy.api.api
import com.xy.txsy.data.Sex
import com.xy.txsy.data.ThresholdFlagSwitch
import com.xy.txsy.data.remote.RemoteUserInfo
import com.xy.txsy.serializers.tokenFlow
import com.xy.txsy.serializers.userInfoStore
import com.xy.txsy.serializers.userInfoFlow
import com.xy.txsy.settings.UserRegisterActivity
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class LoginUtil {
    companion object {

        private const val TAG = "Kite"

        /**
         * Mutable holder that collectLoginViews fills in place; either field stays null when no
         * matching view exists in the tree.
         */
        data class CbAndLogin(var cb: CheckBox?, var login: View?)

        /**
         * Depth-first walk of the tree. The early return is checked only on entry, so the loop
         * still scans the rest of the current group. A later direct CheckBox child therefore
         * replaces an earlier one, and recursion into nested groups stops only once both fields
         * are set.
         */
        private fun collectLoginViews(group: ViewGroup, result: CbAndLogin) {
            if (result.cb != null && result.login != null) {
                return
            }
            val n = group.childCount
            for (i in 0 until n) {
                val childView: View = group.getChildAt(i)
                if (childView is CheckBox) {
                    result.cb = childView
                } else if (childView is TextView && childView.text == "本机号码一键登录") {
                    result.login =
                        childView.parent as View
                } else if (childView is ViewGroup) {
                    // 递归获取容器内的view
                    collectLoginViews(childView, result)
                }
            }
        }

        /**
         * 查找登录相关页面的view
         * @param group 最外层的view
         */
        internal fun findLoginViews(group: ViewGroup): CbAndLogin {
            // A fresh holder per call keeps results from earlier searches out of this one.
            val result = CbAndLogin(null, null)
            collectLoginViews(group, result)
            Logger.info(
                TAG, "login btn: ${result.login}"
            )
            Logger.info(
                TAG, "login id: ${result.login?.id}"
            )
            return result
        }

        /**
         * Builds the SDK's custom authorization page and registers it through
         * setCustomUIWithConfig. It must run before the page is shown, which is why login calls it
         * in both the success and pending branches. It adds three overlay views: a header with a
         * back arrow, an invisible cover over the login button, and an other-phone link.
         */
        @SuppressLint("ResourceType")
        private fun setupOneClickUi(activity: AppCompatActivity) {
            val topLp = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            val topView = View.inflate(activity, R.layout.view_login_top_info, null)
            topView.layoutParams = topLp
            // A high z keeps the header drawn above the SDK's own page content.
            topView.z = 1000F
            topView.findViewById<ImageView>(R.id.backIv).setOnClickListener(::onBackClicked)
            topView.findViewById<TextView>(R.id.text).text = HtmlCompat.fromHtml("已为你精选<font color='#7668FF'>1314</font>位优质异性，登录后可见", HtmlCompat.FROM_HTML_MODE_COMPACT)

            val fastLp = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            val fastView = View.inflate(activity, R.layout.view_cover_fast_login, null)
            // The top margin of 494 equals the setLogBtnOffsetY(494) value below, so this cover
            // lies over the SDK's one-click button.
            fastLp.topMargin = DensityUtils.dp2px(activity, 494)
            fastLp.addRule(RelativeLayout.CENTER_HORIZONTAL)
            fastView.layoutParams = fastLp
            fastView.z = 1000F
            // Alpha 0 with VISIBLE makes the cover unseen but still able to receive taps, which go
            // to onOperatorLoginClicked.
            fastView.alpha = 0F
            fastView.visibility = View.VISIBLE

            val pwdLp = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            val pwdView = View.inflate(activity, R.layout.view_login_by_other_phone, null)
            pwdLp.topMargin = DensityUtils.dp2px(activity, 450)
            pwdLp.addRule(RelativeLayout.CENTER_HORIZONTAL)
            pwdLp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            pwdView.layoutParams = pwdLp
            pwdView.viewTreeObserver.addOnGlobalLayoutListener(
                GlobalLayoutListener(
                    pwdView,
                    false,
                    fastView
                )
            )

            // Back arrow for the privacy page's navigation bar.
            val backView = ImageView(activity).apply {
                setImageResource(R.drawable.ic_back_arrow_black)
                val paddingSize = DensityUtils.dp2px(activity, 9.0F)
                val lp = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // The negative margin shifts the arrow 21 dp left. The padding (9 dp top and
                    // bottom, 18 dp right) widens the tap area without moving the icon.
                    leftMargin = -DensityUtils.dp2px(activity, 21.0F)
                }
                layoutParams = lp
                setPadding(0, paddingSize, paddingSize * 2, paddingSize)
            }

            // Each PrivacyBean gives the SDK a display name, a URL and the joining word written
            // after that entry.
            val protocolList = ArrayList<PrivacyBean>().apply {
                add(PrivacyBean("用户协议", "https://www.lovelink.example/user-protocol", "和"))
                add(PrivacyBean("隐私政策", "https://www.lovelink.example/privacy-protocol", "以及"))
            }

            // The button text here is the string findLoginViews searches for, so the two must
            // change together. setPrivacyState(true) starts with the agreement box checked. In
            // addCustomView the boolean is the SDK's finish flag, so only a tap on the other-phone
            // view closes the authorization page.
            val uiConf = JVerifyUIConfig.Builder()
                .setNavColor(Color.WHITE)
                .setNavText("")
                .setNavHidden(true)
                .setNavTextColor(Color.parseColor("#D9000000"))
                .setNavReturnImgPath("ic_back_arrow_black")
                .setNavReturnBtnHeight(30)
                .setNavReturnBtnWidth(30)

                .setLogoHidden(true)
                .setStatusBarTransparent(true)
                .setVirtualButtonTransparent(true)
                .setStatusBarDarkMode(true)
                .setNumberColor(Color.BLACK)
                .setNumberSize(30)
                .setNumberTextBold(true)
                .setNumFieldOffsetY(409)

                .setLogBtnText("本机号码一键登录")
                .setLogBtnOffsetY(494)
                .setLogBtnHeight(50)
                .setLogBtnWidth(280)
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnTextSize(15)
                .setLogBtnImgPath("bg_login_button")

                .setPrivacyText("我已阅读并同意", "")
                .setPrivacyWithBookTitleMark(true)
                .setPrivacyCheckboxSize(14)
                .setPrivacyTextSize(12)
                .setPrivacyOffsetX(50)
                .setPrivacyTextCenterGravity(true)
                .setPrivacyNameAndUrlBeanList(protocolList)
                .setPrivacyNavTitleTextColor(Color.parseColor("#D9000000"))
                .setPrivacyStatusBarColorWithNav(true)
                .setPrivacyNavColor(Color.WHITE)
                .setPrivacyStatusBarDarkMode(true)
                .setPrivacyNavReturnBtn(backView)
                .setAppPrivacyColor(Color.parseColor("#80000000"), Color.parseColor("#9969FF"))
                .setUncheckedImgPath("ic_uncheck_jiguan")
                .setCheckedImgPath("ic_checked_jiguan")
                .setPrivacyCheckboxHidden(false)
                .setPrivacyState(true)
                .setPrivacyCheckboxInCenter(false)

                // 不显示默认标题
                .setSloganHidden(true)

                // 自定义布局
                .addCustomView(topView, false, ::onDebugClicked)
                .addCustomView(pwdView, true, ::onPasswordLoginClicked)
                .addCustomView(fastView, false) { context, view ->
                    onOperatorLoginClicked(activity, context, view)
                }

                .setLogoOffsetY(50)
                .setLogoImgPath("logo_cm")
                .setNavTransparent(false)
                .setPrivacyTopOffsetY(560)
                .build()
            // Stored as the SDK's current UI config and used the next time the authorization page
            // opens.
            JVerificationInterface.setCustomUIWithConfig(uiConf)
        }

        /**
         * Dismisses the loading dialog shown by login's pending branch before closing the
         * authorization page, so the dialog does not outlive it.
         */
        private fun onBackClicked(view: View) {
            LoadingDialog.dismiss()
            JVerificationInterface.dismissLoginAuthActivity()
        }

        private fun onDebugClicked(context: Context, view: View) {
            Logger.debug(TAG, "test")
        }

        /**
         * Clears the loading dialog first; the page itself closes through the finish flag set on
         * pwdView.
         */
        private fun onPasswordLoginClicked(context: Context, view: View) {
            LoadingDialog.dismiss()
            LoginByPwdActivity.start(context)
        }

        /**
         * Does not log in directly. It registers a listener so that, when an operator is later
         * selected, DialogClickCoroutine runs in the activity's lifecycleScope and is cancelled if
         * the activity is destroyed.
         */
        private fun onOperatorLoginClicked(activity: AppCompatActivity, context: Context, view: View) {
            VerifyManager.setOperatorListener(object : VerifyManager.OperatorListener {
                override fun onOperatorSelected(operator: String) {
                    activity.lifecycleScope.launch(block = DialogClickCoroutine(operator))
                }
            })
        }

        /**
         * Returns null when the API reports failure or when anything other than cancellation is
         * thrown, including a null data field on success. Cancellation is rethrown so the caller's
         * coroutine still stops.
         */
        suspend fun fetchLoginInfo(context: Context): UserInfo? {
            return try {
                val result = context.api.getUserInfo()
                if (result.isSuccess) {
                    result.data!!.let {
                        val remoteUserInfo: RemoteUserInfo = it
                        // This global is set before the store write, so it is updated even if the
                        // write later fails.
                        DemoApplication.huaweiSdkReport = remoteUserInfo.huaweiSdkReport
                        val retStore = AtomicReference<UserInfo?>()
                        // The transform writes the stored UserInfo into retStore, and retStore is
                        // read only after updateData returns.
                        context.userInfoStore.updateData(FetchLoginInfoCoroutine(retStore, remoteUserInfo))
                        // If the transform left retStore empty, the exception from !! is caught
                        // below and the function returns null.
                        retStore.get()!!
                    }
                } else {
                    // This return leaves the function directly; the effect equals yielding null
                    // from the try.
                    return null
                }
            } catch (e: CancellationException) {
                throw e
            } catch (t: Throwable) {
                t.printStackTrace()
                Logger.error(TAG, "${t.message}")
                null
            }
        }

        /**
         * Tab config and flag switches are fetched only when the stored gender is known, while the
         * IM config and IM login always run. Exceptions from these calls are not caught here and
         * reach the caller.
         */
        suspend fun fetchThresholdFlagSwitch(context: Context) {
            val ui = context.userInfoFlow.first()
            Log.i("ThresholdFlagSwitch", "ui.gender=${ui.gender}")
            if (ui.gender != Sex.Unknown.value) {
                val api = context.api
                val tabs = api.getTopTabConfig()
                // A failed call keeps the previous list; a null list on success becomes empty.
                if (tabs.isSuccess) DemoApplication.tabConfigList = tabs.data.orEmpty()
                val r = api.getThresholdFlagSwitch()
                if (r.isSuccess) {
                    r.data!!.let {
                        DemoApplication.hideWechat = it.hideWechat
                        DemoApplication.hideOnlineListTab = it.hideOnlineListTab
                        // Posted after both flags are assigned, so subscribers read the new
                        // values.
                        EventBus.getDefault().post(ThresholdFlagSwitch(0))
                    }
                }
            }
            // 请求im配置接口
            Log.i("ThresholdFlagSwitch", "getImConfig")
            val api = context.api
            val r = api.getImConfig()
            if (r.isSuccess) {
                // Set before loginIm runs. A failure keeps whatever config was there before.
                DemoApplication.imConfig = r.data!!
            }
            loginIm(context)
        }

        // 用登录返回的 appId 和 userSig 登录腾讯IM
        private suspend fun loginIm(context: Context) {
            // Returns early when the stored app id or signature is empty, or when IM already has
            // this memberId logged in. A non-numeric app id makes toInt throw to the caller. The
            // login result arrives later through the callback, after this function has returned.
            val token = context.tokenFlow.first()
            if (TextUtils.isEmpty(token.tencentIMSDKAppId) || TextUtils.isEmpty(token.tencentIMUserSig)) return
            val im = V2TIMManager.getInstance()
            if (im.loginUser == token.memberId) return
            im.initSDK(context.applicationContext, token.tencentIMSDKAppId.toInt(), V2TIMSDKConfig())
            im.login(token.memberId, token.tencentIMUserSig, object : V2TIMCallback {
                override fun onSuccess() {
                    Logger.info(TAG, "im login success")
                }

                override fun onError(code: Int, desc: String?) {
                    Logger.error(TAG, "im login failed $code $desc")
                }
            })
        }

        /**
         * Always returns a builder. With show=true and operator "CT", it reads 已阅读并同意, then the
         * operator's terms followed by a space, then 和《用户协议》以及《隐私政策》. With show=false it reads
         * 已阅读并同意《用户协议》和《隐私政策》.
         */
        fun buildAgreementText(show: Boolean, operator: String?, context: Context): SpannableStringBuilder? {
            val ssb = SpannableStringBuilder()
            ssb.append("已阅读并同意")
            if (show) {
                // A null or unrecognised operator falls to the else branch and its default text
                // and link.
                val (text, url) = when (operator) {
                    "CM" -> "《中国移动认证服务条款》 " to "https://wap.cmpassport.com/resources/html/contract.html"
                    "CU" -> "《联通统一认证服务条款》 " to
                            "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true"

                    "CT" -> "《天翼账号服务与隐私协议》 " to "https://e.189.cn/sdk/agreement/detail.do"
                    else -> "《用户协议》 " to "https://www.lovelink.example/user-protocol"
                }
                // The span covers the whole bracketed title, trailing space included.
                ssb.append(SpannableString(text).apply {
                    setSpan(
                        UserAgreementSpan(context, text, url),
                        0,
                        length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                })
                ssb.append("和")
                ssb.append(SpannableString("《用户协议》").apply {
                    setSpan(
                        UserProtocolSpan(context),
                        0,
                        length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                })
                ssb.append("以及")
            } else {
                ssb.append(SpannableString("《用户协议》").apply {
                    setSpan(
                        UserProtocolSpan(context),
                        0,
                        length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                })
                ssb.append("和")
            }
            ssb.append(
                SpannableString("《隐私政策》").apply {
                    setSpan(
                        PrivacyPolicySpan(context),
                        0,
                        length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                },
            )
            return ssb
        }

        /**
         * A profile counts as complete only with a known gender, a non-empty birthday and a
         * non-empty cityName. Missing any of these sends the user to registration, and info is
         * forwarded only to MainActivity.
         */
        fun navigateAfterLogin(
            context: FragmentActivity,
            ui: UserInfo,
            info: ChatInfo? = null,
        ) {
            if (ui.gender != Sex.Unknown.value && !TextUtils.isEmpty(ui.birthday) && !TextUtils.isEmpty(
                    ui.cityName
                )
            ) {
                MainActivity.start(context, info)
            } else {
                UserRegisterActivity.start(context)
            }
        }

        /**
         * First checks whether one-click verification is usable, then branches on the SDK state
         * held by VerifyManager. A state matching none of the three codes, null included, does
         * nothing.
         */
        fun login(
            activity: AppCompatActivity,
            ls: VerifyListener,
        ) {
            Logger.debug("JVerification", "login showLoading")
            if (!JVerificationInterface.checkVerifyEnable(activity)) {
                LoginByPwdActivity.start(activity)
                return
            }

            val verify = VerifyManager
            Logger.debug("JVerification", "sdk初始化值->${verify.stateLiveData.value}")
            val executeStatus = verify.stateLiveData.value
            when (executeStatus) {
                verify.fallbackCode() -> LoginByPwdActivity.start(activity)
                verify.successCode() -> {
                    setupOneClickUi(activity)
                    // GlobalScope is not tied to the activity, so this coroutine keeps running
                    // after the activity is destroyed.
                    GlobalScope.launch(block = LoginCoroutine(activity, ls))
                }
                verify.pendingCode() -> {
                    // The loading dialog stays up while setup is pending. The observer is bound to
                    // the activity's lifecycle, so it stops receiving updates when the activity is
                    // destroyed.
                    LoadingDialog.show(activity)
                    setupOneClickUi(activity)
                    verify.stateLiveData.observe(activity, LoginResultObserver(activity, ls))
                }
            }
        }
    }
}

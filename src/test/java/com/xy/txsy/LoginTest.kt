package com.xy.txsy

import android.app.AlertDialog
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import app.ui.LoginByPwdBinding
import cn.net.shoot.sharetracesdk.ShareTrace
import com.tencent.imsdk.v2.V2TIMManager
import com.xy.txsy.TestApp.backend
import com.xy.txsy.TestApp.next
import com.xy.txsy.TestApp.reset
import com.xy.txsy.TestApp.token
import com.xy.txsy.TestApp.waitFor
import com.xy.txsy.api.api
import com.xy.txsy.api.interceptor.HttpErrorHandlerInterceptor
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import okhttp3.Request
import com.xy.txsy.login.BootLoginActivity
import com.xy.txsy.login.LoginByPwdActivity
import com.xy.txsy.settings.UserRegisterActivity
import com.xy.txsy.utils.WebActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @get:Rule
    val settle = TestApp.settle()

    /**
     * Install params are process-wide in ShareTrace; clear them so the next test gets no invite
     * code.
     */
    @After
    fun tearDown() = ShareTrace.setInstallParams(null)

    private fun binding(activity: LoginByPwdActivity): LoginByPwdBinding =
        LoginByPwdBinding.bind(activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))

    private fun requestCode(b: LoginByPwdBinding, phone: String): String {
        b.phoneEt.setText(phone)
        // The button is enabled only for a well-formed phone number; the 7-digit number in
        // loginFormRules leaves it disabled.
        assertTrue(b.getCodeBtn.isEnabled)
        b.getCodeBtn.performClick()
        // While the countdown runs the text ends in "s" and the button stays disabled.
        waitFor(what = "countdown") { b.getCodeBtn.text.endsWith("s") }
        assertFalse(b.getCodeBtn.isEnabled)
        // The code is read from the SMS the backend recorded for this phone.
        return backend.smsCode(phone)!!
    }

    private fun smsLogin(phone: String): LoginByPwdActivity {
        val activity = TestApp.launch(LoginByPwdActivity::class.java)
        val b = binding(activity)
        b.authCodeEt.setText(requestCode(b, phone))
        // Without ticking the agreement, login shows a dialog first (see loginFormRules).
        b.agreeToggle.performClick()
        b.loginBtn.performClick()
        return activity
    }

    @Test
    fun oneTapLoginIsUnavailableSoSmsLoginOpens() {
        reset(agreed = true)
        val boot = TestApp.launch(BootLoginActivity::class.java)
        boot.findViewById<TextView>(R.id.login_tv).performClick()
        next(LoginByPwdActivity::class.java)
    }

    @Test
    fun smsLoginOfANewPhoneReachesRegistrationAndClosesBootLogin() {
        reset(agreed = true)
        // The install params carry invite code 10005, which registration stores as invitedBy.
        ShareTrace.setInstallParams("from=share&code=10005")
        val boot = TestApp.launch(BootLoginActivity::class.java)
        val phone = "13912345678"
        val activity = smsLogin(phone)
        // The phone field groups digits 3-4-4.
        assertEquals("139 1234 5678", binding(activity).phoneEt.text.toString())
        next(UserRegisterActivity::class.java)
        val memberId = backend.memberIdByPhone(phone)
        assertEquals(memberId, token().memberId)
        assertEquals("10005", backend.member(memberId)["invitedBy"].asString)
        // Both BootLoginActivity and the SMS screen close once registration opens.
        waitFor(what = "login screens closed") { boot.isFinishing && activity.isFinishing }
    }

    @Test
    fun smsLoginOfARegisteredMemberReachesMainAndLogsIntoIm() {
        reset(agreed = true)
        smsLogin("13800000001")
        next(MainActivity::class.java)
        assertEquals("10001", token().memberId)
        waitFor(what = "IM login") { V2TIMManager.getInstance().loginUser == "10001" }
    }

    @Test
    fun wrongCodeShowsTheServersMessageAndStays() {
        reset(agreed = true)
        val activity = TestApp.launch(LoginByPwdActivity::class.java)
        val b = binding(activity)
        val code = requestCode(b, "13912340000")
        // Picks a code guaranteed to differ from the real one.
        b.authCodeEt.setText(if (code == "111111") "222222" else "111111")
        b.agreeToggle.performClick()
        b.loginBtn.performClick()
        waitFor(what = "error toast") { TestApp.toast() == "验证码错误" }
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(TestApp.app).nextStartedActivity)
        // An empty token means nobody is signed in.
        assertEquals("", token().token)
    }

    @Test
    fun loginFormRules() {
        reset(agreed = true)
        val activity = TestApp.launch(LoginByPwdActivity::class.java)
        val b = binding(activity)
        fun toastAfterLogin(): String? {
            b.loginBtn.performClick()
            return TestApp.toast()
        }
        assertEquals("请输入手机号！", toastAfterLogin())
        b.phoneEt.setText("1234567")
        assertFalse(b.getCodeBtn.isEnabled)
        b.getCodeBtn.performClick()
        // The get-code toast has no trailing "！"; the login toast below does.
        waitFor { TestApp.toast() == "手机号格式不正确" }
        assertEquals("手机号格式不正确！", toastAfterLogin())
        val code = requestCode(b, "13912349999")
        assertEquals("请输入验证码！", toastAfterLogin())
        b.authCodeEt.setText(code)
        b.loginBtn.performClick()
        // Logging in without agreeing opens a dialog. Its positive button ticks the box and
        // continues the login.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertFalse(b.agreeCb.isChecked)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(b.agreeCb.isChecked)
        next(UserRegisterActivity::class.java)
    }

    @Test
    fun agreementLinksOpenTheWebPage() {
        reset(agreed = true)
        val activity = TestApp.launch(LoginByPwdActivity::class.java)
        val text = binding(activity).protocolTv.text as Spanned
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java)
        // The second clickable span is the privacy-policy link.
        spans[1].onClick(binding(activity).protocolTv)
        val web = next(WebActivity::class.java)
        assertEquals("隐私政策", web.title)
        assertEquals("https://www.app.example/privacy-protocol", web.intent.getStringExtra("url"))
    }

    @Test
    fun beingLoggedInElsewhereReturnsToLogin() {
        reset(agreed = true, memberId = "10002")
        TestApp.launch(SplashActivity::class.java)
        next(MainActivity::class.java)
        waitFor(what = "IM login") { V2TIMManager.getInstance().loginUser == "10002" }
        // A new sign-in of the same member on the backend ends this device's session. The next API
        // call is answered as logged in elsewhere.
        backend.signIn("10002")
        TestApp.onIo { TestApp.app.api.getUserInfo() }
        assertTrue(TestApp.toast()!!.startsWith("您的账号已在其他设备登录"))
        next(BootLoginActivity::class.java)
        assertEquals("", token().token)
        assertNull(V2TIMManager.getInstance().loginUser)
    }

    @Test
    fun aFailedHttpStatusBecomesAnErrorResultAndFreesTheConnection() {
        val client = OkHttpClient.Builder().addInterceptor(HttpErrorHandlerInterceptor()).build()
        // An unknown path returns an HTTP error. The interceptor turns it into a JSON body with
        // code 520.
        val response = client.newCall(Request.Builder().url(backend.baseUrl() + "web/no-such-path").build()).execute()
        assertEquals(520, JsonParser.parseString(response.body!!.string()).asJsonObject["code"].asInt)
        // One idle connection means the failed response was closed and its connection went back to
        // the pool.
        assertEquals(1, client.connectionPool.idleConnectionCount())
    }
}

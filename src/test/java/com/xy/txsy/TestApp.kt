/*
 * Shared plumbing for the Robolectric tests. A backend stub is started on first use and its URL is
 * handed to the app through the txsy.api.baseUrl system property. reset tears down the pages
 * opened through launch and rewrites both DataStores. Other helpers wait, find views, and fake
 * system answers for location, permissions, photos and picker results. Every wait goes through
 * waitFor, which pumps the main looper between checks, so page coroutines and main-thread
 * callbacks keep running while a test blocks. Tests call reset, signIn or newMember before
 * launching pages, and next to take over the activity a page starts.
 */
package com.xy.txsy

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.greenrobot.eventbus.EventBus
import org.robolectric.RuntimeEnvironment
import org.junit.rules.ExternalResource
import org.junit.rules.TestRule
import backend.BackendStub
import com.xy.txsy.api.Api
import com.xy.txsy.api.api
import com.xy.txsy.login.LoginUtil
import com.xy.txsy.serializers.tokenFlow
import com.xy.txsy.serializers.tokenStore
import com.xy.txsy.serializers.userInfoStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO

// 测试与启动类共用：后端替身、数据清理、等待与界面查找
object TestApp {
    /**
     * The server is started on first access only; later accesses reuse the same server and URL.
     */
    val backend: BackendStub by lazy {
        BackendStub.start().also { System.setProperty("txsy.api.baseUrl", it.baseUrl()) }
    }

    val app: DemoApplication get() = RuntimeEnvironment.getApplication() as DemoApplication

    /**
     * Each controller made by launch is kept here, so reset can destroy its page and controllerOf
     * can find it.
     */
    private val started = mutableListOf<ActivityController<out Activity>>()

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { started.add(it) }.setup().get()

    // 上一个测试的页面仍注册着 EventBus，先关闭；DataStore 在同一进程内只有一个实例，每个测试开始前清空
    fun reset(agreed: Boolean = false, memberId: String? = null) {
        // Each teardown is wrapped in runCatching because a page may already be finished or
        // destroyed, and one failure must not stop the others from being torn down.
        started.forEach { runCatching { it.pause().stop().destroy() } }
        started.clear()
        // Robolectric 在测试之间清空主线程消息队列，EventBus 的主线程投递器若还有待投递的消息就会一直卡住：每个测试换一个新的 EventBus
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        // A test may set this static flag (the hide-WeChat pricing test does), so it is reset to
        // false before each test.
        DemoApplication.hideWechat = false
        // Reading the lazy property starts the backend and sets its URL before the test launches
        // any page.
        backend
        onIo {
            app.userInfoStore.updateData { UserInfo.getDefaultInstance() }
            app.tokenStore.updateData {
                // The token is rebuilt from scratch, so fields written by an earlier test, such as
                // aliOrderId, are gone; reset(agreed = true) alone leaves the agreement set and
                // the token and member id empty.
                val builder = Token.newBuilder().setAgreementPrivacy19(agreed)
                if (memberId != null) {
                    val login = backend.signIn(memberId)
                    builder.setToken(login["token"].asString).setMemberId(memberId)
                        .setTencentIMUserSig(login["tencentIMUserSig"].asString)
                        .setTencentIMSDKAppId(login["tencentIMSDKAppId"].asString)
                }
                builder.build()
            }
        }
    }

    // 测试结束前让还在路上的请求和它们投到主线程的回调（如 Toast）在本测试里跑完，不落到下一个测试的启动阶段；
    // 后台线程上未捕获的异常（在手机上会让 App 崩溃）让测试失败
    fun settle(): TestRule = object : ExternalResource() {
        // Whichever thread throws adds to this list while after() reads it on the test thread, so
        // the list must be safe for concurrent use.
        private val crashes = CopyOnWriteArrayList<Throwable>()
        override fun before() = Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        override fun after() {
            // 25 rounds of idling, each followed by a 20 ms sleep, give in-flight requests about
            // half a second to finish and post their callbacks, which the next idle then runs.
            repeat(25) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            crashes.firstOrNull()?.let { throw AssertionError("App 崩溃：后台线程未捕获的异常", it) }
        }
    }

    // 测试里启动的页面的控制器：重建或关闭它
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> controllerOf(activity: T): ActivityController<T> = started.first { it.get() === activity } as ActivityController<T>

    // 以种子会员登录并取到资料
    fun signIn(memberId: String) {
        // reset here leaves the agreement flag false; fetchLoginInfo then runs with the member's
        // freshly stored token.
        reset(memberId = memberId)
        onIo { LoginUtil.fetchLoginInfo(app) }
    }

    // 允许定位并把位置设在上海
    fun inShanghai() {
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(lm).setLocationEnabled(true)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 31.2304; longitude = 121.4737; time = System.currentTimeMillis()
        })
    }

    // 页面的协程可能正在主线程上改 DataStore，等待时让主线程继续运行
    fun <T> onIo(block: suspend () -> T): T {
        // The block runs on the IO dispatcher while waitFor keeps idling the main looper, so work
        // that the block or a page posts to the main thread can complete.
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        waitFor(what = "background work") { job.isCompleted }
        // The job is already complete here, so await returns at once and rethrows any exception
        // the block threw.
        return runBlocking { job.await() }
    }

    // 像登录页一样：以短信验证码登录一个新手机号（可带邀请码），保存登录信息，取资料并登录IM
    fun newMember(phone: String, inviteCode: String = ""): String = onIo {
        app.api.sendLoginPhoneCode(phone)
        // The SMS code for this phone is read back from the backend; data!! throws if the login
        // response carries no data.
        val info = app.api.login(Api.LoginData(1, backend.smsCode(phone), 0, phone, "", inviteCode, "test")).data!!
        app.tokenStore.updateData {
            it.toBuilder().setToken(info.token).setMemberId(info.memberId)
                .setTencentIMUserSig(info.tencentIMUserSig).setTencentIMSDKAppId(info.tencentIMSDKAppId).build()
        }
        // As on the login page, the token is stored first, and then the profile and the threshold
        // flag switch are fetched.
        LoginUtil.fetchLoginInfo(app)
        LoginUtil.fetchThresholdFlagSwitch(app)
        info.memberId
    }

    fun token(): Token = onIo { app.tokenFlow.first() }

    fun toast(): String? {
        // Idling first lets a toast posted to the main thread be shown; the result is null when no
        // toast has been shown.
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * Each round idles the main looper, tests check and then sleeps 20 ms. check always runs at
     * least once, even with a deadline already past. With the default 10 000 ms there are about
     * 500 rounds before the AssertionError that names what.
     */
    fun waitFor(timeoutMs: Long = 10_000, what: String = "condition", check: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    // 等待下一个被启动的页面并把它运行起来
    fun <T : Activity> next(cls: Class<T>, timeoutMs: Long = 10_000): T {
        var intent: Intent? = null
        waitFor(timeoutMs, cls.simpleName) {
            // nextStartedActivity removes each intent it returns, so intents for other activities
            // that are skipped here are lost to later calls.
            intent = shadowOf(app).nextStartedActivity
            while (intent != null && intent!!.component?.className != cls.name) intent = shadowOf(app).nextStartedActivity
            intent != null
        }
        // Launching with the captured intent hands the new page the extras its starter put in.
        return launch(cls, intent)
    }

    /**
     * Pre-order, depth first: a group comes before its children, so textOf returns the first match
     * in layout order.
     */
    fun views(root: View): List<View> =
        if (root is ViewGroup) listOf(root) + (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else listOf(root)

    fun textOf(root: View, text: String): TextView? =
        views(root).filterIsInstance<TextView>().firstOrNull { it.text.toString() == text }

    fun tree(root: View, indent: String = ""): String {
        // A view gets no "#name" part when it has no id or its id has no resource name; the lookup
        // is wrapped in runCatching because it throws for ids that are not resources.
        val id = if (root.id != View.NO_ID) runCatching { root.resources.getResourceEntryName(root.id) }.getOrNull() else null
        val line = indent + root.javaClass.simpleName + (id?.let { " #$it" } ?: "") +
            ((root as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: "")
        val children = (root as? ViewGroup)?.let { g -> (0 until g.childCount).map { tree(g.getChildAt(it), "$indent  ") } } ?: emptyList()
        return (listOf(line) + children).joinToString("\n")
    }

    // 系统权限对话框的回答：按 ShadowApplication 里授予/拒绝的状态回复页面最近一次的申请
    fun answerPermissions(activity: Activity) {
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(activity).lastRequestedPermission
        // The answers follow the current grant state, so a test that wants a grant must grant on
        // the application shadow first, as inShanghai does.
        val results = request.requestedPermissions.map { activity.checkSelfPermission(it) }.toIntArray()
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results)
        shadowOf(Looper.getMainLooper()).idle()
    }

    // 相册里的一张照片（JPEG）
    fun photo(name: String, color: Color): File = File(app.cacheDir, name).also { file ->
        val image = BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { this.color = color; fillRect(0, 0, 60, 80); dispose() }
        // The image is written as a JPEG into the app's cache directory, and that file is
        // returned.
        ImageIO.write(image, "jpg", file)
    }

    // 相册选择页返回所选照片
    fun pick(activity: Activity, vararg files: File) {
        val picker = shadowOf(activity).nextStartedActivityForResult
        // path and realPath are both set to the file path, and every item is tagged image/jpeg.
        val media = files.map { LocalMedia().apply { path = it.path; realPath = it.path; mimeType = "image/jpeg" } }
        // The page receives RESULT_OK carrying PictureSelector's packing of the chosen media, as
        // if the picker had returned.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(ArrayList(media)))
    }
}

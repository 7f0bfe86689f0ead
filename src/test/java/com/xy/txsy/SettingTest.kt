/*
 * Covers the settings hub and the screens behind its rows: logout, log-off with its countdown,
 * message settings and auto-reply. The helpers open each screen through next(), bind its generated
 * binding to the content root, and answer the latest AlertDialog, idling the main looper after the
 * click so its effects run before the assertions. Each check pairs the UI state with the backend
 * member JSON, the stored token or userInfoFlow.
 */
package com.xy.txsy

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.ActivityAutomaticResponseBinding
import app.ActivityLogOffBinding
import app.ActivitySettingBinding
import app.ui.ActivityMsgSettingBinding
import com.tencent.imsdk.v2.V2TIMManager
import com.xy.txsy.TestApp.app
import com.xy.txsy.TestApp.backend
import com.xy.txsy.TestApp.newMember
import com.xy.txsy.TestApp.next
import com.xy.txsy.TestApp.onIo
import com.xy.txsy.TestApp.reset
import com.xy.txsy.TestApp.signIn
import com.xy.txsy.TestApp.textOf
import com.xy.txsy.TestApp.toast
import com.xy.txsy.TestApp.token
import com.xy.txsy.TestApp.waitFor
import com.xy.txsy.api.Api
import com.xy.txsy.api.api
import com.xy.txsy.automaticresponse.AutomaticResponseActivity
import com.xy.txsy.home.realauth.UserAuthActivity
import com.xy.txsy.home.user.LogOffActivity
import com.xy.txsy.home.user.MsgSettingActivity
import com.xy.txsy.home.user.SettingActivity
import com.xy.txsy.login.BootLoginActivity
import com.xy.txsy.login.LoginUtil
import com.xy.txsy.serializers.userInfoFlow
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingTest {

    @get:Rule
    val settle = TestApp.settle()

    /**
     * First child of the content view, which the generated bindings expect as their root.
     */
    private fun root(activity: Activity): View = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

    /**
     * Starts the hub from the application context, then next() picks up the activity that was
     * started.
     */
    private fun openSettings(): Pair<SettingActivity, ActivitySettingBinding> {
        SettingActivity.start(app)
        val activity = next(SettingActivity::class.java)
        return activity to ActivitySettingBinding.bind(root(activity))
    }

    private fun dialog(): AlertDialog {
        waitFor(what = "dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /**
     * Idling after the click runs the handlers the button posted before the caller asserts.
     */
    private fun answer(button: Int = AlertDialog.BUTTON_POSITIVE) {
        dialog().getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The member's stored auto-reply setting with delayTime, content and wechat.
     */
    private fun reply(memberId: String) = backend.member(memberId)["reply"].asJsonObject

    /**
     * Goes through the hub's row, so the hub-to-auto-reply navigation is exercised each time.
     */
    private fun openAutoReply(): ActivityAutomaticResponseBinding {
        openSettings().second.autoResponseRow.performClick()
        return ActivityAutomaticResponseBinding.bind(root(next(AutomaticResponseActivity::class.java)))
    }

    @Test
    fun settingsHubShowsTheAccountAndClearsTheCache() {
        signIn("10008")
        // 3000 bytes under cacheDir/img are enough for the cache size to read in KB.
        val cached = File(app.cacheDir, "img/cached.jpg").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(3000)) }
        val (_, b) = openSettings()
        assertEquals("13800000008", b.phoneText.text.toString())
        assertEquals("当前版本 1.0.7", b.versionText.text.toString())
        waitFor(what = "cache size") { b.cacheText.text.endsWith("KB") }

        b.clearCacheRow.performClick()
        answer()
        // After clearing, the size reads 0B and the file is gone.
        waitFor(what = "cache cleared") { b.cacheText.text.toString() == "0B" }
        assertFalse(cached.exists())

        // The special service switch starts on; turning it off is stored in the token as
        // disableSpecialService.
        assertTrue(b.specialSwitch.isOpened)
        b.specialSwitch.performClick()
        waitFor(what = "special service stored") { token().disableSpecialService }
        assertFalse(b.specialSwitch.isOpened)
    }

    @Test
    fun logOutReachesTheLoginScreenWithTheTokenCleared() {
        // IM 退出成功，或 IM 未登录、退出报错：都回到登录页
        for (imLoggedIn in listOf(true, false)) {
            signIn("10008")
            // In the second pass the IM session is logged out first, so the app's own IM logout
            // runs with no IM user.
            if (imLoggedIn) onIo { LoginUtil.fetchThresholdFlagSwitch(app) } else V2TIMManager.getInstance().logout(null)
            val (activity, b) = openSettings()
            b.logoutRow.performClick()
            answer()
            next(BootLoginActivity::class.java)
            assertTrue(activity.isFinishing)
            // Both passes must end with empty token fields and no IM login user.
            assertEquals("", token().token)
            assertEquals("", token().memberId)
            assertEquals("", token().tencentIMUserSig)
            assertNull(V2TIMManager.getInstance().loginUser)
        }
    }

    @Test
    fun logOffAfterTheCountdown() {
        val phone = "13900001301"
        // newMember alone signs this member in, with no signIn call.
        val memberId = newMember(phone)
        openSettings().second.logOffRow.performClick()
        val activity = next(LogOffActivity::class.java)
        val b = ActivityLogOffBinding.bind(root(activity))
        // While the countdown runs the button reads 继续注销( with the seconds, and clicking it opens
        // no dialog.
        assertTrue(b.logOffButton.text.startsWith("继续注销("))
        b.logOffButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowDialog.getLatestDialog())

        // Advancing the main looper 21 seconds ends the countdown, leaving the plain label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        assertEquals("继续注销", b.logOffButton.text.toString())
        b.logOffButton.performClick()
        answer()
        next(BootLoginActivity::class.java)
        assertEquals("注销成功", toast())
        assertEquals("", token().token)
        // The backend marks the member cancelled and the token is cleared.
        assertTrue(backend.member(memberId)["cancelled"].asBoolean)

        // 15天内重新登录撤销注销
        assertEquals(memberId, newMember(phone))
        assertFalse(backend.member(memberId)["cancelled"].asBoolean)
    }

    @Test
    fun autoAccostOnAndOffWithCancel() {
        val memberId = newMember("13900001302")
        openSettings().second.msgRow.performClick()
        val b = ActivityMsgSettingBinding.bind(root(next(MsgSettingActivity::class.java)))
        assertTrue(b.autoAccostSwitch.isOpened)

        b.autoAccostSwitch.performClick()
        // Turning auto-accost off asks for confirmation; cancelling keeps the switch and the
        // backend on.
        assertNotNull(textOf(dialog().window!!.decorView, "关闭自动搭讪后，将不再为您匹配有缘人，确定关闭吗？"))
        answer(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(b.autoAccostSwitch.isOpened)
        assertTrue(backend.member(memberId)["autoAccost"].asBoolean)

        b.autoAccostSwitch.performClick()
        // Confirming turns it off in both the backend and the stored userInfoFlow.
        answer()
        waitFor(what = "accost off") { !b.autoAccostSwitch.isOpened }
        assertFalse(backend.member(memberId)["autoAccost"].asBoolean)
        assertFalse(onIo { app.userInfoFlow.first() }.autoAccost)

        // Turning it back on needs no dialog.
        b.autoAccostSwitch.performClick()
        waitFor(what = "accost on") { b.autoAccostSwitch.isOpened }
        assertTrue(backend.member(memberId)["autoAccost"].asBoolean)
        assertTrue(onIo { app.userInfoFlow.first() }.autoAccost)
    }

    @Test
    fun autoReplyOfAVipIsSavedOnTheBackend() {
        signIn("10007")
        var b = openAutoReply()
        waitFor(what = "setting loaded") { b.delayText.text.toString() == "暂不设置" }
        b.delayText.performClick()
        // The item index is what gets stored: item 2 shows 10分钟 and saves delayTime 2.
        shadowOf(dialog()).clickOnItem(2)
        assertEquals("10分钟", b.delayText.text.toString())
        waitFor(what = "delay saved") { reply("10007")["delayTime"].asInt == 2 }

        b.replyContent.performClick()
        shadowOf(dialog()).clickOnItem(1)
        assertEquals("你好，我现在有事不在，上线后和你联系", b.replyPreview.text.toString())
        waitFor(what = "reply saved") { reply("10007")["content"].asInt == 1 }

        b.wechatSwitch.performClick()
        // Turning the wechat switch on appends the wechat line to the preview after the reply
        // text.
        assertEquals("你好，我现在有事不在，上线后和你联系；紧急情况也可添加我微信：lin_doc", b.replyPreview.text.toString())
        waitFor(what = "wechat saved") { reply("10007")["wechat"].asBoolean }

        // A new launch of the screen has to read the saved settings back from the backend.
        b = ActivityAutomaticResponseBinding.bind(root(TestApp.launch(AutomaticResponseActivity::class.java)))
        waitFor(what = "saved setting loaded") { b.delayText.text.toString() == "10分钟" }
        assertTrue(b.wechatSwitch.isOpened)
        // Puts the reply setting back to 0, 0, false so it reads 暂不设置 again for later tests.
        onIo { app.api.setReplySetting(Api.ReplySetting(0, 0, false)) }
    }

    @Test
    fun autoReplyIsRefusedWithoutVip() {
        signIn("10008")
        var b = openAutoReply()
        waitFor(what = "setting loaded") { b.delayText.text.toString() == "暂不设置" }
        b.delayText.performClick()
        // For non-VIP 10008 the delay tap shows a members-only dialog whose positive button opens
        // the VIP sheet.
        assertEquals("仅会员可用该功能", shadowOf(dialog()).title.toString())
        assertEquals("开通会员", dialog().getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        answer()
        val activity = b.root.context as FragmentActivity
        waitFor(what = "vip sheet") { activity.supportFragmentManager.findFragmentByTag("VipDialogFragment") != null }
        // The backend refuses the same setting sent directly, and delayTime stays 0.
        val refused = onIo { app.api.setReplySetting(Api.ReplySetting(2, 1, false)) }
        assertFalse(refused.isSuccess)
        assertEquals("仅会员可用该功能", refused.message)
        assertEquals(0, reply("10008")["delayTime"].asInt)

        // 未认证的女士可以先去真人认证
        signIn("10003")
        b = openAutoReply()
        waitFor(what = "setting loaded") { b.delayText.text.toString() == "暂不设置" }
        b.delayText.performClick()
        // For 10003 the dialog offers authentication instead, and its positive button opens
        // UserAuthActivity.
        assertNotNull(textOf(dialog().window!!.decorView, "完成真人认证送365天会员"))
        answer()
        next(UserAuthActivity::class.java)
    }

    @Test
    fun autoReplyOrderRules() {
        signIn("10002")
        val b = openAutoReply()
        waitFor(what = "setting loaded") { b.delayText.text.toString() == "暂不设置" }
        // Order is enforced: content needs a delay first, and wechat needs content.
        b.replyContent.performClick()
        assertEquals("请先设置自动回复时间", toast())
        b.wechatSwitch.performClick()
        assertEquals("请先选择回复消息", toast())
        assertFalse(b.wechatSwitch.isOpened)

        b.delayText.performClick()
        shadowOf(dialog()).clickOnItem(1)
        b.replyContent.performClick()
        // Item 3 shows 等我上线回你 and stores content 3 along with delayTime 1.
        shadowOf(dialog()).clickOnItem(3)
        b.wechatSwitch.performClick()
        // A member without a wechat set cannot turn the switch on, and wechat stays false.
        assertEquals("未设置微信，无法使用该功能", toast())
        assertFalse(b.wechatSwitch.isOpened)
        assertEquals("等我上线回你", b.replyPreview.text.toString())
        waitFor(what = "saved") { reply("10002")["content"].asInt == 3 }
        assertEquals(1, reply("10002")["delayTime"].asInt)
        assertFalse(reply("10002")["wechat"].asBoolean)
        onIo { app.api.setReplySetting(Api.ReplySetting(0, 0, false)) }

        // With the global hideWechat flag set, a newly launched screen hides the wechat row.
        DemoApplication.hideWechat = true
        val hidden = ActivityAutomaticResponseBinding.bind(root(TestApp.launch(AutomaticResponseActivity::class.java)))
        assertEquals(View.GONE, hidden.sendwechat.visibility)
    }
}

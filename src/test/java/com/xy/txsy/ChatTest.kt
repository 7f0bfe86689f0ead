package com.xy.txsy

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.ui.ConversationItemBinding
import com.google.gson.JsonObject
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.xy.txsy.TestApp.app
import com.xy.txsy.TestApp.backend
import com.xy.txsy.TestApp.launch
import com.xy.txsy.TestApp.newMember
import com.xy.txsy.TestApp.next
import com.xy.txsy.TestApp.onIo
import com.xy.txsy.TestApp.reset
import com.xy.txsy.TestApp.textOf
import com.xy.txsy.TestApp.toast
import com.xy.txsy.TestApp.views
import com.xy.txsy.TestApp.waitFor
import com.xy.txsy.api.Api
import com.xy.txsy.api.api
import com.xy.txsy.data.OnSendMsgEvent
import com.xy.txsy.home.ChatInfoViewModel
import com.xy.txsy.home.chat.tim.NewChatActivity
import com.xy.txsy.home.chat.tim.NewChatFragment
import com.xy.txsy.home.user.InviteActivity
import com.xy.txsy.login.LoginUtil
import com.xy.txsy.push.OfflinePushLocalReceiver
import com.xy.txsy.serializers.chatInfoStore
import com.xy.txsy.userdetails.AccusationUserActivity
import com.xy.txsy.userdetails.UserInfoActivity
import com.xy.txsy.utils.StartChatFromSource
import com.xy.txsy.utils.getCustomerServiceId
import com.xy.txsy.utils.startChat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.greenrobot.eventbus.EventBus
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatTest {

    @get:Rule
    val settle = TestApp.settle()
    private val im get() = V2TIMManager.getInstance()
    private var me = ""

    private fun signIn(memberId: String? = null, phone: String = "") {
        reset(agreed = true, memberId = memberId)
        me = memberId ?: newMember(phone)
        onIo { LoginUtil.fetchLoginInfo(app); LoginUtil.fetchThresholdFlagSwitch(app) }
    }

    private val ok = object : V2TIMCallback {
        override fun onSuccess() {}
        override fun onError(code: Int, desc: String) = throw AssertionError(desc)
    }

    // 对方从同一个 IM 替身登录后发消息，再换回自己
    private fun <T> asPeer(peer: String, block: () -> T): T {
        im.login(peer, "sig", ok)
        try { return block() } finally { im.login(me, "sig", ok) }
    }

    private fun send(peer: String, message: V2TIMMessage): Int? = asPeer(peer) {
        var error: Int? = null
        V2TIMManager.getMessageManager().sendMessage(message, me, null, 0, false, object : V2TIMSendCallback<V2TIMMessage> {
            override fun onProgress(progress: Int) {}
            override fun onSuccess(t: V2TIMMessage) {}
            override fun onError(code: Int, desc: String) { error = code }
        })
        error
    }

    private fun text(peer: String, s: String) = send(peer, V2TIMManager.getMessageManager().createTextMessage(s))

    private fun custom(peer: String, json: JsonObject) =
        send(peer, V2TIMManager.getMessageManager().createCustomMessage(json.toString().toByteArray()))

    private fun history(owner: String, peer: String): List<String> {
        val run = { var r = listOf<String>(); V2TIMManager.getMessageManager().getC2CHistoryMessageList(peer, 50, null, object : V2TIMValueCallback<List<V2TIMMessage>> {
            override fun onSuccess(t: List<V2TIMMessage>) { r = t.map { it.textElem?.text ?: "custom" } }
            override fun onError(code: Int, desc: String) {}
        }); r }
        return if (owner == me) run() else asPeer(owner, run)
    }

    private fun openChat(peer: String): Pair<NewChatActivity, View> {
        startChat(app, peer, "对方$peer", StartChatFromSource.Recommend)
        val activity = next(NewChatActivity::class.java)
        val root = activity.findViewById<ViewGroup>(android.R.id.content)
        waitFor(what = "chat gate") { fragment(activity)?.let { f -> field<String>(f, "tipMessage").isNotEmpty() || field<Boolean>(f, "canChat") } == true }
        return activity to root
    }

    private fun fragment(a: NewChatActivity) = a.supportFragmentManager.fragments.filterIsInstance<NewChatFragment>().firstOrNull()

    @Suppress("UNCHECKED_CAST")
    private fun <T> field(o: Any, name: String): T = o.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(o) as T

    private fun type(root: View, s: String) {
        views(root).filterIsInstance<EditText>().first().setText(s)
        textOf(root, "发送")!!.performClick()
    }

    // 列表只摆出屏幕内的行：逐行滚动查找
    private fun shown(root: View, s: String): Boolean {
        val list = views(root).filterIsInstance<RecyclerView>().first()
        for (pos in (list.adapter?.itemCount ?: 0) - 1 downTo 0) {
            if (views(root).filterIsInstance<TextView>().any { it.text.toString() == s }) return true
            list.scrollToPosition(pos)
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }
        return views(root).filterIsInstance<TextView>().any { it.text.toString() == s }
    }

    @Test
    fun sendAndReceive() {
        signIn("10005")
        val (_, root) = openChat("10001")
        type(root, "你好，周末有空吗")
        waitFor(what = "own message") { shown(root, "你好，周末有空吗") }
        assertEquals("你好，周末有空吗", history("10001", me).first())
        text("10001", "有空呀")
        waitFor(what = "peer message") { shown(root, "有空呀") }
    }

    @Test
    fun writeToService() {
        signIn(phone = "13900001104")
        val (_, root) = openChat(getCustomerServiceId())
        type(root, "你好")
        waitFor(what = "stored") { history(me, getCustomerServiceId()) == listOf("你好") }
    }

    @Test
    fun gateRefusesWithServerMessage() {
        signIn(phone = "13900001101")
        onIo { app.api.addLikeOrNotLike(Api.LikeOrNotLikeInfo("10002", 0)) }
        val (_, root) = openChat("10002")
        type(root, "在吗")
        assertEquals("你已将对方拉黑，请先移出黑名单", toast())
        assertTrue(history("10002", me).isEmpty())
    }

    @Test
    fun blacklistToggleFromTitleBarSheet() {
        signIn(phone = "13900001102")
        val (activity, root) = openChat("10003")
        fun menu(item: String) {
            views(root).first { it.javaClass.simpleName == "TitleBarLayout" }.let { (it as ViewGroup).getChildAt(3).performClick() }
            waitFor(what = "sheet") { activity.supportFragmentManager.findFragmentByTag("BottomSheetDialog")?.view != null }
            textOf(activity.supportFragmentManager.findFragmentByTag("BottomSheetDialog")!!.requireView(), item)!!.performClick()
        }
        menu("加入黑名单（屏蔽私聊消息）")
        waitFor(what = "blacklisted") { toast() == "加入黑名单成功！" }
        assertEquals(1, onIo { app.api.checkUserHasBeenAddedToBlacklist("10003") }.data!!.hasBeenAdded)
        assertEquals(20007, text("10003", "为什么拉黑我"))
        assertFalse(shown(root, "为什么拉黑我"))
        menu("移出黑名单")
        waitFor(what = "removed") { toast() == "移出黑名单成功!" }
        assertEquals(null, text("10003", "好的"))
        waitFor(what = "delivered again") { shown(root, "好的") }
        menu("匿名举报")
        assertEquals(AccusationUserActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun customMessagesShownAndTapped() {
        signIn("10005")
        val reply = JsonObject().apply {
            addProperty("beginning", "我现在不在"); addProperty("ending", "稍后回复")
            add("message", com.google.gson.JsonArray().apply { add("你在哪个城市？"); add("方便加微信吗？") })
            addProperty("businessID", "auto_reply")
        }
        custom("10001", JsonObject().apply { addProperty("type", 0); addProperty("message", reply.toString()) })
        custom("10001", JsonObject().apply { addProperty("type", 1); addProperty("message", "开通会员畅聊"); addProperty("clickEvent", 1); addProperty("clickText", "去开通") })
        custom("10001", JsonObject().apply { addProperty("type", 1); addProperty("message", "邀请好友得现金"); addProperty("clickEvent", 2); addProperty("clickText", "去邀请") })
        custom("10001", JsonObject().apply { addProperty("type", 2); addProperty("message", "为你推荐"); addProperty("memberId", "10002") })
        custom("10001", JsonObject().apply { addProperty("businessID", "dianzan"); addProperty("type", 0); addProperty("message", "有人赞了你的动态") })
        val (activity, root) = openChat("10001")
        waitFor(what = "custom rows") { shown(root, "我现在不在") && shown(root, "有人赞了你的动态") }
        assertTrue(shown(root, "稍后回复"))
        val nick = onIo { app.api.getMemberInfoById("10002") }.data!!.nickName
        waitFor(what = "member card") { shown(root, nick!!) }
        shown(root, "我现在不在")
        val lines = views(root).filterIsInstance<TextView>().first { it.text.startsWith("你在哪个城市") }
        (lines.text as Spanned).getSpans(0, lines.text.length, ClickableSpan::class.java)[0].onClick(lines)
        waitFor(what = "quick reply sent") { history("10001", me).firstOrNull() == "你在哪个城市？" }
        shown(root, "去开通")
        textOf(root, "去开通")!!.performClick()
        waitFor(what = "vip sheet") { activity.supportFragmentManager.findFragmentByTag("VipDialogFragment") != null }
        shown(root, "去邀请")
        textOf(root, "去邀请")!!.performClick()
        assertEquals(InviteActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        shown(root, nick!!)
        views(root).first { it.id == R.id.user_card }.performClick()
        val profile = shadowOf(activity).nextStartedActivity
        assertEquals(UserInfoActivity::class.java.name, profile.component!!.className)
        assertEquals("10002", profile.getStringExtra("memberId"))
    }

    @Test
    fun aMemberCardRowShowsOnlyItsOwnMember() {
        signIn(phone = "13900001105")
        custom("10001", JsonObject().apply { addProperty("type", 2); addProperty("message", "为你推荐"); addProperty("memberId", "10002") })
        custom("10001", JsonObject().apply { addProperty("type", 2); addProperty("message", "也推荐"); addProperty("memberId", "99999") })
        val (_, root) = openChat("10001")
        val list = views(root).filterIsInstance<RecyclerView>().first()
        waitFor(what = "cards") { list.childCount == 2 }
        val row = list.findViewHolderForAdapterPosition(0)!!
        @Suppress("UNCHECKED_CAST") val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // 资料还在查时，这一行被复用给另一张名片，而那位会员查不到
        val release = backend.hold("/web/member/getMemberById/")
        adapter.bindViewHolder(row, 0)
        adapter.bindViewHolder(row, 1)
        release.run()
        waitFor(what = "card of an unknown member hidden") { row.itemView.findViewById<View>(R.id.user_card).visibility == View.GONE }
    }

    @Test
    fun chatScreenKeepsWorkingAfterItsViewIsRecreated() {
        signIn("10005")
        val (activity, _) = openChat("10001")
        val chat = fragment(activity)!!
        activity.supportFragmentManager.beginTransaction().detach(chat).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(chat).commitNow()
        EventBus.getDefault().post(OnSendMsgEvent("还在吗"))
        waitFor(what = "sent") { history("10001", me).firstOrNull() == "还在吗" }
    }

    @Test
    fun aRecycledConversationRowShowsOnlyItsOwnMembersBadges() {
        reset(agreed = true)
        me = newMember("13900001106")
        onIo {
            app.api.registerInformation(Api.RegisterInformation("default", "小刘", 30, "", 1))
            LoginUtil.fetchLoginInfo(app)
            LoginUtil.fetchThresholdFlagSwitch(app)
            app.chatInfoStore.updateData { it.toBuilder().clearUserInfos().build() }
            ChatInfoViewModel().fetchUserInfo("10003")
        }
        // 会话按消息时间（秒）排序：两条消息隔开一秒以上
        text("10001", "你好")
        Thread.sleep(1100)
        text("10003", "在吗")
        // 小雨的资料还在查时，她的会话因我发的新消息移上去，原来的行换给了诗涵
        val release = backend.hold("/web/member/getMemberById/10001")
        val main = launch(MainActivity::class.java)
        textOf(main.window.decorView, "消息")!!.performClick()
        val list = main.findViewById<RecyclerView>(R.id.conversation_list)
        fun row(title: String) = (0 until list.childCount).map { ConversationItemBinding.bind(list.getChildAt(it)) }
            .first { it.root.findViewById<TextView>(R.id.conversation_title).text.toString() == title }
        waitFor(what = "rows") { list.childCount == 4 && list.indexOfChild(row("诗涵").root) < list.indexOfChild(row("小雨").root) }
        Thread.sleep(1100)
        V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createTextMessage("看到了吗"), "10001", null, 0, false,
            object : V2TIMSendCallback<V2TIMMessage> {
                override fun onProgress(progress: Int) {}
                override fun onSuccess(t: V2TIMMessage) {}
                override fun onError(code: Int, desc: String) = throw AssertionError(desc)
            })
        waitFor(what = "moved up") { list.indexOfChild(row("小雨").root) < list.indexOfChild(row("诗涵").root) }
        release.run()
        waitFor(what = "小雨's badge") { row("小雨").goddess.visibility == View.VISIBLE }
        assertEquals(View.GONE, row("诗涵").goddess.visibility)
    }

    @Test
    fun conversationTabRowsMaskingAndDelete() {
        signIn(phone = "13900001103")
        text("10001", "加我微信 wx13812345678")
        text("10003", "你好")
        val main = launch(MainActivity::class.java)
        textOf(main.window.decorView, "消息")!!.performClick()
        val list = main.findViewById<RecyclerView>(R.id.conversation_list)
        fun rows() = (0 until list.childCount).map { ConversationItemBinding.bind(list.getChildAt(it)) }
        fun title(b: ConversationItemBinding) = b.root.findViewById<TextView>(R.id.conversation_title).text.toString()
        waitFor(what = "rows") { rows().size == 4 }
        assertEquals(listOf("官方客服", "动态点赞提醒"), rows().take(2).map(::title))
        assertNotNull(textOf(main.window.decorView, "消息(2)"))
        val masked = rows().first { title(it) == "小雨" }
        assertEquals("***", masked.messageText.text.toString())
        assertEquals("1", masked.root.findViewById<TextView>(R.id.conversation_unread).text.toString())
        assertEquals("你好", rows().first { title(it) == "诗涵" }.messageText.text.toString())
        rows().first { title(it) == "诗涵" }.delete.performClick()
        waitFor(what = "confirm") { main.supportFragmentManager.fragments.any { it.childFragmentManager.fragments.isNotEmpty() } }
        val dialog = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<DialogFragment>().first()
        (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor(what = "deleted") { rows().size == 3 }
        assertNotNull(textOf(main.window.decorView, "消息(1)"))
        assertTrue(history(me, "10003").isEmpty())
        masked.content.performClick()
        val chat = shadowOf(app).nextStartedActivity
        assertEquals(NewChatActivity::class.java.name, chat.component!!.className)
        assertEquals("10001", chat.getStringExtra("chatId"))
        Robolectric.buildActivity(NewChatActivity::class.java, chat).setup().pause().stop()
        waitFor(what = "read") { textOf(main.window.decorView, "消息(1)") == null && textOf(main.window.decorView, "消息") != null }
    }

    @Test
    fun pushOpensTheChat() {
        signIn("10001")
        text("10005", "晚上一起吃饭吗")
        im.logout(null)
        OfflinePushLocalReceiver().onReceive(app, Intent().putExtra("ext", """{"entity":{"sender":"10005","nickname":"陈先生","chatType":1}}"""))
        next(SplashActivity::class.java)
        next(MainActivity::class.java)
        val chat = next(NewChatActivity::class.java)
        assertEquals("陈先生", chat.intent.getStringExtra("chatName"))
        waitFor(what = "history") { shown(chat.findViewById(android.R.id.content), "晚上一起吃饭吗") }
    }
}

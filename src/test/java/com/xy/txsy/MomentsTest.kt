/*
 * Robolectric tests for moments: the "动态" tab and its pages, one member's list, publishing,
 * deleting, reporting, like reminders and the gates on liking, chatting and publishing. Each test
 * prepares an account with signIn or fresh and opens a screen. It then waits for lists or dialogs
 * before checking cards, toasts, started activities or the backend's moment records. The helpers
 * find the home DynamicsFragment and, inside it, the page whose pageIndex matches, and from that
 * page the RecyclerView, its MomentsAdapter data and the card that holds a given text.
 */
package com.xy.txsy

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.ui.AuthDialog
import app.ui.BottomSheetDialog
import app.ui.ConfirmDialog2
import app.ui.ConversationItemBinding
import app.ui.MomentsAdapter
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
import com.xy.txsy.dynamics.DynamicsDetailActivity
import com.xy.txsy.dynamics.DynamicsFragment
import com.xy.txsy.dynamics.DynamicsPublishActivity
import com.xy.txsy.dynamics.DynamicsRemindActivity
import com.xy.txsy.dynamics.SingleUserDynamicsActivity
import com.xy.txsy.dynamics.view.DynamicsInfoView
import com.xy.txsy.home.chat.tim.NewChatActivity
import com.xy.txsy.login.LoginUtil
import com.xy.txsy.userdetails.AccusationUserActivity
import java.awt.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MomentsTest {

    @get:Rule
    val settle = TestApp.settle()

    /**
     * A local helper: it resets the backend to the given member, then fetches the login info and
     * the threshold switch on the IO path before any screen opens.
     */
    private fun signIn(memberId: String) {
        reset(memberId = memberId)
        onIo { LoginUtil.fetchLoginInfo(app); LoginUtil.fetchThresholdFlagSwitch(app) }
    }

    /**
     * Resets the backend, then creates a member by phone. With vip it marks the member as VIP in
     * the backend and refetches the login info, so the app's cached profile sees it. Returns the
     * new id.
     */
    private fun fresh(phone: String, vip: Boolean = false): String {
        reset()
        val id = newMember(phone)
        if (vip) {
            backend.setVip(id, true)
            onIo { LoginUtil.fetchLoginInfo(app) }
        }
        return id
    }

    private fun openTab(): MainActivity = launch(MainActivity::class.java).also {
        textOf(it.window.decorView, "动态")!!.performClick()
    }

    /**
     * Fully qualified, because the home DynamicsFragment differs from the imported
     * dynamics.DynamicsFragment used for the pages.
     */
    private fun host(main: MainActivity) =
        main.supportFragmentManager.fragments.filterIsInstance<com.xy.txsy.home.DynamicsFragment>().first()

    /**
     * Does not wait: first throws if no page with that pageIndex has been added yet.
     */
    private fun list(parent: Fragment, index: Int = 0): RecyclerView {
        val page = parent.childFragmentManager.fragments.filterIsInstance<DynamicsFragment>().first { it.pageIndex == index }
        return views(page.requireView()).filterIsInstance<RecyclerView>().first()
    }

    private fun data(rv: RecyclerView) = (rv.adapter as MomentsAdapter).data

    /**
     * Waits until some DynamicsInfoView contains the text, then returns the first such card.
     */
    private fun card(rv: RecyclerView, content: String): DynamicsInfoView {
        waitFor(what = "card $content") { views(rv).filterIsInstance<DynamicsInfoView>().any { textOf(it, content) != null } }
        return views(rv).filterIsInstance<DynamicsInfoView>().first { textOf(it, content) != null }
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /**
     * Waits for the tagged BottomSheetDialog in the activity's manager, then clicks the item with
     * the given label.
     */
    private fun sheet(activity: FragmentActivity, item: String) {
        waitFor(what = "sheet") { activity.supportFragmentManager.findFragmentByTag("BottomSheetDialog") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("BottomSheetDialog") as BottomSheetDialog
        textOf(dialog.requireView(), item)!!.performClick()
    }

    /**
     * Waits until the first fragment has child pages, so list() can find page 0.
     */
    private fun singleUser(memberId: String): SingleUserDynamicsActivity {
        val activity = launch(SingleUserDynamicsActivity::class.java, Intent(app, SingleUserDynamicsActivity::class.java).putExtra("memberId", memberId))
        val parent = activity.supportFragmentManager.fragments.first()
        waitFor(what = "list page") { parent.childFragmentManager.fragments.isNotEmpty() }
        return activity
    }

    /**
     * Text of a seeded moment; several tests find their card by it.
     */
    private val xihu = "今天的西湖好美，有人一起散步吗？"

    @Test
    fun feedFromTheTab() {
        signIn("10008")
        val main = openTab()
        val latest = list(host(main), 0)
        waitFor(what = "latest") { data(latest).isNotEmpty() }
        // The exact order of authors on the latest page is checked, not only which authors are
        // present.
        assertEquals(listOf("10001", "10004", "10005", "10003"), data(latest).map { it.memberId })
        val card = card(latest, xihu)
        assertEquals("2小时前", text(card, R.id.subDesc_tv))
        assertEquals("2", text(card, R.id.like_tv))
        // Cards of other members hide the state view; the author's own pending moment shows it,
        // see the publish test.
        assertEquals(View.GONE, card.findViewById<View>(R.id.state).visibility)
        val follow = list(host(main), 2)
        waitFor(what = "follow empty") { textOf(follow, "快去关注用户，获取更多关注动态吧") != null }
        // The safe call makes closing the tip optional, since it may not be shown.
        textOf(main.window.decorView, "我知道了")?.performClick()
    }

    @Test
    fun nearbyByPosition() {
        val id = fresh("13900001201")
        TestApp.inShanghai()
        val main = openTab()
        val nearby = list(host(main), 1)
        // Waits for both the nearby rows and the backend's stored city, so the position was sent
        // before the first row is checked.
        waitFor(what = "nearby") { data(nearby).isNotEmpty() && backend.member(id)["cityName"].asString == "上海市" }
        assertEquals("10003", data(nearby).first().memberId)
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    @Test
    fun leavingBeforeTheNearbyPositionIsStored() {
        val id = fresh("13900001205")
        TestApp.inShanghai()
        val main = launch(MainActivity::class.java)
        // Waits until the first position update is stored, so the count below starts after it.
        waitFor(what = "交友 stored the position") { backend.member(id)["cityName"].asString == "上海市" }
        val sent = backend.arrivals("/web/member/updateLocation")
        val release = backend.hold("/web/member/updateLocation")
        textOf(main.window.decorView, "动态")!!.performClick()
        // The count must rise, so the held request is really in flight before the activity is
        // destroyed.
        waitFor(what = "position sent") { backend.arrivals("/web/member/updateLocation") > sent }
        TestApp.controllerOf(main).pause().stop().destroy()
        // 回来时页面已经关了：不应崩溃（settle 检查后台异常）
        release.run()
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    @Test
    fun likeUpdatesOtherListsAndUnlike() {
        val id = fresh("13900001202")
        // Opens the author's own list first, so a second list holds the same moment and can show
        // the like spreading to it.
        val author = singleUser("10001")
        val other = list(author.supportFragmentManager.fragments.first())
        waitFor(what = "author list") { data(other).isNotEmpty() }
        val main = openTab()
        val card = card(list(host(main)), xihu)
        card.findViewById<View>(R.id.like_iv).performClick()
        // The like count goes from 2 to 3, and the item in the other list must then show 3 and
        // isLike.
        waitFor(what = "liked") { text(card, R.id.like_tv) == "3" }
        assertTrue(backend.moments("10001").first()["likes"].asJsonObject.has(id))
        assertEquals(3, data(other).first().likeCount)
        assertTrue(data(other).first().isLike)
        // Unliking by clicking the count text must also toggle, taking the count back to 2 and
        // removing the id from the backend.
        card.findViewById<View>(R.id.like_tv).performClick()
        waitFor(what = "unliked") { text(card, R.id.like_tv) == "2" }
        assertTrue(!backend.moments("10001").first()["likes"].asJsonObject.has(id))
    }

    @Test
    fun publishWithTextThenWithPictureAndPosition() {
        val id = fresh("13900001203", vip = true)
        val main = openTab()
        main.findViewById<View>(R.id.publishButton).performClick()
        var publish = next(DynamicsPublishActivity::class.java)
        publish.findViewById<EditText>(R.id.content).setText("第一条动态")
        publish.findViewById<View>(R.id.publish).performClick()
        // The second click is a double tap; single() below requires that only one moment was
        // stored.
        publish.findViewById<View>(R.id.publish).performClick()
        waitFor(what = "published") { toast() == "发布成功，客服审核后可见" }
        val first = backend.moments(id).single()
        assertEquals("第一条动态", first["content"].asString)
        // A new moment starts with examine 0, and its card shows the state view.
        assertEquals(0, first["examine"].asInt)
        val latest = list(host(main))
        waitFor(what = "own moment listed") { data(latest).firstOrNull()?.memberId == id }
        assertEquals(View.VISIBLE, card(latest, "第一条动态").findViewById<View>(R.id.state).visibility)

        TestApp.inShanghai()
        main.findViewById<View>(R.id.publishButton).performClick()
        publish = next(DynamicsPublishActivity::class.java)
        val grid = publish.findViewById<RecyclerView>(R.id.recyclerView)
        // Child 0 of the empty grid is the add tile.
        grid.getChildAt(0).performClick()
        TestApp.pick(publish, TestApp.photo("moment.jpg", Color.ORANGE))
        // One photo plus the add tile give 2 items.
        waitFor(what = "picked") { grid.adapter!!.itemCount == 2 && grid.childCount == 2 }
        // 照片格带“删除”，末尾的格子写着“添加”
        assertEquals(listOf(View.GONE, View.VISIBLE), (0..1).map { grid.getChildAt(it).findViewById<View>(R.id.media_add).visibility })
        assertEquals(listOf(View.VISIBLE, View.GONE), (0..1).map { grid.getChildAt(it).findViewById<View>(R.id.media_delete).visibility })
        publish.findViewById<View>(R.id.publish).performClick()
        waitFor(what = "second moment") { backend.moments(id).size == 2 && publish.isFinishing }
        // first() is taken as the newest moment, the one just published with a picture.
        val second = backend.moments(id).first()
        assertEquals(1, second["media"].asJsonArray.size())
        // The stored coordinates must match the position set by inShanghai within 1e-6.
        assertEquals(121.4737, second["longitude"].asDouble, 1e-6)
        assertEquals(31.2304, second["latitude"].asDouble, 1e-6)
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @Test
    fun deleteMyMoment() {
        val id = fresh("13900001204", vip = true)
        // The moment is published through the API, so the test starts with exactly one moment of
        // its own.
        onIo { app.api.sendDynamic(Api.SendDynamicInfomation("要删除的动态", emptyList(), 0.0, 0.0, "")) }
        val mine = singleUser("")
        val rv = list(mine.supportFragmentManager.fragments.first())
        card(rv, "要删除的动态").findViewById<View>(R.id.more).performClick()
        sheet(mine, "删除")
        waitFor(what = "deleted") { toast() == "删除成功" }
        waitFor(what = "card removed") { data(rv).isEmpty() }
        // The backend keeps the record and marks it deleted rather than removing it.
        assertTrue(backend.moments(id).single()["deleted"].asBoolean)
    }

    @Test
    fun reportAMoment() {
        signIn("10008")
        val main = openTab()
        card(list(host(main)), xihu).findViewById<View>(R.id.more).performClick()
        sheet(main, "匿名举报")
        val report = next(AccusationUserActivity::class.java)
        // The report screen must receive the id of 10001's first moment as "momentsId".
        assertEquals(backend.moments("10001").first()["id"].asString, report.intent.getStringExtra("momentsId"))
    }

    @Test
    fun whoLikedMyMomentsAndDetailById() {
        signIn("10001")
        val main = launch(MainActivity::class.java)
        textOf(main.window.decorView, "消息")!!.performClick()
        val conversations = main.findViewById<RecyclerView>(R.id.conversation_list)
        waitFor(what = "pinned rows") { conversations.childCount >= 2 }
        (0 until conversations.childCount).map { ConversationItemBinding.bind(conversations.getChildAt(it)) }
            .first { textOf(it.root, "动态点赞提醒") != null }.content.performClick()
        val remind = next(DynamicsRemindActivity::class.java)
        val rows = remind.findViewById<RecyclerView>(R.id.likeListRv)
        waitFor(what = "likers") { rows.childCount >= 2 }
        assertTrue(textOf(rows, "小王") != null)
        // Clicking the first liker's moment opens the detail screen, and its "dynamicId" must
        // equal the id of 10001's first moment.
        rows.getChildAt(0).findViewById<View>(R.id.momentsLayout).performClick()
        val detail = next(DynamicsDetailActivity::class.java)
        assertEquals(backend.moments("10001").first()["id"].asString, detail.intent.getStringExtra("dynamicId"))
        val likers = detail.findViewById<RecyclerView>(R.id.likeListRv)
        waitFor(what = "detail") { textOf(likers, xihu) != null && textOf(likers, "小王") != null }
    }

    @Test
    fun aMembersMoments() {
        signIn("10001")
        val activity = singleUser("10005")
        val rv = list(activity.supportFragmentManager.fragments.first())
        val card = card(rv, "新买的相机，求推荐拍照的地方")
        // Only 10005's moments may appear in that member's list.
        assertEquals(listOf("10005"), data(rv).map { it.memberId })
        card.findViewById<View>(R.id.chat_tv).performClick()
        val chat = next(NewChatActivity::class.java)
        assertEquals("10005", chat.intent.getStringExtra("chatId"))
    }

    @Test
    fun gateAndSameSexRules() {
        signIn("10003")
        val main = openTab()
        val card = card(list(host(main)), xihu)
        card.findViewById<View>(R.id.like_iv).performClick()
        waitFor(what = "auth dialog") { main.supportFragmentManager.findFragmentByTag("AuthDialog") != null }
        ((main.supportFragmentManager.findFragmentByTag("AuthDialog") as AuthDialog).dialog as AlertDialog)
            .getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        waitFor(what = "vip sheet") { main.supportFragmentManager.findFragmentByTag("VipDialogFragment") != null }
        // The refused like leaves the backend like count at 2.
        assertEquals(2, backend.moments("10001").first()["likes"].asJsonObject.size())
        card.findViewById<View>(R.id.chat_tv).performClick()
        waitFor(what = "chat refused") { toast() == "不能和同性聊天" }
        card.findViewById<View>(R.id.avatar).performClick()
        waitFor(what = "profile refused") { toast() == "不能查看同性资料" }
        main.findViewById<View>(R.id.publishButton).performClick()
        // The publish gate is found in the home fragment's child manager, not in the activity's.
        waitFor(what = "publish gate") { host(main).childFragmentManager.findFragmentByTag("ConfirmDialog2") != null }
        val gate = host(main).childFragmentManager.findFragmentByTag("ConfirmDialog2") as ConfirmDialog2
        assertTrue(textOf(gate.dialog!!.window!!.decorView, "完成真人认证或者会员才可以发布动态") != null)
    }
}

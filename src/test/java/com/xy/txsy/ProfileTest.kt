/*
 * Drives the profile flows end to end under Robolectric: each test signs in a seeded or newly
 * registered member, opens MainActivity, taps a row of the friends list and works with the
 * UserInfoActivity that comes up. The helpers find the list inside the first fragment's child page
 * whose pageIndex argument is 0. They wait for rows, lay a row out before clicking it, and fetch
 * ConfirmDialog2 alerts by fragment tag. Checks compare the screen with the test backend's member
 * JSON and, where counts matter, with the stored userInfoFlow. signIn has to come before openMain
 * because it calls reset first.
 */
package com.xy.txsy

import android.app.AlertDialog
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.ui.ConfirmDialog2
import app.ui.MomentsAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.previewlibrary.GPreviewActivity
import com.tencent.imsdk.v2.V2TIMManager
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
import com.xy.txsy.api.FileType
import com.xy.txsy.api.UpLoader
import com.xy.txsy.api.api
import com.xy.txsy.data.remote.RemoteFriend
import com.xy.txsy.data.remote.RemoteUploadImg
import com.xy.txsy.dynamics.SingleUserDynamicsActivity
import com.xy.txsy.home.realauth.UserAuthActivity
import com.xy.txsy.login.LoginUtil
import com.xy.txsy.serializers.userInfoFlow
import com.xy.txsy.userdetails.AccusationUserActivity
import com.xy.txsy.userdetails.PhotoAlbumActivity
import com.xy.txsy.userdetails.PhotoAlbumPreviewActivity
import com.xy.txsy.userdetails.UserInfoActivity
import com.xy.txsy.utils.getCustomerServiceId
import app.ui.StatusBarUtils
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.coroutines.flow.first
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
import org.robolectric.shadows.ShadowAlertDialog
import java.awt.Color

@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    /**
     * Rule from TestApp.settle() that wraps every test in this class.
     */
    @get:Rule
    val settle = TestApp.settle()

    // 登录种子会员，或以短信验证码注册一个新会员（性别 gender）
    private fun signIn(memberId: String? = null, phone: String = "", gender: Int = 1): String {
        // reset receives the same memberId; a new member is always registered with avatar id
        // default, nickname 新会员 and age 25, and only gender varies.
        reset(memberId = memberId)
        val id = memberId ?: newMember(phone).also {
            onIo { app.api.registerInformation(Api.RegisterInformation("default", "新会员", 25, "", gender)) }
        }
        // Runs after registration, so the fetched login info and threshold switch reflect the
        // profile just written.
        onIo { LoginUtil.fetchLoginInfo(app); LoginUtil.fetchThresholdFlagSwitch(app) }
        return id
    }

    /**
     * requireArguments throws on a child fragment without arguments, and first throws when no page
     * has pageIndex 0; the list is the first RecyclerView in that page's view tree.
     */
    private fun list(main: MainActivity): RecyclerView {
        val friend = main.supportFragmentManager.fragments.first()
        val page = friend.childFragmentManager.fragments.first { it.requireArguments().getInt("pageIndex") == 0 }
        return views(page.requireView()).filterIsInstance<RecyclerView>().first()
    }

    @Suppress("UNCHECKED_CAST")
    private fun rows(main: MainActivity) = (list(main).adapter as BaseQuickAdapter<RemoteFriend, *>).data

    /**
     * Blocks until at least one row is loaded, so callers can index rows(main) right away.
     */
    private fun openMain(): MainActivity = launch(MainActivity::class.java).also { main ->
        waitFor(what = "list") { rows(main).isNotEmpty() }
    }

    // 点交友列表里的一行
    private fun tapRow(main: MainActivity, memberId: String) {
        // If memberId is not in the list, position is -1 and no holder ever appears, so the wait
        // below never passes instead of clicking some other row.
        val position = rows(main).indexOfFirst { it.memberId == memberId }
        list(main).scrollToPosition(position)
        // Re-laying out with the current bounds makes the RecyclerView process the pending scroll
        // and bind the holder without waiting for a frame.
        list(main).run { layout(left, top, right, bottom) }
        waitFor(what = "row $memberId") { list(main).findViewHolderForAdapterPosition(position) != null }
        list(main).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun profile(): UserInfoActivity = next(UserInfoActivity::class.java).also { p ->
        waitFor(what = "profile") { p.findViewById<android.widget.TextView>(R.id.userNickname).text.isNotEmpty() }
    }

    /**
     * Idling the main looper first lets pending fragment transactions commit; the result is null
     * when no ConfirmDialog2 is tagged or its dialog is not an AlertDialog.
     */
    private fun shown(activity: FragmentActivity): AlertDialog? {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return (activity.supportFragmentManager.findFragmentByTag("ConfirmDialog2") as? ConfirmDialog2)?.dialog as? AlertDialog
    }

    /**
     * The !! below relies on the wait having just seen the dialog showing.
     */
    private fun confirm(activity: FragmentActivity): AlertDialog {
        waitFor(what = "dialog") { shown(activity)?.isShowing == true }
        return shown(activity)!!
    }

    // 让不在前台的页面也排一次版，取出列表里的第 index 项
    private fun item(list: RecyclerView, index: Int): View {
        // EXACTLY specs force the given size whatever the view asks for.
        val spec = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
        // Measures and lays out the whole window at 480x800 on every poll until the list has more
        // than index children; index counts attached child views, not adapter positions.
        waitFor(what = "item $index") { list.rootView.run { measure(spec(480), spec(800)); layout(0, 0, 480, 800) }; list.childCount > index }
        return list.getChildAt(index)
    }

    private fun click(activity: FragmentActivity, id: Int) = activity.findViewById<View>(id).performClick()

    @Test
    fun viewLimitForNonVipMan() {
        // Fresh member with the default gender 1 and no VIP.
        signIn(phone = "13900002001")
        // Three profile views are spent up front; with the daily limit of 5 in the dialog text, 5
        // - 3 = 2 views are left.
        onIo { listOf("10005", "10006", "10007").forEach { app.api.getMemberInfoById(it) } }
        val main = openMain()
        val (first, second) = rows(main).map { it.memberId }.take(2)
        tapRow(main, first)
        val lastViews = confirm(main)
        assertNotNull(textOf(lastViews.window!!.decorView, "您今日还能查看2位女生"))
        assertNotNull(textOf(lastViews.window!!.decorView, "非会员每天只能查看5位女生\n(会员可以无限次查看哦)"))
        // The negative button here is the one that goes on to the profile, using up a fourth view.
        lastViews.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        assertEquals(first, profile().memberId)
        // Reopening a member already viewed today shows no limit dialog.
        tapRow(main, first)
        assertEquals(first, profile().memberId)
        assertNull(shown(main))

        // The fifth view is spent through the API, so the next new member hits the limit.
        onIo { app.api.getMemberInfoById("10008") }
        tapRow(main, second)
        val usedUp = confirm(main)
        assertNotNull(textOf(usedUp.window!!.decorView, "今日查看次数已用完"))
        // Once the limit is used up only the positive button is shown, and it opens the VIP sheet.
        assertFalse(usedUp.getButton(AlertDialog.BUTTON_NEGATIVE).isShown)
        usedUp.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor(what = "vip sheet") { main.supportFragmentManager.findFragmentByTag("VipDialogFragment") != null }
        // The backend's count for the day stays at 5 after the refused attempt.
        assertEquals(5, onIo { app.api.checkLookCount(second) }.data!!.count)

        // Opening the customer service profile is expected to raise no dialog and start no
        // activity.
        UserInfoActivity.start(main, getCustomerServiceId())
        // Busy-waits half a second so a late dialog or activity would have time to appear.
        val end = System.currentTimeMillis() + 500
        waitFor { System.currentTimeMillis() > end }
        assertNull(shown(main))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun womanWithoutRealAuthGetsAuthDialog() {
        // Seeded member 10003 gets the AuthDialog instead of the profile.
        signIn("10003")
        val main = openMain()
        tapRow(main, rows(main).first().memberId)
        waitFor(what = "auth dialog") { main.supportFragmentManager.findFragmentByTag("AuthDialog") != null }
        val auth = (main.supportFragmentManager.findFragmentByTag("AuthDialog") as androidx.fragment.app.DialogFragment).dialog as AlertDialog
        // Positive goes to real-name authentication.
        auth.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        next(UserAuthActivity::class.java)
        tapRow(main, rows(main).first().memberId)
        // Waits on isAdded, not just presence by tag, so a fragment that is still found by tag but
        // no longer added does not count.
        waitFor(what = "auth dialog again") { main.supportFragmentManager.findFragmentByTag("AuthDialog")?.isAdded == true }
        ((main.supportFragmentManager.findFragmentByTag("AuthDialog") as androidx.fragment.app.DialogFragment).dialog as AlertDialog)
            .getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        waitFor(what = "vip sheet") { main.supportFragmentManager.findFragmentByTag("VipDialogFragment") != null }

        // A second sign-in as 10001 with a new MainActivity reaches the profile without any
        // dialog.
        signIn("10001")
        val authed = openMain()
        val man = rows(authed).first().memberId
        tapRow(authed, man)
        assertEquals(man, profile().memberId)
    }

    @Test
    fun likeBlacklistAndReport() {
        signIn("10005")
        val main = openMain()
        val she = rows(main).first().memberId
        tapRow(main, she)
        val p = profile()
        val like = p.findViewById<android.widget.TextView>(R.id.likeButton)
        // The starting like state is read from the backend, so the loop works either way: if it is
        // false, the clicks expect 已喜欢 and then 喜欢.
        val liked = backend.member("10005")["likes"].asJsonObject.has(she)
        for (now in listOf(!liked, liked)) {
            like.performClick()
            waitFor(what = "like $now") { like.text.toString() == if (now) "已喜欢" else "喜欢" }
            assertEquals(now, backend.member("10005")["likes"].asJsonObject.has(she))
            // The friends list row's isLike follows each toggle too.
            assertEquals(now, rows(main).first { it.memberId == she }.isLike)
        }

        // Reads the IM SDK blacklist through its callback; an error leaves the list empty.
        fun imBlacklist(): List<String> {
            var r = listOf<String>()
            V2TIMManager.getFriendshipManager().getBlackList(object : V2TIMValueCallback<List<String>> {
                override fun onSuccess(t: List<String>) { r = t }
                override fun onError(code: Int, desc: String?) {}
            })
            return r
        }
        // Opens the more menu and clicks an item of the latest AlertDialog by index; in the checks
        // below item 0 toggles the blacklist and item 1 opens the report screen.
        fun menu(item: Int) {
            click(p, R.id.moreButton)
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item)
        }
        menu(0)
        waitFor(what = "blacklisted") { toast() == "加入黑名单成功！" }
        assertTrue(backend.member("10005")["blacklist"].asJsonObject.has(she))
        assertEquals(listOf(she), imBlacklist())
        // The same item now removes her again.
        menu(0)
        waitFor(what = "removed") { toast() == "移出黑名单成功!" }
        assertFalse(backend.member("10005")["blacklist"].asJsonObject.has(she))
        assertTrue(imBlacklist().isEmpty())

        menu(1)
        val report = next(AccusationUserActivity::class.java)
        (report.findViewById<View>(R.id.radioReportTypeFraud).parent as View).performClick()
        report.findViewById<android.widget.EditText>(R.id.descriptionInput).setText("冒充他人骗钱")
        val submit = report.findViewById<View>(R.id.submitButton)
        // Type and description alone do not enable submit; it waits for an uploaded image.
        assertFalse(submit.isEnabled)
        // The first cell of the image grid opens the picker, which TestApp.pick answers with a
        // generated photo.
        item(report.findViewById(R.id.imageRecycler), 0).performClick()
        TestApp.pick(report, TestApp.photo("report.jpg", Color.ORANGE))
        waitFor(what = "uploaded") { submit.isEnabled }
        submit.performClick()
        waitFor(what = "submitted") { toast() == "提交成功！" }
        assertTrue(report.isFinishing)
        val stored = backend.reports().last()
        // The fraud option is stored as type 3, with the signed-in member as from and the profile
        // owner as target.
        assertEquals(listOf("member", "10005", she, "3", "冒充他人骗钱"), listOf("kind", "from", "target", "type", "content").map { stored[it].asString })
        assertEquals(1, stored["images"].asJsonArray.size())
    }

    @Test
    fun unlockWechatNeedsPayThenFreeForVip() {
        // Fresh member without VIP.
        val me = signIn(phone = "13900002002")
        val main = openMain()
        tapRow(main, "10001")
        val p = profile()
        val unlock = p.findViewById<View>(R.id.unlockWechatButton)
        assertEquals(View.VISIBLE, unlock.visibility)
        unlock.performClick()
        // For a non-VIP the positive button leads to the VIP sheet.
        confirm(p).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor(what = "vip sheet") { p.supportFragmentManager.findFragmentByTag("VipDialogFragment") != null }
        unlock.performClick()
        // The negative button opens a one-off payment dialog instead.
        confirm(p).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        waitFor(what = "pay once") { p.supportFragmentManager.findFragmentByTag("PayDialogFragment") != null }
        // No order is paid and the wechat text stays empty, so nothing is unlocked without
        // payment.
        assertTrue(backend.orders(me).all { it["isPay"].asInt == 0 })
        assertEquals("", p.findViewById<android.widget.TextView>(R.id.wechatText).text.toString())

        // VIP is switched on in the backend and login info is fetched again; the wait shows the
        // open profile picks up the new vipFlag without reopening.
        backend.setVip(me, true)
        onIo { LoginUtil.fetchLoginInfo(app) }
        waitFor(what = "vip in profile") { p.mineUi.vipFlag == 1 }
        // Unlocking costs one: with before = 3, the stored remainingTimes must reach 2.
        val before = p.mineUi.remainingTimes
        unlock.performClick()
        confirm(p).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor(what = "wechat shown") { p.findViewById<android.widget.TextView>(R.id.wechatText).text.toString() == "微信号：xiaoyu_0312" }
        waitFor(what = "times stored") { onIo { app.userInfoFlow.first() }.remainingTimes == before - 1 }
        assertTrue(backend.member(me)["unlocked"].asJsonObject.has("10001"))
    }

    @Test
    fun unlockedWechatShownOnReopen() {
        signIn("10005")
        val main = openMain()
        tapRow(main, "10004")
        val first = profile()
        // One unlock lowers remainingTimes by exactly one.
        val before = first.mineUi.remainingTimes
        click(first, R.id.unlockWechatButton)
        confirm(first).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor(what = "times stored") { onIo { app.userInfoFlow.first() }.remainingTimes == before - 1 }
        first.finish()
        // Reopening the same profile shows the number at once, hides the unlock button and spends
        // nothing more, so the count stays at before - 1.
        tapRow(main, "10004")
        val again = profile()
        waitFor(what = "wechat shown") { again.findViewById<android.widget.TextView>(R.id.wechatText).text.toString() == "微信号：mengyao_94" }
        assertEquals(View.GONE, again.findViewById<View>(R.id.unlockWechatButton).visibility)
        assertEquals(before - 1, onIo { app.userInfoFlow.first() }.remainingTimes)
    }

    @Test
    fun herMomentsFromTheProfile() {
        signIn("10005")
        tapRow(openMain(), "10001")
        click(profile(), R.id.userDynamics)
        val moments = next(SingleUserDynamicsActivity::class.java)
        lateinit var list: RecyclerView
        waitFor(what = "moments") {
            // Returning false keeps polling until the page has a RecyclerView; list is assigned
            // inside the wait.
            list = views(moments.window.decorView).filterIsInstance<RecyclerView>().firstOrNull() ?: return@waitFor false
            (list.adapter as MomentsAdapter).data.isNotEmpty()
        }
        // Every moment shown belongs to 10001.
        assertEquals(setOf("10001"), (list.adapter as MomentsAdapter).data.map { it.memberId }.toSet())
    }

    @Test
    fun albumPreviewAndDeleteOwnItem() {
        signIn("10007")
        val main = openMain()
        // Needs at least two album photos because item 1 is opened below.
        val she = rows(main).first { backend.member(it.memberId)["album"].asJsonArray.size() >= 2 }.memberId
        val count = backend.member(she)["album"].asJsonArray.size()
        tapRow(main, she)
        val p = profile()
        click(p, R.id.albumTitle)
        val album = next(PhotoAlbumActivity::class.java)
        val grid = album.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(count, grid.adapter!!.itemCount)
        item(grid, 1).performClick()
        val zoom = next(GPreviewActivity::class.java)
        // Opening index 1 shows the counter 2/count, and someone else's photo has no 删除 action.
        assertNotNull(textOf(zoom.window.decorView, "2/$count"))
        assertNull(textOf(zoom.window.decorView, "删除"))
        // The profile's album strip opens a different preview whose delete button is hidden for
        // others.
        item(p.findViewById(R.id.albumRecycler), 0).performClick()
        val preview = next(PhotoAlbumPreviewActivity::class.java)
        assertEquals(View.GONE, preview.findViewById<View>(R.id.rightBtnText).visibility)

        // A second, new member is registered in the same test; signIn resets first.
        val me = signIn(phone = "13900002003")
        // Uploads one photo on the IO helper, polls every 20 ms until the listener sets medias (a
        // null list becomes empty), saves the mediaLibraryIds as the album and refreshes login
        // info.
        onIo {
            var medias: List<RemoteUploadImg>? = null
            val media = LocalMedia().apply { path = TestApp.photo("mine.jpg", Color.GREEN).path; realPath = path }
            StatusBarUtils.uploadMedia(media, FileType.image, object : UpLoader.UploadListener {
                override fun uploadFinish(code: Int, message: String?, medias2: List<RemoteUploadImg>?) { medias = medias2 ?: listOf() }
            })
            while (medias == null) Thread.sleep(20)
            app.api.savePhotoAlbums(medias!!.map { it.mediaLibraryId!! })
            LoginUtil.fetchLoginInfo(app)
        }
        val main2 = openMain()
        UserInfoActivity.start(main2, me)
        val mine = profile()
        // The like button is hidden on one's own profile.
        assertEquals(View.GONE, mine.findViewById<View>(R.id.likeButton).visibility)
        item(mine.findViewById(R.id.albumRecycler), 0).performClick()
        val own = next(PhotoAlbumPreviewActivity::class.java)
        val delete = own.findViewById<View>(R.id.rightBtnText)
        assertEquals(View.VISIBLE, delete.visibility)
        delete.performClick()
        val ask = confirm(own)
        assertNotNull(textOf(ask.window!!.decorView, "确定删除吗？"))
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor(what = "deleted") { own.isFinishing }
        // Only one photo was uploaded, so one delete leaves both the backend album and the stored
        // photoAlbumCount at 0.
        assertEquals(0, backend.member(me)["album"].asJsonArray.size())
        assertEquals(0, onIo { app.userInfoFlow.first() }.photoAlbumCount)
    }
}

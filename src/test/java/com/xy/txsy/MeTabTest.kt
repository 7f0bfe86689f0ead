/*
 * Robolectric tests for the profile tab of MainActivity and the screens it opens, checking what
 * the views show against the records held by the test backend. Each test signs in a seeded member
 * or creates a fresh one, then launches an activity and clicks views. It then waits through
 * waitFor for asynchronous loads before asserting on view text, started activities or
 * backend.member JSON. The private helpers handle the shared navigation: binding the tab, opening
 * a like list and reading its adapter, clicking the first row, reading the next started activity
 * and finding the ConfirmDialog2 alert.
 */
package com.xy.txsy

import android.Manifest
import android.app.AlertDialog
import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import app.ui.ConfirmDialog2
import app.ui.StatusBarUtils
import app.ui.UserFragmentBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.Request
import com.luck.picture.lib.entity.LocalMedia
import com.previewlibrary.GPreviewActivity
import com.xy.txsy.TestApp.app
import com.xy.txsy.TestApp.backend
import com.xy.txsy.TestApp.launch
import com.xy.txsy.TestApp.newMember
import com.xy.txsy.TestApp.onIo
import com.xy.txsy.TestApp.photo
import com.xy.txsy.TestApp.pick
import com.xy.txsy.TestApp.reset
import com.xy.txsy.TestApp.signIn
import com.xy.txsy.TestApp.textOf
import com.xy.txsy.TestApp.toast
import com.xy.txsy.TestApp.views
import com.xy.txsy.TestApp.waitFor
import com.xy.txsy.api.api
import com.xy.txsy.data.remote.RemoteFriend
import com.xy.txsy.dynamics.SingleUserDynamicsActivity
import com.xy.txsy.home.UserFragment
import com.xy.txsy.home.chat.tim.NewChatActivity
import com.xy.txsy.home.mkfriends.FriendLikeActivity
import com.xy.txsy.home.mkfriends.LikeType
import com.xy.txsy.home.user.AuthActivity
import com.xy.txsy.home.user.InviteActivity
import com.xy.txsy.home.user.PhotoAlbumSettingActivity
import com.xy.txsy.home.user.SettingActivity
import com.xy.txsy.home.user.VipActivity
import com.xy.txsy.home.user.VipDialogFragment
import com.xy.txsy.login.LoginUtil
import com.xy.txsy.serializers.userInfoFlow
import com.xy.txsy.serializers.userInfoStore
import kotlinx.coroutines.flow.first
import com.xy.txsy.settings.ModifyUserInfoActivity
import com.xy.txsy.settings.SettingWechatIdActivity
import com.xy.txsy.userdetails.UserInfoActivity
import com.xy.txsy.utils.WebActivity
import com.xy.txsy.wechatrecord.WechatRecordActivity
import common.ActivityPhotoAlbumSettingBinding
import jp.wasabeef.glide.transformations.BlurTransformation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.awt.Color
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MeTabTest {

    @get:Rule
    val settle = TestApp.settle()

    /**
     * Clicks the "我的" label and waits for a visible UserFragment. It then binds the fragment's
     * existing root view, so the assertions read the same views that are on screen. The !! fails
     * with a NullPointerException if no view carries that label.
     */
    private fun meTab(): UserFragmentBinding {
        val main = launch(MainActivity::class.java)
        textOf(main.window.decorView, "我的")!!.performClick()
        waitFor(what = "我的") { main.supportFragmentManager.fragments.any { it is UserFragment && it.isVisible } }
        val b = UserFragmentBinding.bind((main.supportFragmentManager.fragments.first { it is UserFragment }).requireView())
        // A non-empty nickname is the readiness signal: callers get a binding whose profile
        // request has already been applied.
        waitFor(what = "profile") { b.userNickname.text.isNotEmpty() }
        return b
    }

    /**
     * Takes the first RecyclerView under the fragment's view and casts its adapter so that data
     * yields RemoteFriend rows. If the adapter is of another type, the cast throws
     * ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    private fun list(fragment: Fragment) =
        views(fragment.requireView()).filterIsInstance<RecyclerView>().first().adapter as BaseQuickAdapter<RemoteFriend, *>

    /**
     * Starts FriendLikeActivity from the application context and takes the new instance through
     * TestApp.next. It then goes down two levels: the activity's first fragment, then that
     * fragment's first child, which is treated as the list page. Because it waits for a non-empty
     * list, it suits only types whose list has rows.
     */
    private fun likeList(type: LikeType): Pair<FriendLikeActivity, Fragment> {
        FriendLikeActivity.start(app, type)
        val activity = TestApp.next(FriendLikeActivity::class.java)
        val page = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments.first()
        waitFor(what = "$type list") { list(page).data.isNotEmpty() }
        return activity to page
    }

    /**
     * Waits until the RecyclerView has laid out at least one child, then clicks child 0, the first
     * laid-out row.
     */
    private fun clickRow(page: Fragment) {
        val rv = views(page.requireView()).filterIsInstance<RecyclerView>().first()
        waitFor(what = "row") { rv.childCount > 0 }
        rv.getChildAt(0).performClick()
    }

    /**
     * Robolectric's nextStartedActivity removes the intent it returns from the queue, so each call
     * reads one start. It returns null when nothing was started.
     */
    private fun nextStarted(): String? = shadowOf(app).nextStartedActivity?.component?.className

    /**
     * The lookup goes through the given manager, so callers must pass the one that hosts the
     * dialog: the tab's child manager, or the preview activity's manager. The cast to AlertDialog
     * lets callers press its buttons.
     */
    private fun dialogIn(fm: FragmentManager): AlertDialog {
        waitFor(what = "dialog") { (fm.findFragmentByTag("ConfirmDialog2") as? ConfirmDialog2)?.dialog?.isShowing == true }
        return (fm.findFragmentByTag("ConfirmDialog2") as ConfirmDialog2).dialog as AlertDialog
    }

    // 头像载入后，其 Glide 请求的变换里是否有高斯模糊
    private fun blurredAvatars(page: Fragment): List<Boolean> {
        // Waits until at least one icon view exists before reading any Glide request.
        waitFor(what = "rows") { views(page.requireView()).any { it.id == R.id.icon } }
        // Gives one Boolean per icon, in view order. It reads the Request stored under Glide's
        // view-target tag and waits until it is complete. It then reads the private requestOptions
        // field through reflection. getDeclaredField throws NoSuchFieldException if the request
        // class has no such field.
        return views(page.requireView()).filter { it.id == R.id.icon }.map { icon ->
            val request = icon.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) as Request
            waitFor(what = "avatar loaded") { request.isComplete }
            val options = request.javaClass.getDeclaredField("requestOptions").apply { isAccessible = true }.get(request) as BaseRequestOptions<*>
            options.transformations.values.any { it is BlurTransformation }
        }
    }

    @Test
    fun tabShowsProfileCountersAndBanners() {
        signIn("10005")
        val b = meTab()
        assertEquals("陈先生", b.userNickname.text.toString())
        // The age and the middle part may vary; only the pattern "<digits>岁 · … · 程序员" is fixed.
        assertTrue(b.userDesc.text.toString().matches(Regex("\\d+岁 · .+ · 程序员")))
        assertTrue(b.isVip.isVisible && !b.notVip.isVisible)
        assertEquals("修改需客服审核后生效", b.wechatHint.text.toString())
        val me = backend.member("10005")!!
        // The expected count is the number of entries in the member's "likes" object, compared as
        // text; with 3 entries the view must read "3".
        waitFor(what = "counts") { b.meLikeNumTv.text.toString() == me.getAsJsonObject("likes").size().toString() }
        val newLikes = me["newLikes"].asInt
        // The badge must be visible exactly when newLikes > 0, and its text must equal the count.
        // With newLikes 0 it must be hidden and still read "0".
        waitFor(what = "like-me badge") { b.likeMeUnreadTv.isVisible == (newLikes > 0) && b.likeMeUnreadTv.text.toString() == "$newLikes" }

        // The click needs a banner_image inside the pager, so the test waits for the layout to be
        // visible and for one banner to be bound.
        waitFor(what = "banners") { b.bannerLayout.isVisible && views(b.bannerViewPager).any { it.id == R.id.banner_image } }
        views(b.bannerViewPager).first { it.id == R.id.banner_image }.performClick()
        val web = shadowOf(app).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals("开通会员享特权", web.getStringExtra("title"))
    }

    @Test
    fun eachLinkOpensItsScreen() {
        signIn("10005")
        val b = meTab()
        // Emptying the queue makes the first nextStarted in the loop read the start caused by the
        // first click, not an earlier one.
        shadowOf(app).clearNextStartedActivities()
        // Three layouts map to FriendLikeActivity, so only the class is checked here; which
        // LikeType each one passes is not checked.
        val links = listOf(
            b.btnEditInfo to ModifyUserInfoActivity::class.java, b.btnVip to VipActivity::class.java,
            b.btnWechat to SettingWechatIdActivity::class.java, b.btnWechatRecord to WechatRecordActivity::class.java,
            b.btnAuth to AuthActivity::class.java, b.btnSetting to SettingActivity::class.java,
            b.btnPhotoAlbum to PhotoAlbumSettingActivity::class.java, b.btnInvite to InviteActivity::class.java,
            b.btnDynamics to SingleUserDynamicsActivity::class.java, b.btnService to NewChatActivity::class.java,
            b.seeMeLayout to FriendLikeActivity::class.java, b.meLikeLayout to FriendLikeActivity::class.java,
            b.likeMeLayout to FriendLikeActivity::class.java,
        )
        // nextStarted consumes one start per pass. If a click started two activities, the leftover
        // intent would be read in the next pass.
        for ((view, cls) in links) {
            view.performClick()
            waitFor(what = cls.simpleName) { true }
            assertEquals(cls.name, nextStarted())
        }
    }

    @Test
    fun likeListsWithTheNonVipBranches() {
        signIn("10001")
        val (_, lookMe) = likeList(LikeType.LookMe)
        // containsAll ignores order and extra rows; only the presence of both members is required.
        assertTrue(list(lookMe).data.map { it.memberId }.containsAll(listOf("10006", "10008")))
        // Opening the LookMe list must reset the member's newLooks counter to 0 in the backend.
        waitFor(what = "look-me cleared") { backend.member("10001")!!["newLooks"].asInt == 0 }
        clickRow(lookMe)
        val fm = lookMe.requireActivity().supportFragmentManager
        waitFor(what = "auth dialog") { fm.fragments.any { it is ConfirmDialog2 } }
        // single() fails if a click left more than one ConfirmDialog2 in the activity's manager.
        val dialog = fm.fragments.filterIsInstance<ConfirmDialog2>().single()
        assertTrue(views(dialog.requireDialog().window!!.decorView).any { (it as? android.widget.TextView)?.text?.startsWith("可以解锁谁看了我") == true })

        val (_, likeMe) = likeList(LikeType.LikeMe)
        assertTrue(list(likeMe).data.map { it.memberId }.containsAll(listOf("10005", "10006")))
        waitFor(what = "like-me cleared") { backend.member("10001")!!["newLikes"].asInt == 0 }

        val (_, meLike) = likeList(LikeType.MeLike)
        assertTrue("10005" in list(meLike).data.map { it.memberId })
        // Emptying the queue makes the wait below see the start caused by this row click alone.
        shadowOf(app).clearNextStartedActivities()
        clickRow(meLike)
        waitFor(what = "profile") { nextStarted() == UserInfoActivity::class.java.name }

        // This call is made while 10001 is still signed in. The LookMe list that follows, under
        // 10006, must then have a row, because likeList waits for one.
        onIo { app.api.getMemberInfoById("10006") }
        signIn("10006")
        val (man, manLookMe) = likeList(LikeType.LookMe)
        clickRow(manLookMe)
        // Under 10006 the same row click opens VipDialogFragment instead of the confirm dialog.
        waitFor(what = "vip sheet") { man.supportFragmentManager.fragments.any { it is VipDialogFragment } }
    }

    @Test
    fun editProfileSavesTheOccupationShownBackOnTheTab() {
        signIn("10006")
        val b = meTab()
        b.btnEditInfo.performClick()
        val edit = TestApp.next(ModifyUserInfoActivity::class.java)
        val occupation = edit.findViewById<android.widget.TextView>(R.id.occupationTv)
        // The picker is opened only once the loaded value "销售" is shown, so it does not act on an
        // empty list.
        waitFor(what = "occupations") { occupation.text.toString() == "销售" }
        edit.findViewById<View>(R.id.occupationLayout).performClick()
        // Picking item index 2 must show "设计师", and the save below must store occupationId 3 for
        // it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
        assertEquals("设计师", occupation.text.toString())
        // The permission is granted first, so the image picker opens without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        edit.findViewById<View>(R.id.selectImgIv).performClick()
        pick(edit, photo("face.jpg", Color.GREEN))
        // Saving ends with the backend holding occupationId 3 and the edit screen finishing.
        waitFor(what = "saved") { backend.member("10006")!!["occupationId"].asInt == 3 && edit.isFinishing }
        waitFor(what = "shown on the tab") { b.userDesc.text.endsWith("· 设计师") }
        // 关掉的编辑页不再跟着资料变
        TestApp.controllerOf(edit).pause().stop().destroy()
        // Changes the stored nickname after the edit screen is destroyed.
        onIo { app.userInfoStore.updateData { it.toBuilder().setNickName("阿杰2").build() } }
        // waitFor cannot prove that something does not happen. The fixed pause gives the store
        // update time to reach any collector before the negative check.
        Thread.sleep(300)
        assertFalse(edit.userInfo.nickName == "阿杰2")
    }

    @Test
    fun recreatedMainKeepsTheOpenTab() {
        signIn("10005")
        val main = launch(MainActivity::class.java)
        textOf(main.window.decorView, "我的")!!.performClick()
        val again = TestApp.controllerOf(main).recreate().get()
        // After recreate the "我的" label must still have the selected colour and "交友" the grey one,
        // so the open tab survives recreation.
        assertEquals(again.getColor(R.color.text_color_main), textOf(again.window.decorView, "我的")!!.currentTextColor)
        assertEquals(again.getColor(R.color.text_color_gray), textOf(again.window.decorView, "交友")!!.currentTextColor)
    }

    @Test
    fun leavingBeforeTheBannersArrive() {
        signIn("10005")
        // Holds the banners response; release.run() below lets it through only after the activity
        // is destroyed.
        val release = backend.hold("/web/banners")
        val main = launch(MainActivity::class.java)
        textOf(main.window.decorView, "我的")!!.performClick()
        TestApp.controllerOf(main).pause().stop().destroy()
        // 请求回来时页面已经关了：不应崩溃（settle 检查后台异常）
        release.run()
    }

    @Test
    fun unlockRecordsBothWays() {
        signIn("10007")
        // Records an unlock made by 10007, so their "my unlocks" page has a row for 10003.
        onIo { app.api.unlockMemberWechat("10003") }
        WechatRecordActivity.start(app)
        val activity = TestApp.next(WechatRecordActivity::class.java)
        // The pages are sorted by their "pageIndex" argument, so pages[0] and pages[1] follow that
        // index rather than the order in the fragment manager.
        val pages = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments
            .sortedBy { it.requireArguments().getInt("pageIndex") }
        waitFor(what = "my unlocks") { list(pages[0]).data.any { it.memberId == "10003" } }
        waitFor(what = "empty text") { textOf(pages[1].requireView(), "暂无被解锁记录") != null }
    }

    @Test
    fun wechatIdIsSetThenChangedPendingReview() {
        reset()
        val id = newMember("13900001401")
        // Each submit launches a new screen, types the id and presses confirm, then returns that
        // activity.
        fun submit(wechat: String): SettingWechatIdActivity {
            val activity = launch(SettingWechatIdActivity::class.java)
            val field = activity.findViewById<android.widget.EditText>(R.id.wechat)
            field.setText(wechat)
            activity.findViewById<View>(R.id.confirmButton).performClick()
            return activity
        }
        // An id of only two characters is rejected with a toast.
        submit("12")
        assertEquals("请输入正确的微信号", toast())
        waitFor(what = "saved") { submit("abc_12345").let { true } && backend.member(id)!!["wechatId"].asString == "abc_12345" }
        // Once an id is set, a change goes to pendingWechat and wechatId keeps the old value, as
        // the next two checks show.
        submit("newid_678")
        waitFor(what = "pending") { backend.member(id)!!["pendingWechat"]?.asString == "newid_678" }
        assertEquals("abc_12345", backend.member(id)!!["wechatId"].asString)
        // A newly opened screen shows the review tips and fills in the pending id.
        val again = launch(SettingWechatIdActivity::class.java)
        waitFor(what = "review tips") { again.findViewById<View>(R.id.wechatReviewTips).isVisible }
        assertEquals("newid_678", again.findViewById<android.widget.EditText>(R.id.wechat).text.toString())
    }

    @Test
    fun albumUploadAndTheVipOnlySwitch() {
        reset()
        val id = newMember("13900001402")
        val activity = launch(PhotoAlbumSettingActivity::class.java)
        // Binds from the parent of recyclerView. ViewBinding's bind throws if any view the binding
        // expects is missing under that parent.
        val b = ActivityPhotoAlbumSettingBinding.bind(activity.findViewById<View>(R.id.recyclerView).parent as View)
        // An empty album shows only the add tile.
        waitFor(what = "plus tile") { b.recyclerView.childCount == 1 }
        b.recyclerView.getChildAt(0).performClick()
        pick(activity, photo("a1.jpg", Color.RED), photo("a2.jpg", Color.BLUE))
        // Two photos plus the add tile give 3 adapter items, while the backend holds 2 album
        // entries.
        waitFor(what = "album saved") { b.recyclerView.adapter!!.itemCount == 3 }
        assertEquals(2, backend.member(id)!!.getAsJsonArray("album").size())

        b.vipSwitch.performClick()
        // Both the backend record and the first value of the local userInfoFlow must show
        // albumVipFlag 1.
        waitFor(what = "vip-only") { backend.member(id)!!["albumVipFlag"].asInt == 1 && onIo { app.userInfoFlow.first() }.albumVipFlag == 1 }
        assertTrue(b.vipSwitch.isOpened)
        b.vipSwitch.performClick()
        waitFor(what = "open to all") { backend.member(id)!!["albumVipFlag"].asInt == 0 }
        assertFalse(b.vipSwitch.isOpened)

        // After two photos, child 2 is the add tile.
        b.recyclerView.getChildAt(2).performClick()
        // Picks a file that does not exist in the cache directory, so the upload fails and the
        // toast starts with "上传失败(".
        pick(activity, File(app.cacheDir, "missing.jpg"))
        waitFor(what = "failure toast") { toast()?.startsWith("上传失败(") == true }
    }

    @Test
    fun newMemberIsAskedToCompleteTheProfile() {
        reset()
        newMember("13900001403")
        val main = launch(MainActivity::class.java)
        textOf(main.window.decorView, "我的")!!.performClick()
        val tab = main.supportFragmentManager.fragments.first { it is UserFragment }
        // A new member's tab shows the completion prompt from its own child fragment manager.
        val dialog = dialogIn(tab.childFragmentManager)
        assertNotNull(textOf(dialog.window!!.decorView, "完善资料，开启更高效的约会"))
        shadowOf(app).clearNextStartedActivities()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor(what = "完善资料 opens the edit screen") { nextStarted() == ModifyUserInfoActivity::class.java.name }
        val b = UserFragmentBinding.bind(tab.requireView())
        // The hint is hidden by hand, so it can only reappear through the tab's own code.
        b.infoUnfinishRemind.isVisible = false
        // Lowering the max lifecycle to STARTED and raising it back to RESUMED runs the fragment's
        // pause and resume. After resume the hint must show again, with no ConfirmDialog2 present.
        main.supportFragmentManager.beginTransaction().setMaxLifecycle(tab, Lifecycle.State.STARTED).commitNow()
        main.supportFragmentManager.beginTransaction().setMaxLifecycle(tab, Lifecycle.State.RESUMED).commitNow()
        waitFor(what = "去完善 after resuming") { b.infoUnfinishRemind.isVisible }
        assertTrue(tab.childFragmentManager.fragments.none { it is ConfirmDialog2 })
        b.infoUnfinishRemind.performClick()
        waitFor(what = "去完善 opens the edit screen") { nextStarted() == ModifyUserInfoActivity::class.java.name }
    }

    @Test
    fun likeListAvatarsAreBlurredForNonVipsOnly() {
        signIn("10001")
        // distinct() turns the per-avatar list into one value. listOf(true) means at least one
        // avatar exists and every avatar is blurred.
        assertEquals(listOf(true), blurredAvatars(likeList(LikeType.LikeMe).second).distinct())
        assertEquals(listOf(false), blurredAvatars(likeList(LikeType.MeLike).second).distinct())
        signIn("10004")
        assertEquals(listOf(false), blurredAvatars(likeList(LikeType.LikeMe).second).distinct())
    }

    @Test
    fun likeMeShowsTheVisits() {
        reset()
        val me = newMember("13900001405")
        newMember("13900001406")
        // Two profile fetches of me, then one like. The LikeMe row must read "来访2次", matching
        // repeat(2).
        onIo { repeat(2) { app.api.getMemberInfoById(me) }; app.api.likeMember(me) }
        signIn(me)
        val (_, likeMe) = likeList(LikeType.LikeMe)
        waitFor(what = "来访2次") { textOf(likeMe.requireView(), "来访2次") != null }
    }

    @Test
    fun deletingOneOfMyAlbumPhotos() {
        reset()
        val id = newMember("13900001404")
        val main = launch(MainActivity::class.java)
        textOf(main.window.decorView, "我的")!!.performClick()
        val tab = UserFragmentBinding.bind(main.supportFragmentManager.fragments.first { it is UserFragment }.requireView())
        tab.btnPhotoAlbum.performClick()
        val album = TestApp.next(PhotoAlbumSettingActivity::class.java)
        val grid = album.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor(what = "plus tile") { grid.childCount == 1 }
        grid.getChildAt(0).performClick()
        val shot = photo("a3.jpg", Color.RED)
        pick(album, shot)
        // One photo plus the add tile give 2 items.
        waitFor(what = "uploaded") { grid.adapter!!.itemCount == 2 }
        // Builds two upload parts from the same file and submits them to verifyFace, then
        // refetches the login info. After this the grid has 3 children and the tab reads "2张".
        onIo {
            val part = { name: String -> StatusBarUtils.uploadMedia(name, LocalMedia().apply { path = shot.path; realPath = shot.path })!! }
            app.api.verifyFace(part("photo"), part("face"))
            LoginUtil.fetchLoginInfo(app)
        }
        waitFor(what = "two photos") { grid.childCount == 3 && tab.albumCount.text.toString() == "2张" }
        // Clicks the tile at the index, opens GPreviewActivity and presses "删除". It returns the
        // confirm dialog from the preview activity's manager.
        fun delete(index: Int): AlertDialog {
            grid.getChildAt(index).performClick()
            val zoom = TestApp.next(GPreviewActivity::class.java)
            textOf(zoom.window.decorView, "删除")!!.performClick()
            return dialogIn(zoom.supportFragmentManager)
        }
        // The tile at index 1 gives the warning about deleting the real-person photo; the negative
        // button cancels it.
        val real = delete(1)
        assertNotNull(textOf(real.window!!.decorView, "删除真人认证照片后，将删除真人标签、男神标签，确定删除吗？"))
        real.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // The tile at index 0 gives the plain confirmation; the positive button deletes.
        val ask = delete(0)
        assertNotNull(textOf(ask.window!!.decorView, "确定删除吗？"))
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor(what = "deleted") { backend.member(id)!!.getAsJsonArray("album").size() == 1 && tab.albumCount.text.toString() == "1张" }
        // The remaining photo has realAuthenticationFlag 1, so only the tile chosen at index 0 was
        // deleted and the cancelled one is kept.
        assertEquals(1, backend.member(id)!!.getAsJsonArray("album")[0].asJsonObject["realAuthenticationFlag"].asInt)
    }
}

package com.xy.txsy

import android.Manifest
import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.ui.ConfirmDialog2
import app.ui.UserFragmentBinding
import com.chad.library.adapter.base.BaseQuickAdapter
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
import com.xy.txsy.home.user.InviteActivity2
import com.xy.txsy.home.user.PhotoAlbumSettingActivity
import com.xy.txsy.home.user.SettingActivity
import com.xy.txsy.home.user.VipActivity
import com.xy.txsy.home.user.VipDialogFragment
import com.xy.txsy.serializers.userInfoFlow
import kotlinx.coroutines.flow.first
import com.xy.txsy.settings.ModifyUserInfoActivity
import com.xy.txsy.settings.SettingWechatIdActivity
import com.xy.txsy.userdetails.UserInfoActivity
import com.xy.txsy.utils.WebActivity
import com.xy.txsy.wechatrecord.WechatRecordActivity
import common.ActivityPhotoAlbumSettingBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.awt.Color
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MeTabTest {

    private fun meTab(): UserFragmentBinding {
        val main = launch(MainActivity::class.java)
        textOf(main.window.decorView, "我的")!!.performClick()
        waitFor(what = "我的") { main.supportFragmentManager.fragments.any { it is UserFragment && it.isVisible } }
        val b = UserFragmentBinding.bind((main.supportFragmentManager.fragments.first { it is UserFragment }).requireView())
        waitFor(what = "profile") { b.userNickname.text.isNotEmpty() }
        return b
    }

    @Suppress("UNCHECKED_CAST")
    private fun list(fragment: Fragment) =
        views(fragment.requireView()).filterIsInstance<RecyclerView>().first().adapter as BaseQuickAdapter<RemoteFriend, *>

    private fun likeList(type: LikeType): Pair<FriendLikeActivity, Fragment> {
        FriendLikeActivity.start(app, type)
        val activity = TestApp.next(FriendLikeActivity::class.java)
        val page = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments.first()
        waitFor(what = "$type list") { list(page).data.isNotEmpty() }
        return activity to page
    }

    private fun clickRow(page: Fragment) {
        val rv = views(page.requireView()).filterIsInstance<RecyclerView>().first()
        waitFor(what = "row") { rv.childCount > 0 }
        rv.getChildAt(0).performClick()
    }

    private fun nextStarted(): String? = shadowOf(app).nextStartedActivity?.component?.className

    @Test
    fun tabShowsProfileCountersAndBanners() {
        signIn("10005")
        val b = meTab()
        assertEquals("陈先生", b.userNickname.text.toString())
        assertTrue(b.userDesc.text.toString().matches(Regex("\\d+岁 · .+ · 程序员")))
        assertTrue(b.isVip.isVisible && !b.notVip.isVisible)
        assertEquals("修改需客服审核后生效", b.wechatHint.text.toString())
        val me = backend.member("10005")!!
        waitFor(what = "counts") { b.meLikeNumTv.text.toString() == me.getAsJsonObject("likes").size().toString() }
        val newLikes = me["newLikes"].asInt
        waitFor(what = "like-me badge") { b.likeMeUnreadTv.isVisible == (newLikes > 0) }
        if (newLikes > 0) assertEquals("$newLikes", b.likeMeUnreadTv.text.toString())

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
        shadowOf(app).clearNextStartedActivities()
        val links = listOf(
            b.btnEditInfo to ModifyUserInfoActivity::class.java, b.btnVip to VipActivity::class.java,
            b.btnWechat to SettingWechatIdActivity::class.java, b.btnWechatRecord to WechatRecordActivity::class.java,
            b.btnAuth to AuthActivity::class.java, b.btnSetting to SettingActivity::class.java,
            b.btnPhotoAlbum to PhotoAlbumSettingActivity::class.java, b.btnInvite to InviteActivity2::class.java,
            b.btnDynamics to SingleUserDynamicsActivity::class.java, b.btnService to NewChatActivity::class.java,
            b.seeMeLayout to FriendLikeActivity::class.java, b.meLikeLayout to FriendLikeActivity::class.java,
            b.likeMeLayout to FriendLikeActivity::class.java,
        )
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
        assertTrue(list(lookMe).data.map { it.memberId }.containsAll(listOf("10006", "10008")))
        waitFor(what = "look-me cleared") { backend.member("10001")!!["newLooks"].asInt == 0 }
        clickRow(lookMe)
        val fm = lookMe.requireActivity().supportFragmentManager
        waitFor(what = "auth dialog") { fm.fragments.any { it is ConfirmDialog2 } }
        val dialog = fm.fragments.filterIsInstance<ConfirmDialog2>().single()
        assertTrue(views(dialog.requireDialog().window!!.decorView).any { (it as? android.widget.TextView)?.text?.startsWith("可以解锁谁看了我") == true })

        val (_, likeMe) = likeList(LikeType.LikeMe)
        assertTrue(list(likeMe).data.map { it.memberId }.containsAll(listOf("10005", "10006")))
        waitFor(what = "like-me cleared") { backend.member("10001")!!["newLikes"].asInt == 0 }

        val (_, meLike) = likeList(LikeType.MeLike)
        assertTrue("10005" in list(meLike).data.map { it.memberId })
        shadowOf(app).clearNextStartedActivities()
        clickRow(meLike)
        waitFor(what = "profile") { nextStarted() == UserInfoActivity::class.java.name }

        onIo { app.api.getMemberInfoById("10006") }
        signIn("10006")
        val (man, manLookMe) = likeList(LikeType.LookMe)
        clickRow(manLookMe)
        waitFor(what = "vip sheet") { man.supportFragmentManager.fragments.any { it is VipDialogFragment } }
    }

    @Test
    fun editProfileSavesTheOccupationShownBackOnTheTab() {
        signIn("10006")
        val b = meTab()
        b.btnEditInfo.performClick()
        val edit = TestApp.next(ModifyUserInfoActivity::class.java)
        val occupation = edit.findViewById<android.widget.TextView>(R.id.occupationTv)
        waitFor(what = "occupations") { occupation.text.toString() == "销售" }
        edit.findViewById<View>(R.id.occupationLayout).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
        assertEquals("设计师", occupation.text.toString())
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        edit.findViewById<View>(R.id.selectImgIv).performClick()
        pick(edit, photo("face.jpg", Color.GREEN))
        waitFor(what = "saved") { backend.member("10006")!!["occupationId"].asInt == 3 && edit.isFinishing }
        waitFor(what = "shown on the tab") { b.userDesc.text.endsWith("· 设计师") }
    }

    @Test
    fun unlockRecordsBothWays() {
        signIn("10007")
        onIo { app.api.unlockMemberWechat("10003") }
        WechatRecordActivity.start(app)
        val activity = TestApp.next(WechatRecordActivity::class.java)
        val pages = activity.supportFragmentManager.fragments.first().childFragmentManager.fragments
            .sortedBy { it.requireArguments().getInt("pageIndex") }
        waitFor(what = "my unlocks") { list(pages[0]).data.any { it.memberId == "10003" } }
        waitFor(what = "empty text") { textOf(pages[1].requireView(), "暂无被解锁记录") != null }
    }

    @Test
    fun wechatIdIsSetThenChangedPendingReview() {
        reset()
        val id = newMember("13900001401")
        fun submit(wechat: String): SettingWechatIdActivity {
            val activity = launch(SettingWechatIdActivity::class.java)
            val field = activity.findViewById<android.widget.EditText>(R.id.wechat)
            field.setText(wechat)
            activity.findViewById<View>(R.id.confirmButton).performClick()
            return activity
        }
        submit("12")
        assertEquals("请输入正确的微信号", toast())
        waitFor(what = "saved") { submit("abc_12345").let { true } && backend.member(id)!!["wechatId"].asString == "abc_12345" }
        submit("newid_678")
        waitFor(what = "pending") { backend.member(id)!!["pendingWechat"]?.asString == "newid_678" }
        assertEquals("abc_12345", backend.member(id)!!["wechatId"].asString)
        val again = launch(SettingWechatIdActivity::class.java)
        waitFor(what = "review tips") { again.findViewById<View>(R.id.wechatReviewTips).isVisible }
        assertEquals("newid_678", again.findViewById<android.widget.EditText>(R.id.wechat).text.toString())
    }

    @Test
    fun albumUploadAndTheVipOnlySwitch() {
        reset()
        val id = newMember("13900001402")
        val activity = launch(PhotoAlbumSettingActivity::class.java)
        val b = ActivityPhotoAlbumSettingBinding.bind(activity.findViewById<View>(R.id.recyclerView).parent as View)
        waitFor(what = "plus tile") { b.recyclerView.childCount == 1 }
        b.recyclerView.getChildAt(0).performClick()
        pick(activity, photo("a1.jpg", Color.RED), photo("a2.jpg", Color.BLUE))
        waitFor(what = "album saved") { b.recyclerView.adapter!!.itemCount == 3 }
        assertEquals(2, backend.member(id)!!.getAsJsonArray("album").size())

        b.vipSwitch.performClick()
        waitFor(what = "vip-only") { backend.member(id)!!["albumVipFlag"].asInt == 1 && onIo { app.userInfoFlow.first() }.albumVipFlag == 1 }
        assertTrue(b.vipSwitch.isOpened)
        b.vipSwitch.performClick()
        waitFor(what = "open to all") { backend.member(id)!!["albumVipFlag"].asInt == 0 }
        assertFalse(b.vipSwitch.isOpened)

        b.recyclerView.getChildAt(2).performClick()
        pick(activity, File(app.cacheDir, "missing.jpg"))
        waitFor(what = "failure toast") { toast()?.startsWith("上传失败(") == true }
    }
}

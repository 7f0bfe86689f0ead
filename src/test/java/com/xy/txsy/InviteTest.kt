package com.xy.txsy

import android.app.Activity
import android.app.AlertDialog
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.ActivityInviteRecordBinding
import app.ui.ActivityCashOutBinding
import app.ui.ActivityCashOutRecordBinding
import app.ui.ActivityInviteBinding
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.xy.txsy.TestApp.app
import com.xy.txsy.TestApp.backend
import com.xy.txsy.TestApp.newMember
import com.xy.txsy.TestApp.next
import com.xy.txsy.TestApp.onIo
import com.xy.txsy.TestApp.reset
import com.xy.txsy.TestApp.signIn
import com.xy.txsy.TestApp.textOf
import com.xy.txsy.TestApp.toast
import com.xy.txsy.TestApp.views
import com.xy.txsy.TestApp.waitFor
import com.xy.txsy.api.Api
import com.xy.txsy.api.api
import com.xy.txsy.home.user.CashOutActivity
import com.xy.txsy.home.user.CashOutRecordActivity
import com.xy.txsy.home.user.InviteActivity
import com.xy.txsy.home.user.InvitePosterActivity
import com.xy.txsy.home.user.InviteRecordActivity
import com.xy.txsy.settings.ProductType
import com.xy.txsy.utils.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * These tests drive the screens against the test backend. The settle rule below is shared by every
 * test in the class.
 */
@RunWith(RobolectricTestRunner::class)
class InviteTest {

    @get:Rule
    val settle = TestApp.settle()

    // 新的邀请人：好友带邀请码注册并开通会员（订单由测试标为已付），奖励记到邀请人
    private fun inviterWithRewards(phonePrefix: String, vararg bought: ProductType): String {
        // Each call starts from a freshly reset backend, so a test can build several inviters one
        // after another.
        reset(agreed = true)
        val inviter = newMember(phonePrefix + "0")
        // With no products the inviter gets no invitee, which leaves a zero balance and no invite
        // records.
        if (bought.isNotEmpty()) {
            // The invitee registers with the inviter's member id as invite code. The orders below
            // are placed while the invitee is signed in, so rewards go to the inviter.
            newMember(phonePrefix + "1", inviteCode = inviter)
            // The !! makes a failed order fail the test here rather than later as a missing
            // reward.
            onIo { bought.forEach { backend.markOrderPaid(app.api.placeAnOrder(Api.PlaceAnOrder(it.value)).data!!.orderId) } }
            // Switches back so the screens opened next show the inviter's data.
            signIn(inviter)
        }
        return inviter
    }

    /**
     * The first child of android.R.id.content is the inflated layout root that the generated
     * bind() expects.
     */
    private fun content(activity: Activity): View = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

    /**
     * Returns the intent the click started, or null. Reading it also consumes it, so each call
     * sees only its own click.
     */
    private fun startedBy(view: View) = view.performClick().let { shadowOf(app).nextStartedActivity }

    private fun openCashOut(money: String): Pair<CashOutActivity, ActivityCashOutBinding> {
        CashOutActivity.start(app)
        val activity = next(CashOutActivity::class.java)
        val b = ActivityCashOutBinding.bind(content(activity))
        // Balance text has one decimal, e.g. "218.0". Waiting on it means the balance has loaded
        // before the form is used.
        waitFor(what = "balance") { b.tvMoney.text.toString() == money }
        return activity to b
    }

    /**
     * Null when the confirm dialog fragment was never added.
     */
    private fun confirmDialog(activity: FragmentActivity): AlertDialog? =
        (activity.supportFragmentManager.findFragmentByTag("ConfirmDialog2") as DialogFragment?)?.dialog as AlertDialog?

    @Test
    fun invitePageShowsEarningsRankingRewardsAndItsEntries() {
        // One YearVip purchase by one invitee: count 1 and total earnings 199.
        val inviter = inviterWithRewards("1396660050", ProductType.YearVip)
        InviteActivity.start(app)
        val page = next(InviteActivity::class.java)
        val b = ActivityInviteBinding.bind(content(page))
        // The assertions below read the count, the ranking and the prices, so wait until all three
        // have loaded.
        waitFor(what = "invite info") { b.tvInviteCount.text.toString() == "1" && textOf(b.rvList, "陈先生") != null && b.tvYearPrice.text.toString() != "0" }
        assertEquals("199", b.tvSumMoney.text.toString())
        // Reward per product, from two-week to yearly. The 199 total above is exactly the yearly
        // reward.
        assertEquals(listOf("19", "34", "84", "134", "199"),
            listOf(b.tvTwoWeekPrice, b.tvMonthPrice, b.tvSeasonPrice, b.tvHalfYearPrice, b.tvYearPrice).map { it.text.toString() })
        // 没有微信客户端时分享发不出去，页面不动
        b.btnShare.performClick()
        assertNull(shadowOf(app).nextStartedActivity)

        b.simpleToolbar.rightBtnText.performClick()
        waitFor(what = "rules") { page.supportFragmentManager.findFragmentByTag("InviteRuleDialogFragment") != null }
        assertEquals(CashOutActivity::class.java.name, startedBy(b.btnCashOut).component!!.className)
        assertEquals(InviteRecordActivity::class.java.name, startedBy(b.btnInviteRecordCount).component!!.className)
        val agreement = startedBy(b.btnShareAgreement)
        assertEquals(WebActivity::class.java.name, agreement.component!!.className)
        assertEquals("https://www.app.example/share-user-agreement", agreement.getStringExtra("url"))

        // 海报上的二维码就是邀请链接
        b.btnPoster.performClick()
        val poster = next(InvitePosterActivity::class.java)
        // The first ImageView on the poster is the QR code.
        val qr = (views(poster.window.decorView).filterIsInstance<ImageView>().first().drawable as BitmapDrawable).bitmap
        // Row stride equals width, giving the ARGB int array that RGBLuminanceSource takes.
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))).text
        // The invite link is the backend base URL plus h5/invite.html, with the inviter's member
        // id as inviteCode.
        assertEquals(backend.baseUrl() + "h5/invite.html?inviteCode=$inviter", text)
    }

    @Test
    fun inviteRecordsListTheInviteesOrShowTheEmptyState() {
        // Seeded member 10005 already has invitees, including one worth +368元.
        signIn("10005")
        InviteRecordActivity.start(app)
        var b = ActivityInviteRecordBinding.bind(content(next(InviteRecordActivity::class.java)))
        waitFor(what = "records") { b.inviteData.visibility == View.VISIBLE && textOf(b.recyclerView, "安琪") != null }
        assertNotNull(textOf(b.recyclerView, "+368元"))
        assertEquals(View.GONE, b.noInviteDate.visibility)

        // A fresh inviter with no invitees shows the empty state instead of the list.
        inviterWithRewards("1396660010")
        InviteRecordActivity.start(app)
        b = ActivityInviteRecordBinding.bind(content(next(InviteRecordActivity::class.java)))
        waitFor(what = "empty state") { b.noInviteDate.visibility == View.VISIBLE }
        assertEquals(View.GONE, b.inviteData.visibility)
    }

    @Test
    fun cashingOutMovesTheWholeBalanceAndReloadsIt() {
        // 199 + 19 = 218 yuan of rewards, shown as "218.0".
        val inviter = inviterWithRewards("1396660020", ProductType.YearVip, ProductType.TwoWeekVip)
        val (activity, b) = openCashOut("218.0")
        b.etAccount.setText("pay@example.com")
        b.etName.setText("张三")
        b.btnCashOut.performClick()
        waitFor(what = "confirm") { confirmDialog(activity)?.isShowing == true }
        confirmDialog(activity)!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor(what = "reload") { toast() == "提交成功" && b.tvMoney.text.toString() == "0.0" }
        val member = backend.member(inviter)
        // The whole balance is withdrawn, not a chosen amount.
        assertEquals(0, member["money"].asInt)
        val record = member["cashOuts"].asJsonArray[0].asJsonObject
        // Amounts are stored in hundredths: 218.0 yuan is 21800.
        assertEquals(21800, record["sumMoney"].asInt)
        assertEquals("pay@example.com", record["account"].asString)
    }

    @Test
    fun cashOutRecordsOpenFromTheCashOutPage() {
        signIn("10005")
        // Seeded member 10005 has a balance of 268.0.
        val (_, b) = openCashOut("268.0")
        b.titleBar.rightBtnText.performClick()
        val records = ActivityCashOutRecordBinding.bind(content(next(CashOutRecordActivity::class.java)))
        waitFor(what = "records") { textOf(records.recyclerView, "chen_it90@example.com") != null }
        assertNotNull(textOf(records.recyclerView, "100元"))
        assertNotNull(textOf(records.recyclerView, "已到账"))
    }

    @Test
    fun cashOutRefusals() {
        inviterWithRewards("1396660030")
        // A zero balance is refused before the account and name are checked.
        var b = openCashOut("0.0").second
        b.btnCashOut.performClick()
        assertEquals("余额不足", toast())

        val inviter = inviterWithRewards("1396660040", ProductType.TwoWeekVip)
        val (activity, page) = openCashOut("19.0")
        b = page
        b.btnCashOut.performClick()
        assertEquals("支付宝账号不能为空", toast())
        b.etAccount.setText("pay@example.com")
        b.btnCashOut.performClick()
        assertEquals("姓名不能为空", toast())
        b.etName.setText("张三")
        b.btnCashOut.performClick()
        // Checks run in order: account, then name, then the 200 yuan minimum. 19 yuan fails the
        // minimum.
        assertEquals("满200元才可以提现", toast())
        assertNull(confirmDialog(activity))
        // 19 yuan is 1900 in hundredths, untouched because no confirm dialog was shown.
        assertEquals(1900, backend.member(inviter)["money"].asInt)
    }
}

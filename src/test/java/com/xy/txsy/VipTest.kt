/*
 * Exercises buying VIP through VipActivity and through VipDialogFragment shown over MainActivity,
 * against members seeded in the backend. A purchase goes from the page or sheet pay button to
 * PayDialogFragment, which is looked up by tag, and then to its Alipay button. The cancel toast
 * follows, the order id lands in the token, and the order stays unpaid. A paid outcome is produced
 * by marking that order paid on the backend and starting WXPayEntryActivity with a success
 * response, the way the WeChat client would. Assertions read the page bindings, the token, and the
 * backend's orders and member records.
 */
package com.xy.txsy

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.ui.ActivityVipBinding
import app.ui.DialogVipBinding
import app.ui.PayDialogBinding
import android.content.Intent
import com.tencent.mm.opensdk.channel.a.b
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.xy.txsy.TestApp.app
import com.xy.txsy.TestApp.backend
import com.xy.txsy.TestApp.next
import com.xy.txsy.TestApp.onIo
import com.xy.txsy.TestApp.reset
import com.xy.txsy.TestApp.signIn
import com.xy.txsy.TestApp.textOf
import com.xy.txsy.TestApp.token
import com.xy.txsy.TestApp.waitFor
import com.xy.txsy.data.PayEvent
import com.xy.txsy.data.PayEventCode
import com.xy.txsy.home.user.VipActivity
import com.xy.txsy.home.user.VipDialogFragment
import com.xy.txsy.serializers.userInfoStore
import com.xy.txsy.wxapi.WXPayEntryActivity
import kotlinx.coroutines.flow.first
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VipTest {

    @get:Rule
    val settle = TestApp.settle()

    /**
     * The page is started through its own start method, picked up with next and bound to the first
     * child of the content view; it is returned only once products and price have loaded.
     */
    private fun openVipPage(): Pair<VipActivity, ActivityVipBinding> {
        VipActivity.start(app)
        val activity = next(VipActivity::class.java)
        val b = ActivityVipBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        waitFor(what = "products") { b.productRecycler.adapter!!.itemCount > 0 && b.priceText.text.isNotEmpty() }
        return activity to b
    }

    // 选支付宝：下单、拿到支付串、交给支付 SDK；这里不会付款成功
    private fun payWithAlipay(fm: FragmentManager) {
        // The caller passes the activity's manager for the page and the sheet's child manager for
        // the sheet, because the pay dialog is added to whichever one hosts the pay button.
        waitFor(what = "pay dialog") { fm.findFragmentByTag("PayDialogFragment")?.view?.isShown == true }
        PayDialogBinding.bind(fm.findFragmentByTag("PayDialogFragment")!!.requireView()).aliPayButton.performClick()
        waitFor(what = "pay result") { ShadowToast.getTextOfLatestToast() == "交易已取消" }
        // A non-empty aliOrderId shows the order was created and its id saved into the token.
        waitFor(what = "order id stored") { token().aliOrderId.isNotEmpty() }
    }

    @Test
    fun vipPageOfAMemberWithoutVip() {
        signIn("10008")
        val (_, b) = openVipPage()
        assertEquals("开通VIP 享受超级特权", b.vipTitle.text.toString())
        assertEquals("非会员", b.vipExpire.text.toString())
        assertEquals("小王", b.nickName.text.toString())
        assertEquals("9项专属特权", b.privilegeCount.text.toString())
        assertNotNull(textOf(b.privilegeContainer, "查看微信"))
        assertEquals(6, b.productRecycler.adapter!!.itemCount)
        // 服务端选中的是月度会员，男士价格
        assertEquals("￥68", b.priceText.text.toString())
    }

    @Test
    fun vipPageOfAVipMember() {
        signIn("10007")
        val (_, b) = openVipPage()
        assertEquals("尊敬的VIP会员", b.vipTitle.text.toString())
        // An expiry date followed by 到期, for example 2030-01-31到期.
        assertTrue(b.vipExpire.text.toString().matches(Regex("\\d{4}-\\d{2}-\\d{2}到期")))
    }

    @Test
    fun payingOnThePageLeavesTheOrderUnpaid() {
        signIn("10006")
        val (activity, b) = openVipPage()
        b.payButton.performClick()
        payWithAlipay(activity.supportFragmentManager)
        // The member's last order is the one just placed.
        val order = backend.orders("10006").last()
        assertEquals(2, order["productType"].asInt)
        assertEquals(0, order["isPay"].asInt)
        assertEquals(order["orderId"].asString, token().aliOrderId)
        // After the cancelled payment, neither the backend nor the page treats the member as VIP.
        assertEquals(0, backend.member("10006")["vipFlag"].asInt)
        assertEquals("开通VIP 享受超级特权", b.vipTitle.text.toString())
    }

    @Test
    fun aPaidOrderAndTheWechatSuccessResponseMakeThePageVip() {
        reset(agreed = true)
        // A brand-new member made through SMS login starts with no orders and no VIP.
        val memberId = TestApp.newMember("13955557001")
        val (activity, page) = openVipPage()
        page.payButton.performClick()
        payWithAlipay(activity.supportFragmentManager)
        // Once the order is marked paid on the backend, a later profile fetch can report VIP.
        backend.markOrderPaid(token().aliOrderId)

        // 微信客户端把支付结果交回 App 的方式
        val extras = Bundle()
        // toBundle writes the success response into the extras, where the entry activity reads it.
        PayResp().apply { errCode = BaseResp.ErrCode.ERR_OK }.toBundle(extras)
        val content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID"
        val intent = Intent().setClassName(app, WXPayEntryActivity::class.java.name).putExtras(extras)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", b.a(content, Build.SDK_INT, "com.tencent.mm"))
        assertTrue(TestApp.launch(WXPayEntryActivity::class.java, intent).isFinishing)
        // Success closes the VIP page, and its binding still shows the refreshed title.
        waitFor(what = "vip page closes") { activity.isFinishing }
        assertEquals("尊敬的VIP会员", page.vipTitle.text.toString())
        assertEquals(1, backend.member(memberId)["vipFlag"].asInt)
    }

    @Test
    fun upsellSheetShowsItsPrivilegeAndPaysThroughTheSameDialog() {
        signIn("10006")
        val host = TestApp.launch(MainActivity::class.java)
        val sheet = VipDialogFragment(VipDialogFragment.VipInfo.Wechat)
        sheet.show(host.supportFragmentManager, "VipDialogFragment")
        waitFor(what = "sheet") { sheet.view != null }
        val b = DialogVipBinding.bind(sheet.requireView())
        waitFor(what = "products") { b.productList.adapter!!.itemCount > 0 && b.price.text.isNotEmpty() }
        assertEquals("查看微信", b.title.text.toString())
        assertEquals("每日可以查看10个微信", b.desc.text.toString())
        assertEquals("￥68", b.price.text.toString())
        b.pay.performClick()
        payWithAlipay(sheet.childFragmentManager)
        // Paying from the sheet also leaves the order unpaid.
        assertEquals(0, backend.orders("10006").last()["isPay"].asInt)
    }

    @Test
    fun upsellSheetIsRestoredWithTheHostAndClosedBeforeThePaidRefresh() {
        signIn("10006")
        val host = TestApp.launch(MainActivity::class.java)
        VipDialogFragment(VipDialogFragment.VipInfo.Wechat).show(host.supportFragmentManager, "VipDialogFragment")
        waitFor(what = "sheet") { host.supportFragmentManager.findFragmentByTag("VipDialogFragment")?.view != null }
        // recreate yields a new activity whose fragment manager restores the sheet by tag, so a
        // new sheet object is looked up.
        val again = TestApp.controllerOf(host).recreate().get()
        val sheet = again.supportFragmentManager.findFragmentByTag("VipDialogFragment") as VipDialogFragment
        waitFor(what = "restored sheet") { sheet.view != null }
        assertEquals("查看微信", DialogVipBinding.bind(sheet.requireView()).title.text.toString())
        // 支付成功后，资料刷新回来前弹窗已关：不应崩溃（settle 检查后台异常）
        val release = backend.hold("/web/member/getMemberInfo")
        // The order of steps matters: the success event starts the refresh, the sheet is dismissed
        // and removed, and only then is the response released, so it arrives after the sheet is
        // gone.
        EventBus.getDefault().post(PayEvent(PayEventCode.Success))
        sheet.dismiss()
        waitFor(what = "closed") { !sheet.isAdded }
        release.run()
    }

    @Test
    fun priceByGenderPrivilegesByTheHideWechatFlagAndLifetimeText() {
        signIn("10001")
        // This is set after signIn because signIn goes through reset, which sets the flag back to
        // false.
        DemoApplication.hideWechat = true
        onIo {
            app.userInfoStore.updateData {
                // The expiry is 30 years ahead: 30 × 365 × 24 × 3600 × 1000 = 946 080 000 000 ms,
                // which is more than Int's 2 147 483 647 and so needs the Long literal. The page
                // is expected to show it as 终身会员.
                it.toBuilder().setVipFlag(1).setVipExpirationTime(System.currentTimeMillis() + 30L * 365 * 24 * 3600 * 1000).build()
            }
        }
        val (_, b) = openVipPage()
        // Member 10001 sees ￥38, where 10006 and 10008 above see ￥68.
        assertEquals("￥38", b.priceText.text.toString())
        // Hiding WeChat drops one privilege, giving 8 instead of 9, and removes the 查看微信 entry.
        assertEquals("8项专属特权", b.privilegeCount.text.toString())
        assertNull(textOf(b.privilegeContainer, "查看微信"))
        assertEquals("终身会员", b.vipExpire.text.toString())
        assertFalse(b.vipTitle.text.isEmpty())
    }
}

/*
 * Builds the invite screen. onCreate starts three coroutines on the lifecycle scope: one for VIP
 * product prices, one for the user's invite totals and link, and one for the top-inviter ranking.
 * Each fills the view binding when its response succeeds. inviteUrl is the only state shared
 * between methods: loadMyInviteInfo writes it, and the share and poster actions read it and do
 * nothing until it is set. The other click handlers open the record, cash-out and web-page screens
 * or a rules dialog. binding must be inflated before any loader or listener touches it.
 */
package com.xy.txsy.home.user

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.ActivityInviteBinding
import app.ui.InviteDividerDecoration
import app.ui.InviteRankAdapter
import app.ui.InviteRuleDialogFragment
import app.ui.LoadingDialog
import app.ui.StatusBarUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.xy.txsy.BaseActivity
import com.xy.txsy.R
import com.xy.txsy.api.api
import com.xy.txsy.data.Sex
import com.xy.txsy.serializers.userInfoFlow
import com.xy.txsy.settings.ProductType
import com.xy.txsy.utils.WebActivity
import com.xy.txsy.utils.bitmapToPngBytes
import java.text.DecimalFormat
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class InviteActivity : BaseActivity() {

    /**
     * Created with the activity but only filled and attached to rvList after a successful ranking
     * response, so on failure the list shows nothing.
     */
    private val adapter = InviteRankAdapter()

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, InviteActivity::class.java))
        }
    }

    private lateinit var binding : ActivityInviteBinding
    /**
     * Stays null until the invite-info request succeeds.
     */
    private var inviteUrl: String? = null

    /**
     * Hands the ranking to the adapter as a mutable copy, then sets the layout manager, the
     * divider and the adapter on rvList. Nothing happens if the response fails.
     */
    private fun loadInviteTopList() {
        lifecycleScope.launch {
            val response = this@InviteActivity.api.getTopInviteList()
            if (response.isSuccess) {
                val list = response.data!!
                runOnUiThread {
                    adapter.setItems(list.toMutableList())
                    binding.rvList.layoutManager = LinearLayoutManager(this@InviteActivity, LinearLayoutManager.VERTICAL, false)
                    binding.rvList.addItemDecoration(InviteDividerDecoration())
                    binding.rvList.adapter = adapter
                }
            }
        }
    }

    // 加载用户邀请信息
    private fun loadMyInviteInfo() {
        // Shown before the request and dismissed after it, whether or not the response succeeded.
        LoadingDialog.show(this)
        lifecycleScope.launch {
            val response = this@InviteActivity.api.getMyInviteInfo()
            if (response.isSuccess) {
                val myInviteData = response.data!!
                runOnUiThread {
                    binding.tvInviteCount.text = myInviteData.count.toString()
                    // Converts sumMoney by dividing by 100, then formats it with up to two
                    // optional decimals. For example, 12345 becomes "123.45" and 1250 becomes
                    // "12.5".
                    binding.tvSumMoney.text = DecimalFormat("#########.##").format(myInviteData.sumMoney / 100.0f)
                    inviteUrl = myInviteData.url
                }
            }
            LoadingDialog.dismiss()
        }

        // Registered right away, before the request finishes, so a tap that comes before the
        // response finds inviteUrl still null.
        binding.btnShare.setOnClickListener { shareToWeChat(it) }
        binding.btnPoster.setOnClickListener { openPoster(it) }
        binding.btnCashOut.setOnClickListener { openCashOut(it) }
    }

    private fun shareToWeChat(view : View) {
        val api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        val webpage = WXWebpageObject()
        // The elvis return exits without building or sending anything while no link is known.
        webpage.webpageUrl = inviteUrl ?: return
        val msg = WXMediaMessage(webpage)
        // Blocks the calling thread until userInfoFlow emits its first value, because the nickname
        // is needed for the title.
        val userInfo = runBlocking { this@InviteActivity.userInfoFlow.first() }
        msg.title = "${userInfo.nickName}邀请你加入：${ getString(R.string.app_name_native) }APP"
        msg.description = "${getString(R.string.app_name_native)}是一款高颜值同城交友软件"
        val thumbBmp = BitmapFactory.decodeResource(resources, R.mipmap.root_icon)
        // The app icon is decoded and encoded as PNG bytes to serve as the share thumbnail.
        msg.thumbData = bitmapToPngBytes(thumbBmp)
        val req = SendMessageToWX.Req().apply {
            // The current time in milliseconds is used as the transaction string that tags this
            // request.
            transaction = System.currentTimeMillis().toString()
            message = msg
            scene = SendMessageToWX.Req.WXSceneSession // 分享到好友会话
            userOpenId = "YOUR_WECHAT_APP_ID"
        }
        api.sendReq(req)
    }

    private fun openPoster(view : View) {
        InvitePosterActivity.open(this, inviteUrl ?: return)
    }

    private fun openCashOut(view : View) {
        CashOutActivity.start(this)
    }

    /**
     * Takes the first product of each VIP type by productType. For each tier it either shows a
     * price or hides that tier's layout when no product matches. Prices are always read with
     * Sex.Man.
     */
    private fun loadVipProduct() {
        lifecycleScope.launch {
            val response = this@InviteActivity.api.getAllVirtualProduct()
            if (response.isSuccess) {
                val pd = response.data!!.list!!
                val monthVip = pd.firstOrNull { it.productType == ProductType.MonthVip.value }
                val seasonVip = pd.firstOrNull { it.productType == ProductType.SeasonVip.value }
                val halfYearVip = pd.firstOrNull { it.productType == ProductType.HalfYearVip.value }
                val yearVip = pd.firstOrNull { it.productType == ProductType.YearVip.value }
                val weekVip = pd.firstOrNull { it.productType == ProductType.TwoWeekVip.value }
                runOnUiThread {
                    if(weekVip!=null) {
                        // The price is truncated to an Int and then halved with integer division.
                        // For example, 30.0 gives 30 / 2 = 15, and 31.9 gives 31 / 2 = 15.
                        binding.tvTwoWeekPrice.text = (VipDialogFragment.getPriceValue(weekVip, Sex.Man.value).toInt() / 2).toString()
                    } else {
                        binding.layoutTwoWeek.visibility = View.GONE
                    }
                    if(monthVip!=null) {
                        binding.tvMonthPrice.text = (VipDialogFragment.getPriceValue(monthVip, Sex.Man.value).toInt() / 2).toString()
                    } else {
                        binding.layoutMonth.visibility = View.GONE
                    }
                    if(seasonVip!=null) {
                        binding.tvSeasonPrice.text = (VipDialogFragment.getPriceValue(seasonVip, Sex.Man.value).toInt() / 2).toString()
                    } else {
                        binding.layoutSeason.visibility = View.GONE
                    }
                    if(halfYearVip!=null) {
                        binding.tvHalfYearPrice.text = (VipDialogFragment.getPriceValue(halfYearVip, Sex.Man.value).toInt() / 2).toString()
                    } else {
                        binding.layoutHalfYear.visibility = View.GONE
                    }
                    if(yearVip!=null) {
                        binding.tvYearPrice.text = (VipDialogFragment.getPriceValue(yearVip, Sex.Man.value).toInt() / 2).toString()
                    } else {
                        binding.layoutYear.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * This handler and the count-button handler below both open the same invite record screen.
     */
    private fun openInviteRecordFromHeader(view: View) {
        InviteRecordActivity.start(this)
    }

    private fun openInviteRecordFromCount(view: View) {
        InviteRecordActivity.start(this)
    }

    private fun openShareAgreement(view: View) {
        // Opens WebActivity with a fixed title and page address. The rule handler below follows
        // the same pattern.
        WebActivity.start(this, "分享协议", "https://www.app.example/share-user-agreement")
    }

    private fun openShareRule(view: View) {
        WebActivity.start(this, "分享推广规范", "https://www.app.example/share-user-rule")
    }

    /**
     * Puts the text on the clipboard as a plain-text clip with an empty label, then shows a toast.
     */
    private fun copyToClipboard(text: String) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("", text)
        clipboard.setPrimaryClip(clip)
        StatusBarUtils.showToast("复制成功！")
    }

    /**
     * Sets up the toolbar with a white, empty title and a visible right-hand text button. Back
     * finishes the activity, and the right button opens the rules dialog.
     */
    private fun setupToolbar() {
        binding.simpleToolbar.backBtn.setImageResource(R.mipmap.ic_back_arrow_withbg)
        binding.simpleToolbar.titleText.text = ""
        binding.simpleToolbar.titleText.setTextColor(Color.WHITE)
        binding.simpleToolbar.rightBtnText.visibility = View.VISIBLE
        binding.simpleToolbar.rightBtnText.setTextColor(Color.parseColor("#000580"))
        binding.simpleToolbar.rightBtnText.text = "规则"

        binding.simpleToolbar.backBtn.setOnClickListener {
            onBackClick(it)
        }

        binding.simpleToolbar.rightBtnText.setOnClickListener {
            showRuleDialog(it)
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun showRuleDialog(view: View) {
        // A new dialog is created on each tap and shown under a fixed fragment tag.
        val dialog = InviteRuleDialogFragment()
        dialog.show(supportFragmentManager, "InviteRuleDialogFragment")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window's immersive and status-bar settings are applied before super.onCreate.
        StatusBarUtils.setImmersive(window)
        StatusBarUtils.setStatusBarColor(window)
        super.onCreate(savedInstanceState)

        // binding is inflated and set as the content view before the loaders run, because they and
        // the listeners they register all reference it.
        binding = ActivityInviteBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        loadVipProduct()
        loadMyInviteInfo()
        loadInviteTopList()

        // 设置按钮点击监听器
        binding.btnInviteRecordHeader.setOnClickListener { openInviteRecordFromHeader(it) }
        binding.btnInviteRecordCount.setOnClickListener { openInviteRecordFromCount(it) }
        binding.btnShareAgreement.setOnClickListener { openShareAgreement(it) }
        binding.btnShareRule.setOnClickListener { openShareRule(it) }
    }
}

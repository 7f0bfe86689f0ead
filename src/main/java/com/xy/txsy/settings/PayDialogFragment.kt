/*
 * Shows a payment dialog for one product, then places the order and hands it to the Alipay or
 * WeChat SDK. show2 passes the product, amount and preferred pay type as arguments, and
 * onCreateView reads them back. onCreateView then fetches the pay config and either reveals the
 * two pay buttons or starts WeChat at once. Both pay flows first place an order, then request a
 * provider-specific order, launch the SDK and save the order id in tokenStore. The Alipay result
 * comes back from a worker thread through mHandler, which closes the dialog.
 */
package com.xy.txsy.settings

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.xy.txsy.api.Api
import com.xy.txsy.api.api
import com.xy.txsy.data.AliPayResult
import com.xy.txsy.data.Repo
import com.xy.txsy.home.user.PayType
import com.xy.txsy.serializers.tokenStore
import app.ui.BaseDialogFragment
import app.ui.ConfirmDialog2
import app.ui.LoadingDialog
import app.ui.Logger
import app.ui.PayDialogBinding
import app.ui.StatusBarUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PayDialogFragment : BaseDialogFragment() {

    companion object {
        const val TAG = "PayDialogFragment"

        /**
         * The enums are stored by name and rebuilt with valueOf in onCreateView, so the names must
         * match existing constants. The default NotCustom pay type means no flow starts until a
         * button is tapped.
         */
        fun show2(
            fm: FragmentManager,
            productType: ProductType = ProductType.Custom,
            money: Int = 0,
            payType: PayType = PayType.NotCustom
        ) {
            val df = PayDialogFragment()
            val bundle = Bundle()
            bundle.putString("productType", productType.name)
            bundle.putInt("money", money)
            bundle.putString("payType", payType.name)
            df.arguments = bundle
            df.show(fm, TAG)
        }
    }

    private lateinit var binding: PayDialogBinding
    /**
     * These defaults are replaced in onCreateView. A missing "money" argument becomes 0 there, not
     * 30.
     */
    private var money: Int = 30
    private var productType: ProductType = ProductType.Custom
    private var payType: PayType = PayType.NotCustom
    /**
     * Tags the message the Alipay thread posts to mHandler, which ignores any message with another
     * what value.
     */
    private val payMessageWhat: Int = 1
    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment, so Alipay
     * results posted from the pay thread run there.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == payMessageWhat) {
                // msg.obj is the map returned by payV2 in startAliPay.
                val payResult = AliPayResult(msg.obj as Map<String, String>)
                val resultInfo: String = payResult.result
                val resultStatus: String = payResult.resultStatus
                // Only status "9000" closes the dialog without a toast. "6001" and every other
                // status show a toast first. All three branches hide the loading dialog and close
                // this one.
                if (TextUtils.equals(resultStatus, "9000")) {
                    lifecycleScope.launch {
                        LoadingDialog.dismiss()
                        dismiss()
                    }
                } else {
                    if (TextUtils.equals(resultStatus, "6001")) {
                        Toast.makeText(context?.applicationContext, "交易已取消", Toast.LENGTH_SHORT).show()
                        LoadingDialog.dismiss()
                        dismiss()
                    } else {
                        Toast.makeText(context?.applicationContext, "未知异常 code=$resultStatus", Toast.LENGTH_SHORT).show()
                        LoadingDialog.dismiss()
                        dismiss()
                    }
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // An absent productType falls back to Custom. An empty payType keeps the NotCustom
        // default, because valueOf would throw on an empty string.
        val bundle = requireArguments()
        money = bundle.getInt("money", 0)
        val productTypeTmp = bundle.getString("productType", ProductType.Custom.name)
        productType = ProductType.valueOf(productTypeTmp)
        val pt = bundle.getString("payType", "")
        if (pt.isNotEmpty()) {
            payType = PayType.valueOf(pt)
        }
        binding = PayDialogBinding.inflate(inflater, container, false)

        binding.closeButton.setOnClickListener { this.dismiss() }
        // The dialog can't be cancelled, so only the close button or a pay outcome closes it. The
        // root stays hidden until the config call decides what to show.
        isCancelable = false
        binding.root.visibility = View.INVISIBLE
        LoadingDialog.show(requireActivity())
        lifecycleScope.launch {
            val respPayConfig = requireContext().api.payConfig()
            val currentActivity = requireActivity()
            LoadingDialog.dismiss()
            Log.d("PayDialog debug", "payConfig respPayConfig ${respPayConfig.code}||${respPayConfig.data?.canUseAlipay}")
            // data!! is only reached when isSuccess is true. A failed call, or a config without
            // Alipay, skips the chooser and goes straight to WeChat.
            if (!respPayConfig.isSuccess || !respPayConfig.data!!.canUseAlipay) {
                currentActivity.runOnUiThread {
                    startWechatPay()
                }
            } else {
                currentActivity.runOnUiThread {
                    binding.root.visibility = View.VISIBLE
                }
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.aliPayButton.setOnClickListener {
            startAliPay()
        }

        binding.wechatButton.setOnClickListener {
            startWechatPay()
        }
        Log.d("Seven", "PayDialogFragment created ${payType}")
        // A preselected pay type starts its flow as soon as the view exists. Any other value waits
        // for a button tap.
        when (payType) {
            PayType.AliPay -> {
                startAliPay()
            }
            PayType.WeChat -> {
                startWechatPay()
            }
            else -> {
            }
        }
    }

    private fun startAliPay() {
        // A Custom product is refused by both flows with a toast, before any network call.
        if (productType == ProductType.Custom) {
            StatusBarUtils.showToast("支付类型出错，请联系客服")
            return
        } else {
            LoadingDialog.show(requireActivity())
            // Ordering takes two steps: placeAnOrder yields orderId, then
            // newCreateAliPayVirtualOrder turns that id into the pay string. If the first step
            // fails, the loading dialog and this dialog are closed.
            GlobalScope.launch(Dispatchers.IO) {
                var resp: Repo<*> = requireContext().api.placeAnOrder(Api.PlaceAnOrder(productType.value))
                if (!resp.isSuccess) {
                    LoadingDialog.dismiss()
                    this@PayDialogFragment.dismiss()
                    return@launch
                }
                val orderId = (resp.data as Api.PlaceAnOrderResult).orderId
                resp = requireContext().api.newCreateAliPayVirtualOrder(orderId)
                if (resp.isSuccess && resp.data != null) {
                    val payInfo = resp.data as String
                    // payV2 returns only when the Alipay flow ends, so it runs on its own thread.
                    // Its result map is then posted to mHandler.
                    val payRunnable = Runnable {
                        val alipay = PayTask(requireActivity())
                        val result: MutableMap<String, String> = alipay.payV2(payInfo, true)
                        Log.i("msp", result.toString())
                        val msg = Message()
                        msg.what = payMessageWhat
                        msg.obj = result
                        mHandler.sendMessage(msg)
                    }
                            // 必须异步调用
                    val payThread = Thread(payRunnable)
                    payThread.start()
                    // The order id is saved as AliOrderId right after the pay thread starts, while
                    // payment is still in progress.
                    val tokenStore2 = requireContext().tokenStore
                    tokenStore2.updateData { it.toBuilder().setAliOrderId(orderId).build() }
                }
            }
        }
    }

    private fun startWechatPay() {
        if (productType == ProductType.Custom) {
            StatusBarUtils.showToast("支付类型出错，请联系客服")
            return
        } else {
            // If WeChat isn't installed, a confirm-only dialog is shown, and either of its
            // callbacks closes this dialog.
            val wxAPI = WXAPIFactory.createWXAPI(requireContext(), "YOUR_WECHAT_APP_ID")
            if (!wxAPI.isWXAppInstalled) {
                ConfirmDialog2.show(
                    childFragmentManager,
                    "请先安装微信!",
                    object : ConfirmDialog2.ConfirmDialogListener {
                        override fun onCancel() {
                            this@PayDialogFragment.dismiss()
                        }

                        override fun onConfirm() {
                            this@PayDialogFragment.dismiss()
                        }
                    },
                    showCancel = false
                )
                return
            }
            LoadingDialog.show(requireActivity())
            // The same two-step ordering as the Alipay flow, but the second call returns the
            // fields copied into PayReq.
            GlobalScope.launch(Dispatchers.IO) {
                var resp: Repo<*> = requireContext().api.placeAnOrder(Api.PlaceAnOrder(productType.value))
                if (!resp.isSuccess) {
                    LoadingDialog.dismiss()
                    this@PayDialogFragment.dismiss()
                    return@launch
                }
                val orderId = (resp.data as Api.PlaceAnOrderResult).orderId
                resp = requireContext().api.newCreatePayVirtualOrder(orderId)
                if (resp.isSuccess && resp.data != null) {
                    val req = PayReq()
                    val payInfo = resp.data as Api.VirtualOrderResult
                    req.appId = payInfo.appid
                    req.partnerId = payInfo.partnerid
                    req.prepayId = payInfo.prepayid
                    req.nonceStr = payInfo.noncestr
                    req.timeStamp = payInfo.timestamp
                    req.packageValue = payInfo.`package`
                    req.sign = payInfo.sign
                    req.extData = "app data"
                    Logger.warn("Seven", "发起微信支付")
                    // The app is registered before sendReq, and the boolean sendReq returns is
                    // only logged.
                    wxAPI.registerApp("YOUR_WECHAT_APP_ID")
                    Logger.warn("Seven", "发起微信支付: " + wxAPI.sendReq(req).toString())
                    val tokenStore2 = requireContext().tokenStore
                    // This flow stores the id as OrderId, kept apart from the Alipay flow's
                    // AliOrderId.
                    tokenStore2.updateData { it.toBuilder().setOrderId(orderId).build() }
                    // Report VIP purchases as events
                    if (productType == ProductType.MonthVip
                        || productType == ProductType.SeasonVip
                        || productType == ProductType.YearVip
                        || productType == ProductType.TwoWeekVip
                        || productType == ProductType.HalfYearVip
                        || productType == ProductType.ConfigVip
                    ) {
                        StatusBarUtils.reportEvent(productType.name)
                    }
                    // Unlike the Alipay flow, this closes the dialog right after sending the
                    // request and doesn't wait for a pay result.
                    LoadingDialog.dismiss()
                    this@PayDialogFragment.dismiss()
                }
            }
        }
    }
}

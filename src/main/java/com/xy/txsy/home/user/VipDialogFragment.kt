/*
 * A bottom-anchored dialog that sells VIP membership. It has two parts: a carousel of benefit
 * items that a Handler moves forward every 3 seconds, and a horizontal list of products loaded
 * from the API. Picking a product sets the price text and the vipType that the pay button passes
 * to PayDialogFragment. When the products arrive, selectDefaultProduct picks the server-flagged
 * item. If a ConfigVip product exists, it also starts a one-hour countdown whose start time is
 * saved in preferences, so reopening the dialog within the hour resumes it. Pay results come in
 * over EventBus; any result other than Fail or Cancel refreshes login info and dismisses the
 * dialog.
 */
package com.xy.txsy.home.user

import android.app.Dialog
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xy.txsy.DemoApplication
import com.xy.txsy.R
import com.xy.txsy.api.Api
import com.xy.txsy.api.api
import com.xy.txsy.data.PayEvent
import com.xy.txsy.data.PayEventCode
import com.xy.txsy.data.Repo
import com.xy.txsy.data.Sex
import com.xy.txsy.login.LoginUtil
import com.xy.txsy.serializers.SettingsPreferencesDataStore
import com.xy.txsy.serializers.userInfoFlow
import com.xy.txsy.settings.PayDialogFragment
import com.xy.txsy.settings.ProductType
import app.ui.BaseDialogFragment
import app.ui.CountDownTimer2
import app.ui.DensityUtils
import app.ui.DialogVipBinding
import app.ui.ImageItemBinding
import app.ui.ItemVipInfoBinding
import app.ui.Logger
import app.ui.ProductSpacingDecoration
import app.ui.StatusBarUtils
import app.ui.VipProductAdapter
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference
import kotlin.math.floor

/**
 * vipInfo is the benefit highlighted first in the carousel; initVipItems reads it, and
 * onSaveInstanceState persists it.
 */
class VipDialogFragment(var vipInfo: VipInfo) : BaseDialogFragment() {
    // 系统重建弹窗时用无参构造，vipInfo 从保存的状态取回
    constructor() : this(VipInfo.Vip)

    /**
     * Each value equals the index of that benefit's entry in titles and descs, as used by
     * initVipItems.
     */
    enum class VipInfo(var value: Int) {
        Chat(0), Wechat(1), Vip(2), MainPageRecommend(3), LookOther(4), Album(5), Moments(6), LikeMe(7), LookMe(8)
    }

    /**
     * Carousel entries in display order. Positions do not match VipInfo values, because the Wechat
     * entry may be left out.
     */
    private val items = ArrayList<VipItem>()
    /**
     * Set by selectProduct and turned into a ProductType on pay click. It stays Year if no product
     * has been selected.
     */
    private var vipType = VipType.Year
    private lateinit var binding: DialogVipBinding

    private lateinit var adapter: BaseQuickAdapter<VipItem, BaseViewHolder>

    class VipItem(var bigImageRes: Int, var iconRes: Int, var title: String, var desc: String, var checked: Boolean, var type: VipInfo)

    private lateinit var handler: TickHandler

    /**
     * This list is passed to VipProductAdapter and ProductSpacingDecoration, and filled later by
     * the coroutine in onCreateView.
     */
    private var products = mutableListOf<Api.Product>()

    /**
     * Countdown length in seconds: 3600, one hour.
     */
    private val countDownLimit = 60 * 60

    /**
     * Position of the ConfigVip product in the list, used to refresh only that cell; -1 means
     * there is none.
     */
    var configVipIndex = -1

    var countDownText = ""

    /**
     * When the timer finishes it shows 00:00:00 once, then calls reset with the full hour.
     */
    private var countDownListener = object : CountDownTimer2.Listener {
        override fun onTick(seconds: Int) {
            updateCountDown(seconds)
        }

        override fun onFinish() {
            updateCountDown(0)
            countDown?.reset(countDownLimit)
        }
    }

    /**
     * Example: 3725 seconds gives 1 hour, 125 % 3600 / 60 = 2 minutes and 5 seconds, so the text
     * is "限时 01:02:05". The text goes to the adapter and is also sent as a change payload for the
     * ConfigVip cell.
     */
    fun updateCountDown(seconds: Int) {
        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val secs = seconds % 60
        countDownText = "限时 " + formatTwoDigits(hours) + ":" + formatTwoDigits(minutes) + ":" + formatTwoDigits(secs)
        productAdapter.setCountDownText(countDownText)
        productAdapter.notifyItemChanged(configVipIndex, countDownText)
    }

    /**
     * Pads single digits only: 0 becomes "00", 59 stays "59", and values of 100 or more pass
     * through unchanged.
     */
    fun formatTwoDigits(value: Int): String {
        return if (value < 10) "0$value" else "$value"
    }

    private lateinit var productAdapter: VipProductAdapter

    /**
     * Bottom gravity with a transparent window background; onStart later stretches the width to
     * match the parent.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), R.style.BottomDialog)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (dialog.window != null) {
            val params = dialog.window?.attributes
            params?.gravity = Gravity.BOTTOM
            dialog.window!!.attributes = params
        }
        return dialog
    }

    private var countDown: CountDownTimer2? = null
    private var gender = 0

    private var selectedIndex = 0
    /**
     * Stores the enum name so that a rebuild through the no-arg constructor can restore the
     * highlighted benefit.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("vipInfo", vipInfo.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must run before initVipItems, which reads vipInfo to decide the first checked item.
        savedInstanceState?.getString("vipInfo")?.let { vipInfo = VipInfo.valueOf(it) }
        // Loads the products and stores gender for showPrice. The default selection runs on the UI
        // thread only if the response succeeds; otherwise the list stays empty.
        lifecycleScope.launch {
            val api = requireActivity().api
            val resp = api.getAllVirtualProduct()
            gender = requireActivity().userInfoFlow.first().gender
            if (resp.isSuccess()) {
                products.addAll(resp.data!!.list)
                requireActivity().runOnUiThread {
                    selectDefaultProduct(resp)
                }
            }
        }
        binding = DialogVipBinding.inflate(inflater, container, false)
        isCancelable = true
        initVipItems()
        binding.pay.setOnClickListener {
            onPayClick(it)
        }
        binding.close.setOnClickListener {
            onCloseClick(it)
        }
        productAdapter = VipProductAdapter(object : VipProductAdapter.Listener{
            override fun onProductSelected(i: Int) {
                this@VipDialogFragment.selectProduct(i)
            }
        }, products, runBlocking { requireContext().userInfoFlow.first() }.gender)
        binding.productList.adapter = productAdapter
        binding.productList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.productList.addItemDecoration(ProductSpacingDecoration(products))
        // Paired with unregister in onDestroyView.
        EventBus.getDefault().register(this)
        // Clips the image card to rounded corners of 10dp.
        binding.imageCard.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, DensityUtils.dp2px(requireContext(), 10f).toFloat())
            }
        }
        binding.imageCard.clipToOutline = true
        binding.payType.run {
            visibility = View.GONE
        }
        if (DemoApplication.hideWechat) {
            binding.headline.text = "开通VIP会员 享受超级特权"
        } else {
            binding.headline.text = "开通VIP会员 享受超级特权"
        }
        return binding.root
    }

    /**
     * Runs on the main thread. Fail and Cancel only show a toast. Every other result shows a
     * toast, refreshes login info, and then closes the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayEvent(ev: PayEvent) {
        when(ev.result) {
            PayEventCode.Fail, PayEventCode.Cancel -> StatusBarUtils.showToast(ev.result.msg)
            else -> {
                StatusBarUtils.showToast(ev.result.msg)
                lifecycleScope.launch {
                    LoginUtil.fetchLoginInfo(requireContext())
                    requireActivity().runOnUiThread {
                        dismiss()
                    }
                }
            }
        }
    }

    /**
     * Stops the countdown and drops all pending carousel messages before the view goes away.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        countDown?.cancel()
        handler.removeMessages(0)
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Turns the selected vipType into a ProductType. The 0 and PayType.NotCustom arguments are
     * passed unchanged to PayDialogFragment.
     */
    private fun onPayClick(v: View) {
        val productType = when (vipType) {
            VipType.Month -> ProductType.MonthVip
            VipType.Sea -> ProductType.SeasonVip
            VipType.Year -> ProductType.YearVip
            VipType.HalfYear -> ProductType.HalfYearVip
            VipType.TwoWeek -> ProductType.TwoWeekVip
            VipType.Config -> ProductType.ConfigVip
        }
        PayDialogFragment.show2(childFragmentManager, productType, 0, PayType.NotCustom)
    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    /**
     * A null product leaves the current price text as it is.
     */
    private fun showPrice(product: Api.Product?) {
        if (product == null) return
        binding.price.text = getString(R.string.pay_money, VipDialogFragment.getPriceValue(product, gender))
    }


    /**
     * MainPageRecommend and Album have no entry here, so a vipInfo of either matches no item:
     * nothing is checked and selectedIndex stays 0. With hideWechat true, for example, Vip sits at
     * position 1 rather than 2.
     */
    private fun initVipItems() {
        items.add(VipItem(R.mipmap.bg_vip_chat,
            R.mipmap.ic_user_chat,
            titles[0],
            descs[0], false, VipInfo.Chat))
        if (!DemoApplication.hideWechat) {
            // 去掉 微信
            items.add(VipItem(R.mipmap.bg_vip_wechat, R.mipmap.ic_user_wechat, titles[1], descs[1], false, VipInfo.Wechat))
        }
        items.add(VipItem(R.mipmap.bg_vip_vip,
            R.mipmap.ic_user_vip,
            titles[2],
            descs[2], false, VipInfo.Vip))
        items.add(VipItem(R.mipmap.bg_vip_look_other,
            R.mipmap.ic_user_infinite_look,
            titles[4],
            descs[4], false, VipInfo.LookOther))
        items.add(VipItem(R.mipmap.bg_vip_moments,
            R.mipmap.ic_user_moments,
            titles[6],
            descs[6], false, VipInfo.Moments))
        items.add(VipItem(R.mipmap.bg_vip_likes,
            R.mipmap.ic_user_like_me,
            titles[7],
            descs[7], false, VipInfo.LikeMe))
        items.add(VipItem(R.mipmap.bg_vip_lookme,
            R.mipmap.ic_user_look_me,
            titles[8],
            descs[8], false, VipInfo.LookMe))
        // Checks the item matching vipInfo and fills the header image and texts from it.
        for (it in items) {
            if (it.type == vipInfo) {
                it.checked = true
                selectedIndex = items.indexOf(it)
                binding.bigImage.setImageResource(it.bigImageRes)
                binding.title.text = it.title
                binding.desc.text = it.desc
            }
        }
        binding.vipItemList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        adapter = VipItemAdapter()
        binding.vipItemList.adapter = adapter
        adapter.setList(items)
        adapter.notifyDataSetChanged()
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
        binding.vipItemList.scrollToPosition(selectedIndex)

        // The handler is created only here, and onResume, onStop, onItemClick and onDestroyView
        // all use it, so this method must run first.
        handler = TickHandler(this)
    }

    /**
     * A tap selects the item and restarts the 3-second delay, so auto-advance does not jump away
     * right after the user's choice.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        selectVipInfo(position)
        handler.removeMessages(0)
        handler.sendEmptyMessageDelayed(0, 3000)
    }

    /**
     * Keeps exactly one item checked, then redraws all rows and the header.
     */
    private fun selectVipInfo(position: Int) {
        binding.bigImage.setImageResource(items[position].bigImageRes)
        for (it in items) {
            it.checked = false
        }
        items[position].checked = true
        adapter.notifyDataSetChanged()
        selectedIndex = position
        binding.title.text = items[position].title
        binding.desc.text = items[position].desc
    }

    /**
     * Draws each benefit's icon and title. The title colour and the selection background both
     * follow the checked flag.
     */
    class VipItemAdapter : BaseQuickAdapter<VipItem, BaseViewHolder>(R.layout.adapter_item_vip_item_info), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: VipItem) {
            val itemBinding = ItemVipInfoBinding.bind(holder.itemView)
            itemBinding.icon.setImageResource(item.iconRes)
            itemBinding.title.setTextColor(context.resources.getColor(if (item.checked) R.color.vip_desc_color_select else R.color.vip_desc_color))
            itemBinding.selectBg.visibility = if (item.checked) View.VISIBLE else View.GONE
            itemBinding.title.text = item.title
        }
    }

    /**
     * The loop does not stop early, so if several products are flagged selected the last one wins.
     * configVipIndex likewise ends at the last ConfigVip product. If none is flagged, position 0
     * is used.
     */
    private fun selectDefaultProduct(resp: Repo<Api.VirtualProduct>) {
        var changed = false
        val data = resp.data!!
        var selectedPosition = 0
        for ((i, e) in data.list.withIndex()) {
            if(e.selected) {
                selectedPosition = i
                productAdapter.selectItem(i)
                changed = true
                Logger.error("Seven", "选择了：" + i)
            }
            if(e.productType == ProductType.ConfigVip.value) {
                configVipIndex = i
            }
        }
        if(changed.not()) {
            Logger.error("Seven", "默认选择第一个了")
            selectedPosition = 0
            productAdapter.selectItem(0)
        }
        selectProduct(selectedPosition)
        // Example: a stored start time 20 minutes ago gives 3600 - 1200 = 2400 seconds left. A
        // zero timestamp, or one more than an hour old, starts a fresh hour and saves the current
        // time.
        if(configVipIndex != -1) {
            // Resume the countdown if it was started within the last countDownLimit seconds
            val ts = SettingsPreferencesDataStore.getData("lastTimeShowConfigVipCountDown", 0L)
            if(ts == 0L || (System.currentTimeMillis() - ts) > countDownLimit * 1000) {
                countDown = CountDownTimer2(countDownLimit, 1)
                countDown?.setListener(countDownListener)
                countDown?.start()
                updateCountDown(countDownLimit)
                SettingsPreferencesDataStore.putData("lastTimeShowConfigVipCountDown", System.currentTimeMillis())
            } else {
                var time = (countDownLimit - ((System.currentTimeMillis() - ts) / 1000)).toInt()
                // Reached when exactly 3600 seconds have passed, since longer gaps take the branch
                // above. The timer then restarts at a full hour.
                if(time <= 0) {
                    time = countDownLimit
                    SettingsPreferencesDataStore.putData("lastTimeShowConfigVipCountDown", System.currentTimeMillis())
                }
                countDown = CountDownTimer2(time, 1)
                updateCountDown(time)
                countDown?.setListener(countDownListener)
                countDown?.start()
            }
        }
    }

    /**
     * Positions past the end are ignored. A productType matching none of the cases leaves vipType
     * as it was.
     */
    private fun selectProduct(position: Int) {
        if (products.size <= position) return
        productAdapter.selectItem(position)
        showPrice(products[position])
        val productType = products[position].productType
        if (productType == ProductType.ConfigVip.value) {
            vipType = VipType.Config
        } else if (productType == ProductType.YearVip.value) {
            vipType = VipType.Year
        } else if (productType == ProductType.SeasonVip.value) {
            vipType = VipType.Sea
        } else if (productType == ProductType.MonthVip.value) {
            vipType = VipType.Month
        } else if (productType == ProductType.HalfYearVip.value) {
            vipType = VipType.HalfYear
        } else if (productType == ProductType.TwoWeekVip.value) {
            vipType = VipType.TwoWeek
        }
    }

    /**
     * Holds the fragment weakly, so queued messages do not keep it reachable. Only message 0
     * triggers a tick.
     */
    class TickHandler(vipDialogFragment: VipDialogFragment) : Handler() {

        private val fragmentRef = WeakReference(vipDialogFragment)

        override fun handleMessage(msg: Message) {
            if(fragmentRef.get() == null) return
            val f: VipDialogFragment? = fragmentRef.get()
            if (msg.what == 0 && f != null) {
                f.onTick()
            }
        }
    }

    /**
     * Wraps around: with 7 items, index 6 goes to 0. Each tick posts the next one, so the chain
     * runs until messages are removed.
     */
    fun onTick() {
        selectedIndex = (++selectedIndex) % items.size
        selectVipInfo(selectedIndex)
        binding.vipItemList.scrollToPosition(selectedIndex)
        handler.sendEmptyMessageDelayed(0, 3000)
    }

    /**
     * Restarts the carousel with a full 3-second delay each time the dialog resumes.
     */
    override fun onResume() {
        super.onResume()
        handler.removeMessages(0)
        handler.sendEmptyMessageDelayed(0, 3000)
    }

    override fun onStart() {
        super.onStart()

        // Makes the dialog fill the screen width, with height set by its content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Stops the carousel while the dialog is not visible; onResume starts it again.
     */
    override fun onStop() {
        super.onStop()
        handler.removeMessages(0)
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Both arrays are indexed in VipInfo value order.
     */
    companion object {
        private val titles = arrayOf("私聊特权",
            "查看微信",
            "VIP身份",
            "首页推荐",
            "无限查看",
            "会员相册",
            "发布动态",
            "谁喜欢我",
            "谁查看我")
        private val descs = arrayOf("每日可以和10个新用户聊天",
            "每日可以查看10个微信",
            "终身会员、年会员可得SVIP身份",
            "优先曝光、突出展示",
            "无限查看异性资料",
            "解锁仅会员可见的相片",
            "心情想法、想发就发",
            "解锁谁喜欢了我",
            "解锁谁查看了我")

        fun getTitles(): Array<String> {
            return titles
        }

        fun getDescriptions(): Array<String> {
            return descs
        }

        /**
         * Divides the price by 100 and by divisor, then floors it. For example, a price of 2990
         * gives 29.9, shown as "29", and with divisor 3.0 it gives 9.97, shown as "9". femalePrice
         * is used only when gender equals Sex.Woman's value.
         */
        fun formatPrice(product: Api.Product, gender: Int, divisor: Double = 1.0): String {
            if (gender == Sex.Woman.value) {
                return floor((product.femalePrice / 100f / divisor)).toInt().toString()
            }
            return floor((product.price / 100f / divisor)).toInt().toString()
        }

        /**
         * Same arithmetic as formatPrice but returns the number; showPrice uses it with the
         * default divisor.
         */
        fun getPriceValue(product: Api.Product, gender: Int, divisor: Double = 1.0): Int {
            return (if (gender == Sex.Woman.value) {
                floor(product.femalePrice / 100f / divisor)
            } else {
                floor(product.price / 100f / divisor)
            }).toInt()
        }
    }

    /**
     * Shows the single image resource passed to its constructor.
     */
    class ImageFragment(private val imgRes: Int): Fragment() {

        private lateinit var binding: ImageItemBinding

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            binding = ImageItemBinding.inflate(inflater, container, false)
            binding.image.setImageResource(imgRes)
            return binding.root
        }
    }
}

/*
 * Shows a VIP purchase screen with three parts: privilege tiles built in code, a horizontal list
 * of products fetched from the api, and a pay button that opens a payment dialog. When the adapter
 * reports a selection, selectProduct updates the price text and selectProType, and showPayDialog
 * later reads selectProType. If the list holds a ConfigVip product, a one-hour countdown drives
 * text updates into that product's row through updateCountDown. The countdown's start time is
 * saved in SettingsPreferencesDataStore, so reopening the screen resumes it. Payment results
 * arrive over EventBus, registered in onCreate and unregistered in onDestroy; a success refreshes
 * login info and closes the screen.
 */
package com.xy.txsy.home.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.xy.txsy.BaseActivity
import com.xy.txsy.DemoApplication
import com.xy.txsy.R
import com.xy.txsy.api.Api
import com.xy.txsy.api.api
import com.xy.txsy.data.PayEvent
import com.xy.txsy.data.PayEventCode
import com.xy.txsy.login.LoginUtil
import com.xy.txsy.serializers.SettingsPreferencesDataStore
import com.xy.txsy.serializers.userInfoFlow
import com.xy.txsy.settings.PayDialogFragment
import com.xy.txsy.settings.ProductType
import app.ui.ActivityVipBinding
import app.ui.CountDownTimer2
import app.ui.ItemPrivilegeBinding
import app.ui.Logger
import app.ui.PrivilegeItem
import app.ui.ProductSpacingDecoration
import app.ui.StatusBarUtils
import app.ui.VipProductAdapter
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VipActivity : BaseActivity() {


    /**
     * Assigned in onCreate before any view is touched, so every other method relies on onCreate
     * having run.
     */
    internal lateinit var binding: ActivityVipBinding
    /**
     * Stays 0 until fetchVipProducts reads it from userInfoFlow; showPrice passes it to
     * getPriceValue, so prices shown before that use 0.
     */
    private var gender: Int = 0
    private lateinit var productAdapter: VipProductAdapter
    /**
     * Stays null unless fetchVipProducts finds a ConfigVip product; onDestroy cancels it only when
     * set.
     */
    private var countDownTimer: CountDownTimer2? = null
    /**
     * Defaults to Year until a product is selected; showPayDialog turns it into the ProductType it
     * opens the dialog with.
     */
    private var selectProType: VipType = VipType.Year
    /**
     * The adapter and the spacing decoration both receive this same list, and fetchVipProducts
     * adds to it in place rather than replacing it.
     */
    private var products = mutableListOf<Api.Product>()
    /**
     * Countdown length in seconds; 3600 is one hour, and the code multiplies it by 1000 to compare
     * against millisecond timestamps.
     */
    private val limitSecondes = 3600
    /**
     * Index of the ConfigVip product in products, or -1 when there is none; the countdown starts
     * only when this is set.
     */
    var configPosition: Int = -1
    var configText: String = ""
    /**
     * When the countdown ends it shows 00:00:00 and then calls reset with the full length, so the
     * offer countdown repeats.
     */
    private val countDownListener = object : CountDownTimer2.Listener {
        override fun onTick(second: Int) {
            updateCountDown(second)
        }

        override fun onFinish() {
            updateCountDown(0)
            countDownTimer?.reset(limitSecondes)
        }
    }

    // 点击返回按钮
    private fun finishOnClick(view: View) {
        finish()
    }

    // 点击支付按钮
    private fun showPayDialog(it: View) {
        // The when covers every VipType, so each selection maps to exactly one ProductType.
        val productType: ProductType = (when (selectProType) {
            VipType.Month -> ProductType.MonthVip
            VipType.Sea -> ProductType.SeasonVip
            VipType.Year -> ProductType.YearVip
            VipType.HalfYear -> ProductType.HalfYearVip
            VipType.TwoWeek -> ProductType.TwoWeekVip
            VipType.Config -> ProductType.ConfigVip
        })

        PayDialogFragment.show2(
            supportFragmentManager,
            productType,
            0,
            PayType.NotCustom
        )
    }

    /**
     * A null product leaves the price text unchanged.
     */
    private fun showPrice(product: Api.Product?) {
        if (product != null) {
            val text = VipDialogFragment.getPriceValue(product, gender)
            binding.priceText.setText(getString(R.string.pay_money, text))
        }
    }

    private fun selectProduct(position: Int) {
        // Ignores positions past the end; on an empty list, position 0 returns here without
        // touching the adapter.
        if (products.size <= position) {
            return
        }
        productAdapter.selectItem(position)
        val product = products[position]
        showPrice(product)

        // Maps the product's numeric type back to a VipType. A type that matches none of these
        // leaves selectProType as it was, so the pay dialog would open for the previous type.
        if (product.productType == ProductType.ConfigVip.value) {
            selectProType = VipType.Config
        } else if (product.productType == ProductType.YearVip.value) {
            selectProType = VipType.Year
        } else if (product.productType == ProductType.SeasonVip.value) {
            selectProType = VipType.Sea
        } else if (product.productType == ProductType.MonthVip.value) {
            selectProType = VipType.Month
        } else if (product.productType == ProductType.HalfYearVip.value) {
            selectProType = VipType.HalfYear
        } else if (product.productType == ProductType.TwoWeekVip.value) {
            selectProType = VipType.TwoWeek
        }
    }


    // 倒计时
    fun updateCountDown(second: Int) {
        // Example: 3725 seconds gives hours 1, minutes 125 / 60 = 2, and seconds 5, which become
        // "限时 01:02:05".
        val hours = second / 3600
        val minutes = (second % 3600) / 60
        val seconds = second % 60

        configText =
            "限时 ${padTwoDigits(hours)}:${padTwoDigits(minutes)}:${padTwoDigits(seconds)}"
        productAdapter.setCountDownText(configText)
        // Passes the text as the change payload, so only the ConfigVip row at configPosition is
        // refreshed.
        productAdapter.notifyItemChanged(configPosition, configText)
    }

    // 补零格式化
    fun padTwoDigits(value: Int): String {
        // Example: 7 becomes "07", while 12 stays "12".
        return if (value < 10) "0$value" else value.toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the status bar icon style is set before the base activity
        // sets up.
        StatusBarUtils.setDarkIcons(window, false)
        super.onCreate(savedInstanceState)
        binding = ActivityVipBinding.inflate(layoutInflater)
        StatusBarUtils.addTopInsetViews(binding.simpleToolbar.root)
        binding.simpleToolbar.titleText.text = "VIP特权"
        binding.simpleToolbar.backBtn.setOnClickListener(::finishOnClick)
        binding.privilegeCount.text =
            if (DemoApplication.hideWechat) {
                "8项专属特权"
            } else {
                "9项专属特权"
            }
        //支付
        binding.payButton.setOnClickListener(::showPayDialog)

        // Tiles are laid out three per row. Blank PrivilegeItem(-1, "", "") entries pad the last
        // row so it fills out.
        val privilegeItems = mutableListOf<PrivilegeItem>()
        if (DemoApplication.hideWechat) {
            privilegeItems.add(
                PrivilegeItem(
                    R.mipmap.ic_user_chat,
                    "私聊特权",
                    "每日可以和\n10个新用户聊天"
                )

            )
            privilegeItems.add(
                PrivilegeItem(
                    R.mipmap.ic_user_vip,
                    "VIP身份",
                    "终身会员、年会员\n可得SVIP身份"
                )
            )
            privilegeItems.add(
                PrivilegeItem(
                    R.mipmap.ic_user_infinite_look,
                    "无限查看",
                    "无限查看\n异性资料"
                )
            )
            privilegeItems.add(
                PrivilegeItem(
                    R.mipmap.ic_user_like_me,
                    "谁喜欢我",
                    "解锁查看\n谁喜欢了我"
                )
            )
            privilegeItems.add(
                PrivilegeItem(
                    R.mipmap.ic_user_look_me,
                    "谁看过我",
                    "解锁\n谁查看过我"
                )
            )
            privilegeItems.add(
                PrivilegeItem(
                    R.mipmap.ic_user_moments,
                    "发布动态",
                    "心情想法\n想发就发"
                )
            )
            // With hideWechat there are six real tiles plus this blank; the two blanks added below
            // make nine, which is three full rows.
            privilegeItems.add(PrivilegeItem(-1, "", ""))
        } else {
            privilegeItems.add(
                PrivilegeItem(
                    R.mipmap.ic_user_chat,
                    "私聊特权",
                    "每日可以和\n10个新用户聊天"
                )
            )
            privilegeItems.add(
                PrivilegeItem(
                    R.mipmap.ic_look_wechat,
                    "查看微信",
                    "每日可以\n查看10个微信"
                )
            )
            privilegeItems.add(
                PrivilegeItem(
                    R.mipmap.ic_user_vip,
                    "VIP身份",
                    "终身会员、年会员\n可得SVIP身份"
                )
            )
            privilegeItems.add(
                PrivilegeItem(
                    R.mipmap.ic_user_infinite_look,
                    "无限查看",
                    "无限查看\n异性资料"
                )
            )
            privilegeItems.add(
                PrivilegeItem(
                    R.mipmap.ic_user_like_me,
                    "谁喜欢我",
                    "解锁查看\n谁喜欢了我"
                )
            )
            privilegeItems.add(
                PrivilegeItem(
                    R.mipmap.ic_user_look_me,
                    "谁看过我",
                    "解锁\n谁查看过我"
                )
            )
            privilegeItems.add(
                PrivilegeItem(
                    R.mipmap.ic_user_moments,
                    "发布动态",
                    "心情想法\n想发就发"
                )
            )
        }
        // These blanks are added in both branches. The other branch has seven real tiles, so it
        // also ends with nine items.
        privilegeItems.add(PrivilegeItem(-1, "", ""))
        privilegeItems.add(PrivilegeItem(-1, "", ""))
        // Example: nine items become three lists of three, and each list becomes one horizontal
        // LinearLayout row.
        val chunks = privilegeItems.chunked(3)
        for (chunk in chunks) {
            val layout = LinearLayout(this@VipActivity)

            for (item in chunk) {
                val itemBinding = ItemPrivilegeBinding.inflate(layoutInflater)
                // An empty title marks a blank tile. INVISIBLE still takes layout space, so the
                // row keeps three weighted slots.
                if (item.title.isEmpty()) {
                    itemBinding.iconView.visibility = View.INVISIBLE
                } else {
                    itemBinding.iconView.apply {
                        isVisible = true
                        itemBinding.titleText.text = item.title
                        itemBinding.descText.text = item.description
                        // Only tiles with a title reach this line, so a padding tile's iconRes of
                        // -1 is never used as a drawable.
                        itemBinding.imageView.setImageDrawable(getDrawable(item.iconRes))
                    }
                }
                layout.addView(
                    itemBinding.root,
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        weight = 1f

                    })
            }
            binding.privilegeContainer.addView(
                layout,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            )
        }

        // Collects user info for as long as lifecycleScope is active, feeding each emission to
        // UserInfoCollector.
        lifecycleScope.launch {
            this@VipActivity.userInfoFlow.collect(UserInfoCollector(this@VipActivity))
        }


        setContentView(binding.root)
        // productAdapter must exist before fetchVipProducts runs, because its callback calls
        // selectItem and setCountDownText.
        productAdapter = VipProductAdapter(object : VipProductAdapter.Listener {
            override fun onProductSelected(selected: Int) {
                selectProduct(selected)
            }
        }, products, runBlocking { this@VipActivity.userInfoFlow.first() }.gender)
        binding.productRecycler.adapter = productAdapter
        binding.productRecycler.layoutManager =
            LinearLayoutManager(this@VipActivity, LinearLayoutManager.HORIZONTAL, false)
        binding.productRecycler.addItemDecoration(ProductSpacingDecoration(products))
        fetchVipProducts()

        // Registers with EventBus last; onDestroy unregisters first so no payment event reaches a
        // destroyed activity.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        super.onDestroy()
    }


    /**
     * Events are delivered on the main thread, so the toasts can be shown directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onPayEvent(ev: PayEvent) {
        when (ev.result) {
            // Fail and Cancel only show their message. Every other result also refreshes login
            // info and closes the screen.
            PayEventCode.Fail -> {
                StatusBarUtils.showToast(ev.result.msg)
            }

            PayEventCode.Cancel -> {
                StatusBarUtils.showToast(ev.result.msg)
            }

            else -> {
                StatusBarUtils.showToast(ev.result.msg)
                // GlobalScope is not tied to this activity's lifecycle. finish is posted to the UI
                // thread once fetchLoginInfo returns.
                GlobalScope.launch {
                    LoginUtil.fetchLoginInfo(this@VipActivity)
                    this@VipActivity.runOnUiThread {
                        finish()
                    }
                }
            }
        }
    }

    fun fetchVipProducts() {
        lifecycleScope.launch {
            // Runs in lifecycleScope, so leaving the screen cancels the request.
            val result = this@VipActivity.api.getAllVirtualProduct()
            // gender is read here so that showPrice, reached through selectProduct below, formats
            // prices with it.
            gender = this@VipActivity.userInfoFlow.first().gender
            if (result.isSuccess) {
                // A successful result is treated as always carrying data; the products are
                // appended to the list the adapter shares.
                products.addAll(result.data!!.list)
                // 确保更新UI在主线程完成
                this@VipActivity.runOnUiThread {
                    var selectedPosition = 0
                    var hasSelected = false
                    // Scans the whole list. If several products are flagged selected, the last one
                    // becomes selectedPosition; configPosition keeps the last ConfigVip index.
                    result.data!!.list.forEachIndexed { index, product ->
                        if (product.selected) {
                            productAdapter.selectItem(index)
                            selectedPosition = index
                            hasSelected = true
                            Logger.error("Robin", "选择了：${index}")
                        }
                        if (product.productType == ProductType.ConfigVip.value) {
                            configPosition = index
                        }
                    }
                    // With nothing flagged, the first product is used. On an empty list,
                    // selectProduct(0) returns at its size check.
                    if (!hasSelected) {
                        Logger.error("Robin", "默认选择第一个了")
                        selectedPosition = 0
                        productAdapter.selectItem(0)
                    }
                    // Updates the price text and selectProType for the chosen product, not just
                    // the adapter highlight.
                    selectProduct(selectedPosition)

                    if (configPosition != -1) {
                        // Millisecond timestamp of when the countdown last started fresh; 0 means
                        // it never started.
                        val update = SettingsPreferencesDataStore.getData(
                            "lastTimeShowConfigVipCountDown",
                            0L
                        )
                        // Resumes a countdown started within the last hour. Example: one started
                        // 1000 s ago resumes at 3600 - 1000 = 2600 s.
                        if (update != 0L && System.currentTimeMillis() - update <= limitSecondes * 1000) {
                            var sec =
                                (limitSecondes - (System.currentTimeMillis() - update) / 1000).toInt()
                            // This is reached when exactly 3600 s have passed, since the check
                            // above uses <=. The countdown then restarts at the full hour and the
                            // start time is saved again.
                            if (sec <= 0) {
                                sec = limitSecondes
                                SettingsPreferencesDataStore.putData(
                                    "lastTimeShowConfigVipCountDown",
                                    System.currentTimeMillis()
                                )
                            }
                            updateCountDown(sec)
                            countDownTimer = CountDownTimer2(sec, 1)
                            countDownTimer!!.setListener(countDownListener)
                            countDownTimer!!.start()
                        } else {
                            // With no saved start, or one over an hour old, a full-hour countdown
                            // starts and now is saved as its start.
                            countDownTimer = CountDownTimer2(limitSecondes, 1)
                            countDownTimer!!.setListener(countDownListener)
                            countDownTimer!!.start()
                            updateCountDown(limitSecondes)
                            SettingsPreferencesDataStore.putData(
                                "lastTimeShowConfigVipCountDown",
                                System.currentTimeMillis()
                            )
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Opens the screen with a plain intent carrying no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, VipActivity::class.java)
            context.startActivity(intent)
        }
    }
}

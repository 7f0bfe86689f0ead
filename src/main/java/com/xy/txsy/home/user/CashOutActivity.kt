/*
 * Shows the user's withdrawable balance and submits a withdrawal to an entered account and name.
 * onCreate wires the title bar and buttons, then loadInviteInfo fetches the balance in cents,
 * displays it in yuan and keeps it in money. onWithdrawClicked checks the balance and inputs, asks
 * for confirmation, then posts the request and reloads the balance on success.
 */
package com.xy.txsy.home.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ui.ActivityCashOutBinding
import app.ui.ConfirmDialog2
import app.ui.LoadingDialog
import app.ui.StatusBarUtils
import com.xy.txsy.BaseActivity
import com.xy.txsy.api.Api
import com.xy.txsy.api.api
import kotlinx.coroutines.launch

class CashOutActivity : BaseActivity() {

    private lateinit var binding: ActivityCashOutBinding

    // balance in cents
    private var money: Int = 0

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, CashOutActivity::class.java)
            context.startActivity(starter)
        }
    }


    private fun loadInviteInfo() {
        LoadingDialog.show(this)
        lifecycleScope.launch {
            var ret = this@CashOutActivity.api.getMyInviteInfo()
            if (ret.isSuccess()) {
                ret.data!!.run {
                    runOnUiThread {
                        // Cents become yuan by float division, e.g. 25050 shows "250.5".
                        binding.tvMoney.text = (this.money.toFloat() / 100F).toString()
                        // Inside run, the right-hand money is the response's field; it is copied
                        // to the activity field that the withdrawal checks read.
                        this@CashOutActivity.money = this.money
                    }
                }

            }
            // Runs whether or not the call succeeded; on failure the shown balance and field are
            // left unchanged.
            LoadingDialog.dismiss()
        }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onRecordClicked(view: View) {
        CashOutRecordActivity.start(this)
    }

    private fun onWithdrawClicked(view: View) {
        if (money <= 0) {
            StatusBarUtils.showToast("余额不足")
            return
        }

        var account = binding.etAccount.text.toString().trim()
        var name = binding.etName.text.toString().trim()
        if (TextUtils.isEmpty(account)) {
            StatusBarUtils.showToast("支付宝账号不能为空")
            return
        }

        if (TextUtils.isEmpty(name)) {
            StatusBarUtils.showToast("姓名不能为空")
            return
        }
        // The limit is 200 yuan, i.e. 20000 cents: 19999 cents gives 199.99 and is refused.
        if (money.toFloat() / 100F < 200) {
            StatusBarUtils.showToast("满200元才可以提现")
            return
        }
        var content = "确定提现${money.toFloat() / 100F}元到支付宝账号：${account}，姓名：“${name}”吗？"
        ConfirmDialog2.show(
            supportFragmentManager,
            content,
            object : ConfirmDialog2.ConfirmDialogListener {
                override fun onConfirm() {
                    LoadingDialog.show(this@CashOutActivity)
                    lifecycleScope.launch {
                        // The request carries only account and name; the amount appears only in
                        // the confirmation text, taken from the locally held balance.
                        var ret = this@CashOutActivity.api.withdrawMoney(
                            Api.TixianMoney(
                                account = account,
                                name = name
                            )
                        )
                        if (ret.isSuccess()) {
                            StatusBarUtils.showToast("提交成功")
                            // Reloads so the display and money reflect the balance after the
                            // withdrawal.
                            loadInviteInfo()
                        }
                        LoadingDialog.dismiss()
                    }

                }

                override fun onCancel() {
                }

            }
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCashOutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.titleBar.backBtn.setOnClickListener { onBackClicked(it) }
        binding.titleBar.titleText.text = "提现"

        binding.titleBar.rightBtnText.run {
            visibility = View.VISIBLE
            text = "提现记录"
            setOnClickListener { onRecordClicked(it) }
        }

        binding.btnCashOut.setOnClickListener { onWithdrawClicked(it) }

        loadInviteInfo()

    }
}

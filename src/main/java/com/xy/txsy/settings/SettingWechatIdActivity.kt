/*
 * Shows the user's WeChat ID and lets them change it. On creation it loads the current ID and
 * review state from the server, fills the input, and moves the confirm button down when no
 * application is pending. A text watcher keeps `wechat` in step with the input and switches only
 * the confirm button's background, by comparing it with `originalWechat`. Confirming validates the
 * ID, resends the stored profile with the new ID on an IO coroutine, then either refreshes login
 * info and closes or shows a retry toast.
 */
package com.xy.txsy.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import com.xy.txsy.BaseActivity
import com.xy.txsy.R
import com.xy.txsy.UserInfo
import com.xy.txsy.api.Api
import com.xy.txsy.api.api
import com.xy.txsy.data.Repo
import com.xy.txsy.login.LoginUtil
import com.xy.txsy.serializers.userInfoFlow
import com.xy.txsy.utils.getAgeFromBirthday
import com.xy.txsy.utils.validateWechatId
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import app.ui.DensityUtils
import app.ui.LoadingDialog
import app.ui.StatusBarUtils
import app.ui.SettingWechatIdBinding
import java.util.Timer
import java.util.TimerTask

class SettingWechatIdActivity : BaseActivity() {
    /**
     * Live input text; it is compared with originalWechat, the value the server returned, to
     * choose the button background.
     */
    private var wechat: String = ""
    private var originalWechat: String = ""
    private var userInfo: UserInfo? = null

    companion object {
        private val TAG: String = SettingWechatIdActivity::class.java.simpleName
        fun start(context: Context) {
            val intent = Intent(context, SettingWechatIdActivity::class.java)
            context.startActivity(intent)
        }

        fun getLogTag(): String {
            return TAG
        }
    }

    private lateinit var binding: SettingWechatIdBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingWechatIdBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleBar.titleText.text = ""
        binding.titleBar.backButton.setOnClickListener(::onBackClicked)
        // Views change only on a successful result with data; otherwise the input stays empty.
        lifecycleScope.launch {
            val result = this@SettingWechatIdActivity.api.checkWechatUpdate()
            if (result.isSuccess && result.data != null) {
                runOnUiThread {
                    updateWechatViews(result)
                }
            }
        }
        binding.wechat.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Reads the field rather than s. With originalWechat "abc", typing "abcd" enables
                // the button, while "abc" or an empty field shows the disabled background.
                wechat = binding.wechat.text.toString()
                // 设置按钮
                binding.confirmButton.setBackgroundResource(
                    if (wechat.isNotEmpty() && wechat != originalWechat) {
                        R.drawable.bg_confirm_enable
                    } else {
                        R.drawable.bg_confirm_unenable
                    }
                )
            }
        })

        binding.confirmButton.setOnClickListener(::onConfirmClicked)
    }

    private fun updateWechatViews(result: Repo<Api.WechatUpdateInfo>) {
        val data = result.data!!
        // Set before setText, because setText fires the watcher, which then sees equal values and
        // shows the disabled background.
        originalWechat = data.newWechat
        wechat = originalWechat
        binding.wechat.setText(data.newWechat)
        binding.wechatReviewTips.visibility = if (data.hasApply) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The layout params are changed in place; the 64dp top margin applies only when the review
        // tip is hidden.
        val params = binding.confirmButton.layoutParams as LinearLayout.LayoutParams
        if (!data.hasApply) {
            params.topMargin = DensityUtils.dp2px(this, 64f)
        }

        if (TextUtils.isEmpty(originalWechat)) {
            // The timer fires once after 500 ms on its own thread and cancels itself; the focus
            // call is posted back to the UI thread.
            val focusTimer = Timer()
            focusTimer.schedule(object : TimerTask() {
                override fun run() {
                    focusTimer.cancel()
                    runOnUiThread {
                        focusWechatInput()
                    }
                }
            }, 500)
        }
    }

    private fun focusWechatInput() {
        binding.wechat.requestFocus()
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.wechat, 0)
    }

    private fun showRetryToast() {
        StatusBarUtils.showToast("修改失败，请稍后重试")
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onConfirmClicked(view: View) {
        // An invalid ID returns without a loading dialog; any feedback comes from
        // validateWechatId.
        if (!validateWechatId(wechat)) {
            return
        }
        LoadingDialog.show(this)
        // The first emitted user info is resent with only the WeChat ID replaced; age is derived
        // from the stored birthday.
        GlobalScope.launch(Dispatchers.IO) {
            val userInfo = this@SettingWechatIdActivity.userInfoFlow.first()
            val result = this@SettingWechatIdActivity.api.registerInformation(
                Api.RegisterInformation(
                    userInfo.avatarId,
                    userInfo.nickName,
                    getAgeFromBirthday(userInfo.birthday),
                    wechat,
                    userInfo.gender,
                ),
            )
            // 无论是否成功都要dismiss
            LoadingDialog.dismiss()

            if (!result.isSuccess) {
                runOnUiThread {
                    showRetryToast()
                }
            } else {
                // On success, login info is refreshed before the screen closes; on failure the
                // screen stays open with a toast.
                LoginUtil.fetchLoginInfo(this@SettingWechatIdActivity)
                finish()
            }
        }
    }
}

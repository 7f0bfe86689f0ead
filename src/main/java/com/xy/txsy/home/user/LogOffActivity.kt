/*
 * Holds an account-deletion screen whose confirm step is locked behind a countdown. A
 * CountDownTimer started in onCreate writes the remaining time into `countdownMillis` and the
 * button label on each tick. Only onFinish sets `countdownMillis` to zero, and only then does
 * onLogOffClick open the confirmation dialog. Confirming calls the logoff API. On success it
 * clears the stored token, member id and IM credentials and sends the user to login. On failure it
 * leaves everything as it was. onDestroy cancels the timer so no tick touches the view after the
 * screen is gone.
 */
package com.xy.txsy.home.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ActivityLogOffBinding
import app.ui.ConfirmDialog2
import app.ui.LoadingDialog
import app.ui.StatusBarUtils
import com.xy.txsy.BaseActivity
import com.xy.txsy.MainActivity
import com.xy.txsy.R
import com.xy.txsy.api.Api
import com.xy.txsy.api.api
import com.xy.txsy.serializers.tokenStore
import kotlinx.coroutines.launch

class LogOffActivity: BaseActivity() {
  companion object {
    fun start(context: Context) {
      context.startActivity(Intent(context, LogOffActivity::class.java))
    }
  }

  private lateinit var binding: ActivityLogOffBinding
  /**
   * Starts nonzero so taps before the first tick are ignored. A tick never sets it to zero, even
   * when under a second remains.
   */
  private var countdownMillis = 20L;
  private var timer: CountDownTimer? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityLogOffBinding.inflate(layoutInflater)
    binding.titleBar.titleText.text = "注销账号";
    binding.titleBar.backButton.setOnClickListener(::onNavBackClick)
    setContentView(binding.root)

    binding.closeButton.setOnClickListener(::onCloseClick)
    binding.logOffButton.setOnClickListener(::onLogOffClick)
    // Runs 21 seconds in 1-second steps, and the label shows whole seconds left. For example,
    // 20400 ms shows "(20)", while 800 ms shows no number because 800 / 1000 is 0.
    timer = object: CountDownTimer(21 * 1000L, 1000L) {
      override fun onTick(millisUntilFinished: Long) {
        countdownMillis = millisUntilFinished;
        binding.logOffButton.text = millisUntilFinished.let { m ->
          if (m / 1000 > 0) {
            "继续注销(${m / 1000})"
          } else {
            "继续注销"
          }
        }
      }

      override fun onFinish() {
        countdownMillis = 0L;
        binding.logOffButton.text = "继续注销"
      }
    }
    timer?.start()
  }

  override fun onDestroy() {
    timer?.cancel()
    super.onDestroy()
  }

  private fun onNavBackClick(view: View) {
    this.finish()
  }

  private fun onCloseClick(view: View) {
    this.finish()
  }

  private fun onLogOffClick(view: View) {
    // The confirmation is only offered once the countdown has run out
    if (countdownMillis == 0L) {
      ConfirmDialog2.show(
        supportFragmentManager,
        content = "继续注销，将退出登录；15个自然日后自动完成注销，期间重新登录会自动取消注销，是否确定注销？",
        listener = object: ConfirmDialog2.ConfirmDialogListener{
          override fun onConfirm() {
            lifecycleScope.launch {
              val repo = this@LogOffActivity.api.logoff(Api.LogOffReason(""))
              LoadingDialog.dismiss()
              if (repo.isSuccess) {
                StatusBarUtils.showToast("注销成功")
                // The stored credentials are cleared before navigating, so the login screen does
                // not start with the old token still saved.
                this@LogOffActivity.tokenStore.updateData {
                  it.toBuilder()
                    .setToken("")
                    .setMemberId("")
                    .setTencentIMSDKAppId("")
                    .setTencentIMUserSig("")
                    .build()
                }
                MainActivity.navigateToLogin(this@LogOffActivity)
              }
            }
          }

          override fun onCancel() {
          }

        },
        "确定",
        "取消",
        showCancel = true,
        confirmBgRes = R.drawable.bg_tag,
        confirmTextColor = resources.getColor(R.color.text_color_main)
      )
    }
  }
}

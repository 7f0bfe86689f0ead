/*
 * Shows the certification screen. onCreate inflates the view binding first, then collects the user
 * info flow in the lifecycle scope. Each emission is kept in userInfo and passed to
 * updateAuthButton, which redraws the real-name section from realAuthStatus. The two buttons open
 * the real-name and occupation certification screens.
 */
package com.xy.txsy.home.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.ActivityAuthBinding
import androidx.lifecycle.lifecycleScope
import com.xy.txsy.BaseActivity
import com.xy.txsy.UserInfo
import com.xy.txsy.home.realauth.UserAuthActivity
import com.xy.txsy.serializers.userInfoFlow
import kotlinx.coroutines.launch

/**
 * 认证页
 */
class AuthActivity : BaseActivity() {

    /**
     * Assigned in onCreate before the flow collector starts, because updateAuthButton reads it on
     * every emission.
     */
    private lateinit var binding: ActivityAuthBinding
    private var userInfo: UserInfo? = null

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AuthActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAuthBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 标题
        binding.titleBar.titleText.text = "认证"

        // 收集用户信息流
        lifecycleScope.launch {
            // Collection runs until lifecycleScope is cancelled when the activity is destroyed, so
            // every later status change repaints the screen.
            this@AuthActivity.userInfoFlow.collect { info ->
                userInfo = info
                updateAuthButton(binding.btnRealZuth, info.realAuthStatus)
            }
        }

        // 返回按钮
        binding.titleBar.backButton.setOnClickListener { finish() }

        // 实名认证按钮
        binding.btnRealZuth.setOnClickListener {
            UserAuthActivity.start(this)
        }

        // 职业认证
        binding.btnZhiyeAuth.setOnClickListener { ZhiyeAuthActivity.start(this) }
    }

    /**
     * Statuses 0 and 3 show an enabled button that differs only in its label. Statuses 1 and 2
     * hide the button and show statusText, with both tips hidden. Any other value matches no
     * branch and leaves the views as they were.
     */
    private fun updateAuthButton(btn: android.widget.TextView, status: Int) {
        when (status) {
            0 -> {
                btn.visibility = android.view.View.VISIBLE
                binding.statusText.visibility = android.view.View.GONE
                btn.isEnabled = true
                btn.text = "马上认证"
            }
            1 -> {
                btn.visibility = android.view.View.GONE
                binding.statusText.text = "审核中"
                binding.statusText.visibility = android.view.View.VISIBLE
                binding.authTip.visibility = android.view.View.GONE
                binding.reviewTip.visibility = android.view.View.GONE
            }
            2 -> {
                btn.visibility = android.view.View.GONE
                binding.statusText.text = "已认证"
                binding.statusText.visibility = android.view.View.VISIBLE
                binding.authTip.visibility = android.view.View.GONE
                binding.reviewTip.visibility = android.view.View.GONE
            }
            3 -> {
                btn.visibility = android.view.View.VISIBLE
                binding.statusText.visibility = android.view.View.GONE
                btn.isEnabled = true
                btn.text = "认证失败，重新认证"
            }
        }
    }
}

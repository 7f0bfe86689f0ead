/*
 * Runs setup once after the login screen's first layout. It unregisters itself, finds the
 * agreement checkbox and login button under the content view through LoginUtil, applies the
 * initial checked state and passes the login button to VerifyManager. After that, each checkbox
 * change updates the checkbox icon, whether the login button is enabled, and whether otherLoginBtn
 * is visible.
 */
package com.xy.txsy.login

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import app.ui.Logger
import app.ui.VerifyManager

class GlobalLayoutListener(
    private val targetView: View,
    private val initialChecked: Boolean,
    private val otherLoginBtn: View
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Removing the listener first keeps this setup from running again on every later layout
        // pass.
        targetView.viewTreeObserver.removeOnGlobalLayoutListener(this)

        Logger.info("customUIStyle", "JiGuangLogin onGlobal Layout" + targetView.rootView)

        val decorView = targetView.rootView.findViewById<ViewGroup>(android.R.id.content)
        Logger.info("customUIStyle", "contentView$decorView")

        val views = LoginUtil.findLoginViews(decorView)

        // 勾选协议后才允许点击登录按钮
        views.cb?.setOnCheckedChangeListener { checkBox, isChecked ->
            updateAgreementState(views, otherLoginBtn, checkBox, isChecked)
        }

        views.cb?.setBackgroundResource(
            if (initialChecked) com.xy.txsy.R.drawable.ic_checked_jiguan else com.xy.txsy.R.drawable.ic_uncheck_jiguan
        )

        // This initial pass sets only the icon and the button; otherLoginBtn keeps its current
        // visibility until the checkbox first changes.
        views.login?.isEnabled = initialChecked
        views.login?.isClickable = initialChecked

        VerifyManager.bindLoginView(views.login)
    }

    private fun updateAgreementState(
        views: LoginUtil.Companion.CbAndLogin,
        otherLoginBtn: View,
        checkBox: android.widget.CompoundButton,
        isChecked: Boolean
    ) {
        views.cb?.setBackgroundResource(
            if (isChecked) com.xy.txsy.R.drawable.ic_checked_jiguan else com.xy.txsy.R.drawable.ic_uncheck_jiguan
        )
        // otherLoginBtn is shown only while the box is unchecked. For example, unchecking gives
        // VISIBLE and a disabled login button.
        otherLoginBtn.visibility = if (!isChecked) View.VISIBLE else View.GONE
        views.login?.isEnabled = isChecked
        views.login?.isClickable = isChecked
    }
}

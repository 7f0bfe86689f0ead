/*
 * Clickable text span that opens the given title and url in WebActivity. It is drawn the same way
 * as PrivacyPolicySpan: agreement text color and no underline.
 */
package com.xy.txsy.login

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.xy.txsy.DemoApplication
import com.xy.txsy.R
import com.xy.txsy.utils.WebActivity

class UserAgreementSpan(
    private val context: Context,
    private val title: String,
    private val url: String
) : ClickableSpan() {
    override fun onClick(view: View) {
        // Opens the page with the context stored in the span, not the clicked view's context.
        WebActivity.start(context, title, url)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = DemoApplication.instance.resources.getColor(R.color.text_color_agreement)
        ds.isUnderlineText = false
    }
}

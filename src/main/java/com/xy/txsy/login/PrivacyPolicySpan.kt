/*
 * Clickable text span that opens the privacy policy page in WebActivity with a fixed title and
 * address, drawn in the agreement text color without an underline.
 */
package com.xy.txsy.login

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.xy.txsy.DemoApplication
import com.xy.txsy.R
import com.xy.txsy.utils.WebActivity

class PrivacyPolicySpan(private val context: Context) : ClickableSpan() {
    override fun onClick(view: View) {
        WebActivity.start(context, "隐私政策", "https://www.site.example/privacy-protocol")
    }

    override fun updateDrawState(ds: TextPaint) {
        // Takes the color from the application's resources rather than from the span's context.
        ds.color = DemoApplication.instance.resources.getColor(R.color.text_color_agreement)
        ds.isUnderlineText = false
    }
}

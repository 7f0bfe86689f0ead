/*
 * Shows a captcha page in a WebView dialog. The page's callback calls the object registered as
 * captcha, whose onResult posts the JSON on the default EventBus and closes the dialog.
 */
package app.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.xy.txsy.data.CaptchaResultEvent
import org.greenrobot.eventbus.EventBus

// 腾讯防水墙滑块验证，结果 {ticket, randstr} 通过 CaptchaResultEvent 发回登录页
object DialogHelper {
    private const val PAGE = """<html><body><script src="https://turing.captcha.qcloud.com/TCaptcha.js"></script>
<script>new TencentCaptcha('CaptchaAppId', function(res) { captcha.onResult(JSON.stringify(res)); }).show();</script></body></html>"""

    fun show(fm: FragmentManager) {
        CaptchaDialog().show(fm, "captcha")
    }

    class CaptchaDialog : DialogFragment() {
        @SuppressLint("SetJavaScriptEnabled")
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val webView = WebView(requireContext())
            webView.settings.javaScriptEnabled = true
            webView.addJavascriptInterface(this, "captcha")
            // The base URL gives the inline page that host as its origin.
            webView.loadDataWithBaseURL("https://turing.captcha.qcloud.com/", PAGE, "text/html", "utf-8", null)
            return Dialog(requireContext()).apply { setContentView(webView) }
        }

        /**
         * Only methods with this annotation can be reached from page script.
         */
        @JavascriptInterface
        fun onResult(json: String) {
            EventBus.getDefault().post(CaptchaResultEvent(json))
            // Allows closing even after state was saved, where a plain dismiss would throw.
            dismissAllowingStateLoss()
        }
    }
}

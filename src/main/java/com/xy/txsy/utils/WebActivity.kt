/*
 * Shows one web page. start puts the title and URL into the launch intent, and onCreate reads them
 * back into the activity title and into a full-screen WebView built in code.
 */
package com.xy.txsy.utils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.xy.txsy.BaseActivity

class WebActivity : BaseActivity() {

    companion object {
        fun start(context: Context, title: String, url: String) {
            context.startActivity(
                Intent(context, WebActivity::class.java)
                    .putExtra("title", title)
                    .putExtra("url", url)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("title")
        val webView = WebView(this)
        // A default WebViewClient keeps links that the page follows inside this WebView instead of
        // handing them to a browser.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}

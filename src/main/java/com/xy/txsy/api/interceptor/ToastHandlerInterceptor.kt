/*
 * Peeks at each response body and, when it parses as a Repo whose code is nonzero, hands back a
 * rewritten response with data cleared. It also schedules a filtered toast on the main thread and,
 * for code 1, posts an OfflineEvent. The body is fully buffered and read only from clones, so when
 * nothing is rewritten the original response is returned and can still be read. Bodies that look
 * binary, bodies reporting a content length of zero, code 0 and JSON that fails to parse all pass
 * through unchanged.
 */
package com.xy.txsy.api.interceptor

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.text.TextUtils
import app.ui.Logger
import app.ui.StatusBarUtils
import com.google.gson.Gson
import com.xy.txsy.DemoApplication
import com.xy.txsy.data.OfflineEvent
import com.xy.txsy.data.Repo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import okio.GzipSource
import org.greenrobot.eventbus.EventBus
import java.io.EOFException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets.UTF_8
import java.util.Locale

class ToastHandlerInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val responseHeaders = response.headers
        val responseBody = response.body!!
        val contentLength = responseBody.contentLength()

        val source = responseBody.source()
        // This loads the whole body into the source's buffer without consuming it, so the
        // untouched response can still be returned later.
        source.request(Long.MAX_VALUE)
        var buffer = source.buffer
        val encoding = responseHeaders["Content-Encoding"]
        if ("gzip".equals(encoding, ignoreCase = true)) {
            val gzippedLength = buffer.size
            // A clone is decompressed so the source buffer keeps the raw gzip bytes, and the local
            // buffer is switched to the decompressed copy.
            GzipSource(buffer.clone()).use { gzippedResponseBody ->
                buffer = Buffer()
                buffer.writeAll(gzippedResponseBody)
            }
        }

        val contentType = responseBody.contentType()
        val charset: Charset = contentType?.charset(UTF_8) ?: UTF_8
        // Bodies whose first bytes hold non-whitespace control characters are treated as binary
        // and returned as they are.
        if (!buffer.isProbablyUtf8()) {
            return response
        }
        // An unknown length is reported as -1, so a chunked body still gets parsed; only a length
        // of exactly 0 skips this step.
        if (contentLength != 0L) {
            // Reading from a clone leaves the shared buffer full for whoever consumes the returned
            // response.
            val bufferClone = buffer.clone()
            val json = bufferClone.readString(charset)
            try {
                val codeResult = Gson().fromJson(json, Repo::class.java) as Repo<String>
                Logger.debug(TAG, codeResult.toString())
                if (codeResult.code != 0) {
                    // The toast logic runs later on the main dispatcher, and this method returns
                    // the rewritten response without waiting for it.
                    GlobalScope.launch(Dispatchers.Main) {
                        val isGetUserInfoById = chain.request()
                            .url
                            .toString().indexOf("getUserInfoById") >= 0
                        val isLanuchApp =
                            chain.request().url.toString().indexOf("lanuchApp") >= 0
                        val isDataError = (codeResult.message + "").contains("数据出错") || (codeResult.message + "").contains("数据")
                        val isCanceled =
                            (codeResult.message + "").contains("Canceled") || (codeResult.message + "").lowercase(
                             Locale.ROOT
                            ).contains("stream was reset")
                        Logger.debug(
                            TAG,
                            "url: ${chain.request().url} isGetUserInfoById: $isGetUserInfoById lanuchApp: $isLanuchApp isCanceled:$isCanceled"
                        )
                        // A toast is shown only for URLs other than getUserInfoById and lanuchApp,
                        // and only when the message is non-empty and mentions neither data errors
                        // nor cancellation.
                        if (!isGetUserInfoById && !isLanuchApp && !isDataError && !isCanceled && !TextUtils.isEmpty(
                                codeResult.message
                            )
                        ) {
                            Logger.debug(TAG, "toast: ${codeResult.message}")
                            val cm = DemoApplication.instance.getSystemService(
                                Context.CONNECTIVITY_SERVICE
                            ) as ConnectivityManager
                            val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
                            // When a network is up, timeout and connect-failure messages are
                            // blanked, so no toast appears. When there is none, a fixed offline
                            // text is used: "timeout" with no active network becomes that text and
                            // is shown.
                            if (activeNetwork != null && activeNetwork.isConnected) {
                                if ((codeResult.message + "").contains("timeout") || (codeResult.message + "").contains(
                                        "failed to connect to"
                                    )
                                ) {
                                    codeResult.message = ""
                                }
                            } else {
                                codeResult.message = "网络连接不可用，请稍后重试"
                            }
                            Logger.error(TAG, "弹的toast: ${codeResult.message}")
                            if (!TextUtils.isEmpty(codeResult.message)) {
                                StatusBarUtils.showToast(codeResult.message + "")
                            }
                            // This event is posted for code 1 even when the message was blanked
                            // above.
                            if (codeResult.code == 1) {
                                EventBus.getDefault().post(OfflineEvent(""))
                            }
                        }
                    }
                    // The data field is dropped before re-serializing, so callers receive only the
                    // code and message in a new UTF-8 body.
                    codeResult.data = null
                    val builder = response.newBuilder()
                    val newJson = Gson().toJson(codeResult)
                    return builder.body(newJson.toResponseBody()).build()
                }
            } catch (ex: Exception) {
                // A parse or cast failure falls through and the original response is returned.
                Logger.debug(TAG, "解析Json出错: $ex")
            }
        }
        return response
    }

    /**
     * This guesses whether the buffer is text by decoding at most 16 code points from its first 64
     * bytes. For example, a body starting with {"code":1} has only printable characters and
     * returns true.
     */
    internal fun Buffer.isProbablyUtf8(): Boolean {
        try {
            val prefix = Buffer()
            val byteCount = this.size.coerceAtMost(64)
            this.copyTo(prefix, 0, byteCount)
            for (i in 0 until 16) {
                if (prefix.exhausted()) break
                val codePoint = prefix.readUtf8CodePoint()
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(
                        codePoint
                    )
                ) {
                    return false
                }
            }
            return true
        } catch (e: EOFException) {
            return false // Truncated UTF-8 sequence.
        }
    }

    companion object {
        private const val TAG = "ToastHandlerInterceptor"
    }
}

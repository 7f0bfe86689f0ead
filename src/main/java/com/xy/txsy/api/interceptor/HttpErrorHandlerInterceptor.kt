/*
 * Lets 2xx responses through and turns every other status, or any exception from the rest of the
 * chain, into a made-up 200 response. That response's body is a Gson-serialized Repo built from
 * 520 and an error message. Callers therefore get either a real success or a 200 whose JSON
 * carries the failure, never a thrown error from this stage.
 */
package com.xy.txsy.api.interceptor

import app.ui.Logger
import com.google.gson.Gson
import com.xy.txsy.data.Repo
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class HttpErrorHandlerInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            val originalResponse = chain.proceed(chain.request())
            Logger.error("HttpErrorHandlerInterceptor", originalResponse.toString())
            return if (originalResponse.code >= 200 && originalResponse.code < 300) {
                originalResponse
            } else {
                // The rejected response is closed before it is replaced so that its body and
                // connection are released.
                originalResponse.close()
                createResponse(chain, originalResponse.message)
            }
        } catch (e: Exception) {
            Logger.debug("HttpErrorHandlerInterceptor", "异常：$e")
            return createResponse(chain, e.message)
        }
    }

    private fun createResponse(chain: Interceptor.Chain, message: String?): Response {
        // If the status message or exception message is null, a fixed fallback text is used
        // instead.
        val repo: Repo<Any> = Repo(520, message ?: "网络异常", null);
        val json = Gson().toJson(repo)
        // OkHttp's Response.Builder needs a request, protocol, code and message before build()
        // succeeds. That is why each of them is set here, even though the message is left empty.
        val builder = Response.Builder().code(200).protocol(Protocol.HTTP_1_0);
        val request = chain.request();
        builder.request(request);
        val body = json.toResponseBody()
        builder.body(body);
        builder.message("");
        return builder.build();
    }
}

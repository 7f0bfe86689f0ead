/*
 * Rebuilds each outgoing OkHttp request with fixed client headers, device identifiers and a
 * replaced User-Agent, and adds the stored access token when one exists.
 */
package com.xy.txsy.api.interceptor

import common.DeviceIdUtils
import com.xy.txsy.DemoApplication
import com.xy.txsy.serializers.tokenFlow
import com.xy.txsy.utils.getUmengChannel
import com.xy.txsy.utils.getUserAgent
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

class TokenInterceptor: Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // Blocks the calling network thread until tokenFlow emits; if the flow completes empty or
        // its token is null, no token header is sent.
        val token : String?= runBlocking {
            DemoApplication.instance.tokenFlow.firstOrNull()?.token
        }
        val builder =  chain.request().newBuilder()
        builder.addHeader("app-platform", "android")
        builder.addHeader("app-version", "1.0.7")
        builder.addHeader("channel", getUmengChannel())
        val oaid = DeviceIdUtils.getOAID()
        builder.addHeader("oaid", oaid)
        val imei = DeviceIdUtils.getUniqueID(DemoApplication.instance)
        builder.addHeader("imei", imei)
        // addHeader appends, so the old value is removed first to keep a single User-Agent.
        builder.removeHeader("User-Agent")
        builder.addHeader("User-Agent",getUserAgent())
        if (token != null) {
            return chain.proceed(builder.addHeader("x-access-token",token).build()) // 返回新的请求
        } else {
            return chain.proceed(builder.build()) // 返回新的请求
        }
    }
}

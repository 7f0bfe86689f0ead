package com.xy.txsy.api

import app.ui.Logger
import com.xy.txsy.utils.getUmengChannel
import okhttp3.logging.HttpLoggingInterceptor

class ApiCompanionCreateLoggingInterceptorClosure : HttpLoggingInterceptor.Logger {
    // HTTP traffic is only logged on the test channel
    override fun log(message: String) {
        if (getUmengChannel() == "ceshi") {
            Logger.error("HttpLoggingInterceptor", message)
        }
    }
}

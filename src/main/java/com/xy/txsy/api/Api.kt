package com.xy.txsy.api

import android.content.Context

val Context.api: Api
    get() = Api.instance

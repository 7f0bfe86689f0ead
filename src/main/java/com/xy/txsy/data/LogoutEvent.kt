package com.xy.txsy.data

//用户登出
data class LogoutEvent(
    val msg: String
)

package com.xy.txsy.data

//用户执行了登陆，发送此消息
data class LoginEvent(
    val msg: String
)

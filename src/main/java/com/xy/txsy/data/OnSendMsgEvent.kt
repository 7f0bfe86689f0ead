package com.xy.txsy.data

// 发送消息后发出
data class OnSendMsgEvent(val msg:String)

package com.xy.txsy.data

//消息未读数字变化事件
data class ChatUnReadNum(val num:Int)

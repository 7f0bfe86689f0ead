package com.xy.txsy.data

//用户被顶掉登陆
data class OfflineEvent(
    val msg: String
)

package com.xy.txsy.data

//有新的喜欢我的
data class OnNewLikeMeEvent(
    val msg: String
)

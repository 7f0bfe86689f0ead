package com.xy.txsy.data

//有新的想看我的
data class OnNewLookMeEvent(
    val msg: String
)

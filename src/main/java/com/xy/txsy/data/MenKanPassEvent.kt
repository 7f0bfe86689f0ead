package com.xy.txsy.data

//门卡审核通过，发送此消息
data class MenKanPassEvent(
    val msg: String
)

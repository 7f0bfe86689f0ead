package com.xy.txsy.data

//打开筛选
data class OpenFilterEvent(
    val msg: String,
)

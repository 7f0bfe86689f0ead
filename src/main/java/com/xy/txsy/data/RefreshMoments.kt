package com.xy.txsy.data

// 刷新动态列表
data class RefreshMoments(val msg: String)

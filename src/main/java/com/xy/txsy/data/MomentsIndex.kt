package com.xy.txsy.data

// 动态位置
data class MomentsIndex(val index: Int)

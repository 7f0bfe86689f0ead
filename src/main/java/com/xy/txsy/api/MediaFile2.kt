package com.xy.txsy.api

data class MediaFile2(
    val ossFilePath: String,  // 路径
    val imgWidth: Int = 0,    // 宽度
    var imgHeight: Int = 0       // 高度
)

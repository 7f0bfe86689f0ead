package com.xy.txsy.data

// 自拍完成后照片的本地路径
data class CameraPicturePath(val path: String)

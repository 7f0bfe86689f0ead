package com.xy.txsy.data

// 动态点赞数改变
data class MomentsLikeChangeEvent(
    val dynamicId: String,
    val isLike: Boolean,
    val likeCount: Int
)

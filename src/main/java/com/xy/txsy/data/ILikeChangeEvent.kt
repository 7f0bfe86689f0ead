package com.xy.txsy.data

import com.xy.txsy.home.mkfriends.ListType

/**
 * 我喜欢的列表变化
 */
data class ILikeChangeEvent(val listType: ListType, val pageIndex: Int)

/*
 * One page of results of any element type, with its page number, page size and overall total.
 */
package com.xy.txsy.data.remote

import java.io.Serializable

data class MomentsRemotePager<T>(
    val list: List<T>,
    val pageNo: Int,
    val pageSize: Int,
    val total: Int
) : Serializable

/*
 * Holds one page of remote results with offset, size and totals.
 */
package com.xy.txsy.data.remote

import java.io.Serializable

data class RemotePager<T> (
    val datas: List<T>,
    val pageOffset: Int,
    val pageSize: Int,
    val totalPage: Int,
    val totalRecord: Long
) : Serializable

/*
 * Holds one page of remote results keyed by page number and total.
 */
package com.xy.txsy.data.remote

import java.io.Serializable

data class RemotePagerPb<T> (
    val list: List<T>,
    val pageNo: Int,
    val pageSize: Int,
    val total: Long
) : Serializable

/*
 * Holds three integer counts as one immutable value with generated equality, copy and
 * destructuring.
 */
package com.xy.txsy.data

data class MemeberCount(
    val lookMe: Int,
    val likeMe: Int,
    val like: Int
)

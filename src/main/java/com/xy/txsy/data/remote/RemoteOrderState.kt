/*
 * Carries an order's pay flag, product, amount and task id as a Serializable object.
 */
package com.xy.txsy.data.remote

import java.io.Serializable

data class RemoteOrderState(
        val isPay: Int,
        val productId: Long,
        val productName: String,
        val amount: Long,
        val taskId: String
): Serializable

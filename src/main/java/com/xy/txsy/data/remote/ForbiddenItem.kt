/*
 * Serializable member ban record; isForbidden is true only for flag value 1.
 */
package com.xy.txsy.data.remote

import java.io.Serializable

data class ForbiddenItem (
    val memberId: String,
    val forbiddenLoginFlag: Int, //0-未禁止登陆  1-禁止登陆

): Serializable {
    fun isForbidden(): Boolean{
        return forbiddenLoginFlag == 1;
    }
}

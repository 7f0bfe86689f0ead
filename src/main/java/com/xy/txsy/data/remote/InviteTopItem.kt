/*
 * Serializable entry with a nickname, an avatar and an integer money sum.
 */
package com.xy.txsy.data.remote

import java.io.Serializable

data class InviteTopItem (
    val nickName:String,
    val avatar:String,
    val sumMoney:Int
): Serializable

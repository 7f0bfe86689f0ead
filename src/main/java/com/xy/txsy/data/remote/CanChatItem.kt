/*
 * Serializable result saying whether chat is allowed, plus a message.
 */
package com.xy.txsy.data.remote

import java.io.Serializable

data class CanChatItem (
    val canChat: Boolean,
    val msg: String,

): Serializable

/*
 * Immutable value pairing a memberId with an isLike flag.
 */
package com.xy.txsy.data

data class LikeChangeEvent(val memberId: String, val isLike: Boolean)

/*
 * Wraps a single Int count, num, with equality based on its value.
 */
package com.xy.txsy.data

data class UpdateNewLookMeUnReadNumEvent(val num: Int)

/*
 * Immutable value carrying one msg string; equality compares msg.
 */
package com.xy.txsy.data

data class EnterMenKanAuthEvent(val msg: String)

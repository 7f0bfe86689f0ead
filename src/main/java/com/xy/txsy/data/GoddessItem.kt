/*
 * Mutable name and svip flag; equality and hashCode use both.
 */
package com.xy.txsy.data

data class GoddessItem(var name: String, var svip: Boolean)

/*
 * Immutable wrapper around one Int, type; two instances are equal when their type values match.
 */
package com.xy.txsy.data

data class ThresholdFlagSwitch(val type: Int)

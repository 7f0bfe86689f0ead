/*
 * Carries one Int, num; data class equality and hashCode depend on it alone.
 */
package com.xy.txsy.data

data class UpdateNewLikeMeUnReadNumEvent(val num: Int)

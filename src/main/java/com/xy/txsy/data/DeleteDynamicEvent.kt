/*
 * Immutable value naming a deleted dynamic by its dynamicId string.
 */
package com.xy.txsy.data

data class DeleteDynamicEvent(val dynamicId:String)

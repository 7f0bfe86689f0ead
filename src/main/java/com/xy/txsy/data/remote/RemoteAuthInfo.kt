/*
 * Serializable, immutable pair of an auth token and its bizId.
 */
package com.xy.txsy.data.remote

import java.io.Serializable

data class RemoteAuthInfo(val authToken: String, val bizId: String) : Serializable

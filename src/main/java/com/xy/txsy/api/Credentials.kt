/*
 * Holds four string credential fields; Serializable allows passing instances through Java
 * serialization.
 */
package com.xy.txsy.api

import java.io.Serializable

data class Credentials(
    val securityToken: String,
    val accessKeySecret: String,
    val accessKeyId: String,
    val expiration: String
):Serializable

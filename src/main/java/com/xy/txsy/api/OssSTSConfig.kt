/*
 * Bundles five OSS path strings, the bucket, the endpoint and Credentials into one Serializable
 * value for Java serialization.
 */
package com.xy.txsy.api

import java.io.Serializable

data class OssSTSConfig(
    val ossImagesFilePath: String,
    val ossVideoFilePath: String,
    val ossDynamicImagesFilePath: String,
    val ossDynamicVideoFilePath: String,
    val ossDynamicScreenShotFilePath: String,
    val ossBucket: String,
    val endpoint: String,
    val credentials: Credentials,
) : Serializable

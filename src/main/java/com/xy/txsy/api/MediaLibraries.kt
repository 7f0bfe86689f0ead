/*
 * Wraps a list of MediaFile entries as one data object.
 */
package com.xy.txsy.api

data class MediaLibraries(
    val libraries: List<MediaFile>
)

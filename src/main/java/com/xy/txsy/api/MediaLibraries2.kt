/*
 * Wraps a list of MediaFile2 entries in one value-compared data holder.
 */
package com.xy.txsy.api

data class MediaLibraries2(val dynamicLibraries: List<MediaFile2>)

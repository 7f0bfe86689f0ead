/*
 * Pairs one MediaFile2 for a video with a second MediaFile2 for its screenshot.
 */
package com.xy.txsy.api

data class MediaVideo(val video: MediaFile2, val screenshot: MediaFile2)

/*
 * Describes one media item; sizes default to zero, and only mediaHeight can change.
 */
package com.xy.txsy.api

data class MediaFile(val ossPathName: String, // 路径
                     val mediaType: String, // 图片 video
                     val mediaWith: Int = 0,
                     var mediaHeight: Int = 0)

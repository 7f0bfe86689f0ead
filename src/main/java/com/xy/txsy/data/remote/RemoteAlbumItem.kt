/*
 * Serializable record of one album entry in the remote data package: a picture or a video. Every
 * field except id may be null.
 */
package com.xy.txsy.data.remote

import java.io.Serializable

data class RemoteAlbumItem(
    val id: Int,
    //媒体库id
    val mediaLibraryId: String?,
    //媒体类型 0：图片；1：视频
    val mediaType: Int?,
    val pictureUrl: String?,
    val pictureAuditType: Int?,
    val videoUrl: String?,
    val videoAuditType: Int?,
    //真人认证标识服务端获得 0：不是  1：是
    val realAuthenticationFlag: Int?,
    //图片小图
    val smallUrl: String?
) : Serializable {
    companion object {
        /**
         * These values match the codes noted on mediaType and realAuthenticationFlag; a null field
         * equals none of them.
         */
        const val MediaTypeImage = 0
        const val MediaTypeVideo = 1
        const val RealAuthenticationFlagTrue = 1
    }
}

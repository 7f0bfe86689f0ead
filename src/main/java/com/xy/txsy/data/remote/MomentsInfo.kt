/*
 * Carries one moment post with its media, like count and state, city, distance and author, and is
 * Serializable so it can be written out whole.
 */
package com.xy.txsy.data.remote

import java.io.Serializable

data class MomentsInfo(
    var id: String,
    var memberId: String,
    var createTime: Long,
    var content: String,
    var mediaLibrary: List<RemoteAlbumItem>,
    var likeCount: Int,
    var isLike: Boolean,
    var cityName: String,
    var distance: Double,
    var member: RemoteFriend,
    var official: Boolean,
    var examine: Int
) : Serializable

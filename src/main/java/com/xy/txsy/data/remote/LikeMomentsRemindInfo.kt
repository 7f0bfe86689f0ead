/*
 * Serializable like reminder pairing member and dynamic IDs with full RemoteFriend and MomentsInfo
 * objects.
 */
package com.xy.txsy.data.remote

import java.io.Serializable

data class LikeMomentsRemindInfo (
    var id: String,//提醒ID
    var createTime: Long,
    var memberId: String,//点赞的用户ID
    var dynamicId: String,//点赞的动态ID
    var member: RemoteFriend,
    var dynamic: MomentsInfo
): Serializable

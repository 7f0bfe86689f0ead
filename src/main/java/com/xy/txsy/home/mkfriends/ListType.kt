/*
 * Declares three list kinds, with no fields or behavior of their own.
 */
package com.xy.txsy.home.mkfriends

enum class ListType {
    MakeFriend,

    Like,

    WechatRecord
}

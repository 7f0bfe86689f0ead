/*
 * Enum of three bare constants; declaration order sets their ordinals, LookMe first.
 */
package com.xy.txsy.home.mkfriends

enum class LikeType {
    LookMe, MeLike, LikeMe
}

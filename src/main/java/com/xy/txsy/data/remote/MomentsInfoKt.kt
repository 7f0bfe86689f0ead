/*
 * Turns a moment's distance into a short display label.
 */
@file:JvmName("MomentsInfoKt")

package com.xy.txsy.data.remote

val MomentsInfo.howFarFromMeText: String
    get() {
        // Below 1 shows metres (0.35 gives 350m), otherwise whole kilometres truncated (12.7 gives
        // 12km), and 9999 or more gives 9999+km.
        return if (distance < 1.0) {
            "${(distance * 1000).toInt()}m"
        } else if (distance >= 1.0 && distance < 9999.0) {
            "${distance.toInt()}km"
        } else {
            "9999+km"
        }
    }

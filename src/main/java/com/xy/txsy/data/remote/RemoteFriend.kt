/*
 * Holds one member's profile fields as read through Gson, and is Serializable so it can be passed
 * as a single object; isLike is its only mutable field, so it can be changed in place.
 */
package com.xy.txsy.data.remote

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

data class RemoteFriend(
        val age: Int,
        val birthday: Long,
        @SerializedName("cityName")
        val _cityName: String,
        val gender: Int,
        val godCertification: Int = 0,
        val howFarFromMe: Double,
        var isLike: Boolean,
        val jobAuthStatus: Int,
        val memberId: String,
        val nickName: String,
        @SerializedName("occupationName")
        val _occupationName: String = "",
        val avatarUrl: String?,
        val realAuthStatus: Int,
        val selfIntroduction: String = "",
        val vipFlag: Int,
        val vipYearTime: Long = 0,
        val weight: Int = 0,
        val stature: Int = 0,
        val hasWechatId: Boolean,
        val maskWechatId: String,
        val photoCount: Int,
        val newPeople: Boolean,
        val online: Boolean,
        val likeCount: Int,
        val isPay: Boolean,
        val actionTime: Long = 0
):Serializable{
    /**
     * Reads vipYearTime as epoch milliseconds and is true only while it is later than now, so the
     * default of 0 always gives false.
     */
    fun isYearVip() = vipYearTime> Date().time
}

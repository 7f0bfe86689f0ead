/*
 * Plain holder of a member's profile fields; unlike the other moment types here it is not
 * Serializable.
 */
package com.xy.txsy.data.remote

data class MomentsUserInfo(
    var pictureUrl: String,
    var occupationName: String,
    var cityName: String,
    var godCertification: Int,
    var albumVipFlag: Int,
    var vipYearTime: Long,
    var nickName: String,
    var birthday: String
)

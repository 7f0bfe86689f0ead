package com.xy.txsy.data.remote

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RemoteUserInfo(
    val thresholdFlag: Int,
    @SerializedName("avatarId")
    val avatar_id: String?,
    val avatarUrl: String,
    val birthday: Long,
    val forbiddenLoginFlag: Int,
    val forbiddenTalkExpirationTime: Long,
    val forbiddenTalkFlag: Int,
    val gender: Int,
    val jobAuthLogId: String?,
    val jobAuthStatus: Int,

    val loginFirstTime: Long,
    val memberId: String,
    val memberTime: Long,
    @SerializedName("occupationId")
    val occupation_id: Int,
    @SerializedName("occupationFormat")
    val _occupationFormat: String?,
    val nickName: String?,
    val phone: String?,
    val realAuthStatus: Int,
    val registrationTime: Long,
    val selfIntroduction: String?,
    val stature: Int,
    val vipExpirationTime: Long,
    val vipFlag: Int,
    val vipTime: Long,
    val vipYearFlag: Int?,
    val vipYearTime: Long,
    var wechatId: String?,
    val weight: Int,
    val photoAlbum: List<RemoteAlbumItem>,
    val albumVipFlag: Int,
    val age: Int,
    @SerializedName("cityName")
    val _cityName: String?,
    val godCertification: Int?,
    val remainingTimes: Int,
    val maxWechatTimes: Int,
    var isLike: Boolean,
    val hasWechatId: Boolean,
    val howFarFromMe: Double,
    val newPeople: Boolean,
    val autoAccost: Boolean,
    var likeCount: Int,
    val isPay: Boolean,
    val actionTime: Long,
    val huaweiSdkReport: Boolean = false,
):Serializable{
    fun isYearVip(): Boolean {
        return vipYearFlag == 1
    }
}

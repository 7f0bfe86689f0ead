/*
 * A Gson-deserialized user profile whose SerializedName keys fill the underscore- or snake-named
 * fields. Extension properties then expose cleaned values under plain names. City and occupation
 * get a placeholder or blank substitute, distance gets a unit, and the last action time becomes a
 * relative or dated label.
 */
package com.xy.txsy.data.remote

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Calendar
import kotlin.math.abs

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
    /**
     * A null vipYearFlag compares unequal to 1, so it reads as not a yearly VIP.
     */
    fun isYearVip(): Boolean {
        return vipYearFlag == 1
    }
}

/**
 * Null, empty and "0" all fall back to the fixed placeholder text.
 */
val RemoteUserInfo.cityName: String? get() = if (TextUtils.isEmpty(_cityName) || _cityName == "0") "保密" else _cityName

// howFarFromMe is in metres
val RemoteUserInfo.howFarFromMeText: String
    get() = when {
        howFarFromMe <= 1000.0 -> howFarFromMe.toInt().toString() + "m"
        // Integer division truncates: 2500.0 gives "2km", while 1000.0 took the metre branch as
        // "1000m". NaN fails every comparison and lands on the else text.
        howFarFromMe > 1000.0 && howFarFromMe < 9.999E06 -> ((howFarFromMe / 1000).toInt()).toString() + "km"
        else -> "9999+km"
    }

fun RemoteUserInfo.getLastTimeAction(): String {
    val lateHour = 1 * 60 * 60 * 1000L
    val lateDay = 24 * lateHour

    val nowTime = System.currentTimeMillis()
    // abs lets a timestamp slightly in the future still produce a relative label.
    val calTime = abs(nowTime - actionTime)
    when {
        calTime <= 60 * 1000 -> return "刚刚"
        calTime <= lateHour -> return (calTime / (60 * 1000)).toString() + "分钟前"
        // Example: 5,400,000 ms (90 minutes) divided by 3,600,000 gives 1 hour.
        calTime <= lateDay -> return (calTime / lateHour).toString() + "小时前"
        else -> {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = actionTime

            // Calendar.MONTH is zero-based, hence the +1; the date uses the default time zone.
            return (calendar.get(Calendar.MONTH) + 1).toString() + "月" + calendar.get(Calendar.DAY_OF_MONTH).toString() + "日"
        }
    }
}

const val VipFlagTrue = 1
const val VipFlagFalse = 0

const val AlbumVipFlagTrue = 1

const val AUTH_NOT = 0
const val AUTH_ING = 1
const val AUTH_PASS = 2
const val AUTH_FAIL = 3

val RemoteUserInfo.occupationFormat: String?
    get() = when (_occupationFormat) {
        "其它", "其他" -> ""
        else -> _occupationFormat
    }

package com.xy.txsy.data.remote

import android.text.TextUtils
import java.util.Calendar
import kotlin.math.abs

val RemoteUserInfo.cityName: String? get() = if (TextUtils.isEmpty(_cityName) || _cityName == "0") "保密" else _cityName

// howFarFromMe is in metres
val RemoteUserInfo.howFarFromMeText: String
    get() = when {
        howFarFromMe <= 1000.0 -> howFarFromMe.toInt().toString() + "m"
        howFarFromMe > 1000.0 && howFarFromMe < 9.999E06 -> ((howFarFromMe / 1000).toInt()).toString() + "km"
        else -> "9999+km"
    }

fun RemoteUserInfo.getLastTimeAction(): String {
    val lateHour = 1 * 60 * 60 * 1000L
    val lateDay = 24 * lateHour

    val nowTime = System.currentTimeMillis()
    val calTime = abs(nowTime - actionTime)
    when {
        calTime <= 60 * 1000 -> return "刚刚"
        calTime <= lateHour -> return (calTime / (60 * 1000)).toString() + "分钟前"
        calTime <= lateDay -> return (calTime / lateHour).toString() + "小时前"
        else -> {
            val zTime = Calendar.getInstance()
            zTime.timeInMillis = actionTime

            return (zTime.get(Calendar.MONTH) + 1).toString() + "月" + zTime.get(Calendar.DAY_OF_MONTH).toString() + "日"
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

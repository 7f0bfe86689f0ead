/*
 * Turns raw RemoteFriend fields into display text: a city with a fallback, a distance in metres or
 * kilometres, a relative last-action time, and an occupation with two values filtered out.
 */
@file:JvmName("RemoteFriendKt")

package com.xy.txsy.data.remote

import android.text.TextUtils
import java.util.Calendar
import kotlin.math.abs

val RemoteFriend.cityName get() = if (TextUtils.isEmpty(_cityName) || _cityName == "0") "保密" else _cityName

/**
 * Kilometres are truncated, so 1500 shows "1km"; 9999000 or more shows "9999+km".
 */
val RemoteFriend.howFarFromMeText get() = "${if (howFarFromMe<=1000) "${howFarFromMe.toInt()}m"
    else if (howFarFromMe>1000&&howFarFromMe<9999000) "${(howFarFromMe/1000).toInt()}km" else "9999+km"}"


val RemoteFriend.lastTimeAction: String get() {
    val minuteMillSecond = 60 * 1000L
    val hourMillSecond = 60 * minuteMillSecond
    val dayMillSecond = 24 * hourMillSecond

    // abs makes a future actionTime read as elapsed too.
    val elapsed = abs(System.currentTimeMillis() - actionTime)
    if (elapsed <= minuteMillSecond) return "刚刚"
    if (elapsed <= hourMillSecond) return "${elapsed / minuteMillSecond}分钟前"
    if (elapsed <= dayMillSecond) return "${elapsed / hourMillSecond}小时前"
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = actionTime
    // Past one day it shows month and day; Calendar.MONTH is zero-based, hence the +1.
    return "${calendar.get(Calendar.MONTH) + 1}月${calendar.get(Calendar.DAY_OF_MONTH)}日"
}

// 职业为"其它"或"其他"时不显示
val RemoteFriend.occupationName get() = if (_occupationName != "其它"&&_occupationName!="其他") _occupationName else ""

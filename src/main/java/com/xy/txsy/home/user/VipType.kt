/*
 * Lists VIP plan kinds; declaration order fixes each constant's ordinal.
 */
package com.xy.txsy.home.user

enum class VipType {
    Year,
    Sea,
    Month,
    TwoWeek,
    HalfYear,
    Config
}

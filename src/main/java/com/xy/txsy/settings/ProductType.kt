/*
 * ConfigVip, with value 6, is the type VipProductAdapter shows a countdown for.
 */
package com.xy.txsy.settings

// 与服务端商品的 productType 一致
enum class ProductType(val value: Int) {
    Custom(0),
    TwoWeekVip(1),
    MonthVip(2),
    SeasonVip(3),
    HalfYearVip(4),
    YearVip(5),
    ConfigVip(6),
    PayOnceForWechat(7)
}

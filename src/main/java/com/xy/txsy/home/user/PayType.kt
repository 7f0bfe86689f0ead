/*
 * Maps each payment type to the integer code held in value.
 */
package com.xy.txsy.home.user

enum class PayType(val value:Int) {
    WeChat(6),AliPay(2),NotCustom(0)
}

/*
 * Defines three payment outcomes: Success, Fail and Cancel, each carrying a fixed Chinese message
 * string.
 */
package com.xy.txsy.data

enum class PayEventCode(val msg:String){
    Success("支付成功"),Fail("支付失败"),Cancel("取消支付")
}

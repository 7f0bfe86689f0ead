/*
 * A key missing from the raw map becomes an empty string, so no field is null.
 */
package com.xy.txsy.data

// 支付宝 PayTask.payV2 的返回结果
class AliPayResult(rawResult: Map<String, String>) {
    val resultStatus: String = rawResult["resultStatus"] ?: ""
    val result: String = rawResult["result"] ?: ""
    val memo: String = rawResult["memo"] ?: ""
}

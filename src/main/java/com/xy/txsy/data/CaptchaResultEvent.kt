package com.xy.txsy.data

/**
 * 验证码结果
 */
data class CaptchaResultEvent(val result: String)

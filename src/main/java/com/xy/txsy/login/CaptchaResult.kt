/*
 * Immutable pair of strings, randstr and ticket, with value-based equality and copying.
 */
package com.xy.txsy.login

data class CaptchaResult(val randstr: String, val ticket: String)

/*
 * Mutable serializable login data: token, member ID and Tencent IM credentials.
 */
package com.xy.txsy.data.remote

import java.io.Serializable

data class LoginInfo (
    var token: String,
    var memberId: String,
    var tencentIMUserSig:String,
    var tencentIMSDKAppId:String,
): Serializable

/*
 * Rebuilds the input Token with the LoginInfo's token, member id, Tencent IM user signature and
 * SDK app id, leaving other fields unchanged.
 */
package com.xy.txsy.login

import com.xy.txsy.Token
import com.xy.txsy.data.remote.LoginInfo

class LoginByPwdActivityStoreLoginInfoClosure(
    private val loginInfo: LoginInfo
) : suspend (Token) -> Token {

    override suspend fun invoke(pref: Token): Token = pref.toBuilder().setToken(loginInfo.token).setMemberId(loginInfo.memberId).setTencentIMUserSig(loginInfo.tencentIMUserSig).setTencentIMSDKAppId(loginInfo.tencentIMSDKAppId).build()
}

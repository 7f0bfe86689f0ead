/*
 * Maps the held RemoteUserInfo to a UserInfo, stores it in the shared AtomicReference and returns
 * it; the incoming userInfo argument is not used.
 */
package com.xy.txsy.login

import app.ui.UserInfoMapper
import com.xy.txsy.UserInfo
import com.xy.txsy.data.remote.RemoteUserInfo
import java.util.concurrent.atomic.AtomicReference

class FetchLoginInfoCoroutine(
    private val realInfo: AtomicReference<UserInfo?>,
    private val curUserInfo: RemoteUserInfo
) : suspend (UserInfo) -> UserInfo {
    override suspend fun invoke(userInfo: UserInfo): UserInfo {
        realInfo.set(UserInfoMapper.toUserInfo(curUserInfo))
        return realInfo.get()!!
    }
}

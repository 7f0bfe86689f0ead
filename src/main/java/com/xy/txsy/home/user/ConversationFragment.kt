package com.xy.txsy.home.user

import app.ui.BaseFragment
import com.xy.txsy.data.remote.RemoteUserInfo

class ConversationFragment : BaseFragment() {
    companion object {
        // 会话列表里已取到资料的聊天对象
        val remoteUserInfoList = mutableListOf<RemoteUserInfo>()
    }
}

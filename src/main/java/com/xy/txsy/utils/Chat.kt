package com.xy.txsy.utils

import android.content.Context
import app.ui.StatusBarUtils
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo
import com.xy.txsy.home.chat.tim.NewChatActivity

// IM 中的官方账号
fun getCustomerServiceId() = "txService001"

/**
 * Fixed IM account ids of the official accounts.
 */
fun getAssistantServiceId() = "txAssistant001"

fun getSystemServiceId() = "txSystem001"

// 从哪里发起的私聊（埋点）
enum class StartChatFromSource(val event: String) {
    Recommend("chat_from_recommend"),
    Moments("chat_from_moments"),
    Service001("chat_from_service");
}

// 打开与某人的单聊；channelId 2：非会员且与对方还没有会话
fun startChat(context: Context, memberId: String, nickName: String?, source: StartChatFromSource, channelId: Int = 1) {
    // With channelId 2 the event gets the suffix "_new", so Recommend reports
    // "chat_from_recommend_new".
    StatusBarUtils.reportEvent(if (channelId == 2) "${source.event}_new" else source.event)
    NewChatActivity.startChat(context, ChatInfo().apply {
        id = memberId
        // memberId serves as the title when there is no nickname.
        chatName = nickName ?: memberId
        type = V2TIMConversation.V2TIM_C2C
    })
}

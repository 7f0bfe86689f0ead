package com.xy.txsy.utils

import android.app.Activity
import android.content.Context
import android.content.Intent

enum class StartChatFromSource {
    Recommend,
    Moments,
    Service001
}

fun getCustomerServiceId() = "txService001"

fun getAssistantServiceId() = "txAssistant001"

fun getSystemServiceId() = "txSystem001"

// 打开与 memberId 的单聊页
fun startChat(context: Context, memberId: String, nickName: String, source: StartChatFromSource, channelId: Int = 1) {
    val intent = Intent().setClassName(context, "com.xy.txsy.home.chat.tim.NewChatActivity")
    intent.putExtra("chatType", 1)
    intent.putExtra("chatId", memberId)
    intent.putExtra("chatName", nickName)
    intent.putExtra("source", source.name)
    intent.putExtra("channelId", channelId)
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}

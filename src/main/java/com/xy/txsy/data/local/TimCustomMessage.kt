package com.xy.txsy.data.local

//自定义的TIM IM消息
data class TimCustomMessage(
    var type: Int,
    var message: String,//群聊说要写在message
    var memberId: String?,//type为2时，被点击了的用户ID
    var clickEvent: Int?,// 1-接受好友邀请  2-重新进入房间 3-互动内容消息 。clickText重新写为会话详情
    var clickText: String?,
)

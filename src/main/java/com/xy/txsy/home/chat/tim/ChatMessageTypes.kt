/*
 * Registers message bean and holder class pairs, keyed by strings, with the TUIChatService
 * singleton. The keys 0, 1 and 9 share the CustomClickBtnMessageBean and
 * CustomClickButtomMessageHolder pair. The dianzan key reuses that holder with its own bean, so
 * all four render through one holder class.
 */
package com.xy.txsy.home.chat.tim

import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomAutoReplyMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomClickBtnMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomDianzanMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomMemberIdMessageBean
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder.CustomAutoReplyMessageHolder
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder.CustomClickButtomMessageHolder
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder.CustomMemberIdMessageHolder

// 自定义消息：自动回复按 businessID，其余按 type（0 文本，1 按钮，2 名片，9 schema；点赞提醒 businessID "dianzan"）
fun registerChatMessageTypes() {
    val service = TUIChatService.getInstance()
    service.addCustomMessageType("auto_reply", CustomAutoReplyMessageBean::class.java, CustomAutoReplyMessageHolder::class.java)
    // Key 2 is the only key paired with CustomMemberIdMessageBean and its holder; any new key
    // needs both a bean and a holder class.
    service.addCustomMessageType("2", CustomMemberIdMessageBean::class.java, CustomMemberIdMessageHolder::class.java)
    service.addCustomMessageType("dianzan", CustomDianzanMessageBean::class.java, CustomClickButtomMessageHolder::class.java)
    for (type in listOf("0", "1", "9")) {
        service.addCustomMessageType(type, CustomClickBtnMessageBean::class.java, CustomClickButtomMessageHolder::class.java)
    }
}

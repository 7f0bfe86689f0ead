/*
 * Sorts by a rank derived from each conversation id against two service ids. Ties within a rank
 * are broken by last message time.
 */
package app.ui

import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo
import com.xy.txsy.utils.getAssistantServiceId
import com.xy.txsy.utils.getCustomerServiceId

// 官方客服置顶，其次动态点赞提醒，其余按最后消息时间倒序
class ConversationComparator : Comparator<ConversationInfo> {
    private fun rank(info: ConversationInfo): Int = when (info.id) {
        getCustomerServiceId() -> 0
        getAssistantServiceId() -> 1
        else -> 2
    }

    override fun compare(a: ConversationInfo, b: ConversationInfo): Int {
        val byRank = rank(a).compareTo(rank(b))
        // Times are compared b to a, giving descending order: times 200 and 100 put 200 first.
        return if (byRank != 0) byRank else b.lastMessageTime.compareTo(a.lastMessageTime)
    }
}

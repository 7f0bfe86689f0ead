/*
 * Each refresh runs its request in its own GlobalScope coroutine on the IO dispatcher. It posts an
 * EventBus event only when the response reports success and carries data; otherwise nothing is
 * posted.
 */
package common

import app.ui.Logger
import com.xy.txsy.DemoApplication
import com.xy.txsy.api.api
import com.xy.txsy.data.MemeberCount
import com.xy.txsy.data.UpdateNewLikeMeUnReadNumEvent
import com.xy.txsy.data.UpdateNewLookMeUnReadNumEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

// 我的页计数：新增的喜欢我、未看的看过我、三项总数，取到后以事件通知页面
object MessageCountHelper {
    private const val TAG = "MessageCountHelper"

    fun refreshLikeMe() = fetch {
        val repo = DemoApplication.instance.api.getAddedLikeNum()
        repo.data?.takeIf { repo.isSuccess }?.let { EventBus.getDefault().post(UpdateNewLikeMeUnReadNumEvent(it.num)) }
    }

    fun refreshLookMe() = fetch {
        val repo = DemoApplication.instance.api.getUnlookCount()
        repo.data?.takeIf { repo.isSuccess }?.let { EventBus.getDefault().post(UpdateNewLookMeUnReadNumEvent(it.count)) }
    }

    fun refreshMemberCount() = fetch {
        val repo = DemoApplication.instance.api.getMemberHomeCount()
        // All three totals travel in one MemeberCount, in the order look-me, like-me, like.
        repo.data?.takeIf { repo.isSuccess }?.let { EventBus.getDefault().post(MemeberCount(it.lookMe, it.likeMe, it.like)) }
    }

    private fun fetch(block: suspend () -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            // Any thrown error, such as a network failure, is logged with its message instead of
            // crashing the coroutine.
            runCatching { block() }.onFailure { Logger.error(TAG, "count failed: ${it.message}") }
        }
    }
}

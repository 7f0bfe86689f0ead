/*
 * Reads ChatInfo from an Intent under CHAT_INFO, giving null when it is absent or of another type.
 */
package app.ui

import android.content.Intent
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo

object IntentUtils {
    const val CHAT_INFO = "chatInfo"

    fun getChatInfo(intent: Intent): ChatInfo? = intent.getSerializableExtra(CHAT_INFO) as? ChatInfo
}

/*
 * Turns a push payload into a ChatInfo and starts SplashActivity with it as an extra in a new
 * task. A parse failure or an absent sender is logged and nothing is started.
 */
package app.ui

import android.content.Context
import android.content.Intent
import com.google.gson.JsonParser
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo
import com.xy.txsy.DemoApplication
import com.xy.txsy.SplashActivity

// IM 离线推送点击：ext 为 {"entity":{"sender","nickname","chatType"}}，打开主页并进入该会话
object PushHelper {
    private const val TAG = "PushHelper"

    @JvmStatic
    fun handle(ext: String?, context: Context?) {
        val entity = try {
            // A null ext becomes an empty string, which does not yield a JSON object; the
            // resulting exception is caught and the entity becomes null.
            JsonParser.parseString(ext ?: "").asJsonObject.getAsJsonObject("entity")
        } catch (e: Exception) {
            null
        }
        val sender = entity?.get("sender")?.asString
        if (sender.isNullOrEmpty()) {
            Logger.error(TAG, "push ext without sender: $ext")
            return
        }
        val info = ChatInfo().apply {
            id = sender
            // A missing nickname falls back to the sender ID, and a missing chatType defaults to a
            // one-to-one chat.
            chatName = entity.get("nickname")?.asString ?: sender
            type = entity.get("chatType")?.asInt ?: V2TIMConversation.V2TIM_C2C
        }
        // Falls back to the application instance when no context is given. The NEW_TASK flag
        // allows the start from a context that is not an Activity.
        val base = context ?: DemoApplication.instance
        base.startActivity(Intent(base, SplashActivity::class.java).putExtra(IntentUtils.CHAT_INFO, info).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

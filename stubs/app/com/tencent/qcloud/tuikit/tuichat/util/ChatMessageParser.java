// Stand-in for TUIChat's ChatMessageParser (TUIKit, not served): turns an IM message into the bean registered for it.
// A custom message's key is its "businessID", at the top of its JSON or inside its "message" JSON, else its "type".
package com.tencent.qcloud.tuikit.tuichat.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean;

import java.nio.charset.StandardCharsets;

public class ChatMessageParser {
    public static TUIMessageBean parseMessage(V2TIMMessage message) {
        if (message == null) return null;
        TUIMessageBean bean = null;
        if (message.getCustomElem() != null) {
            Class<? extends TUIMessageBean> type = TUIChatService.getInstance().getMessageBeanClass(customKey(message));
            if (type != null) {
                try {
                    bean = type.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    TUIChatLog.e("ChatMessageParser", "cannot create " + type + ": " + e);
                }
            }
        }
        if (bean == null) bean = new TextMessageBean();
        bean.setCommonAttribute(message);
        bean.onProcessMessage(message);
        return bean;
    }

    static String customKey(V2TIMMessage message) {
        try {
            JsonObject data = JsonParser.parseString(new String(message.getCustomElem().getData(), StandardCharsets.UTF_8)).getAsJsonObject();
            if (data.has("businessID")) return data.get("businessID").getAsString();
            JsonElement inner = data.get("message");
            if (inner != null && inner.isJsonPrimitive()) {
                try {
                    JsonElement parsed = JsonParser.parseString(inner.getAsString());
                    if (parsed.isJsonObject() && parsed.getAsJsonObject().has("businessID")) {
                        return parsed.getAsJsonObject().get("businessID").getAsString();
                    }
                } catch (RuntimeException notJson) {
                    // plain text message
                }
            }
            return data.has("type") ? data.get("type").getAsString() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}

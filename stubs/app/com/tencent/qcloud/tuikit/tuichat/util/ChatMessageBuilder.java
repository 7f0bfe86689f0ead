// Stand-in for TUIChat's ChatMessageBuilder (TUIKit, not served): builds outgoing messages.
package com.tencent.qcloud.tuikit.tuichat.util;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean;

public class ChatMessageBuilder {
    public static TUIMessageBean buildTextMessage(String text) {
        V2TIMMessage message = V2TIMManager.getMessageManager().createTextMessage(text);
        TextMessageBean bean = new TextMessageBean();
        bean.setCommonAttribute(message);
        bean.onProcessMessage(message);
        return bean;
    }
}

// Stand-in for TUIChat's TUIMessageBean (TUIKit, not served): a message as the chat shows it, parsed from an IM message.
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.Serializable;

public abstract class TUIMessageBean implements Serializable {
    private transient V2TIMMessage v2TIMMessage;
    private String extra;

    public void setCommonAttribute(V2TIMMessage v2TIMMessage) {
        this.v2TIMMessage = v2TIMMessage;
    }

    public V2TIMMessage getV2TIMMessage() {
        return v2TIMMessage;
    }

    public String getId() {
        return v2TIMMessage.getMsgID();
    }

    public String getSender() {
        return v2TIMMessage.getSender();
    }

    public boolean isSelf() {
        return v2TIMMessage.isSelf();
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public abstract String onGetDisplayString();

    public abstract void onProcessMessage(V2TIMMessage v2TIMMessage);
}

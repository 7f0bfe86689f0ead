// Stand-in for Tencent IM (com.tencent.imsdk.v2, a chat server): one chat message.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;

    String msgID;
    String sender;
    String userID;
    long timestamp;
    int elemType;
    V2TIMTextElem textElem;
    V2TIMCustomElem customElem;
    String cloudCustomData;
    boolean self;

    public String getMsgID() {
        return msgID;
    }

    public String getSender() {
        return sender;
    }

    public String getUserID() {
        return userID;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public String getCloudCustomData() {
        return cloudCustomData;
    }

    public void setCloudCustomData(String cloudCustomData) {
        this.cloudCustomData = cloudCustomData;
    }

    public boolean isSelf() {
        return self;
    }

    V2TIMMessage copyFor(String owner) {
        V2TIMMessage copy = new V2TIMMessage();
        copy.msgID = msgID;
        copy.sender = sender;
        copy.userID = owner.equals(sender) ? userID : sender;
        copy.timestamp = timestamp;
        copy.elemType = elemType;
        copy.textElem = textElem;
        copy.customElem = customElem;
        copy.cloudCustomData = cloudCustomData;
        copy.self = owner.equals(sender);
        return copy;
    }
}

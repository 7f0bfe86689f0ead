// Stand-in for Tencent IM (com.tencent.imsdk.v2, a chat server): a 1:1 conversation as its owner sees it.
package com.tencent.imsdk.v2;

public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;

    String conversationID;
    String userID;
    String showName;
    String faceUrl;
    V2TIMMessage lastMessage;
    int unreadCount;
    String draftText;
    long draftTimestamp;

    public String getConversationID() {
        return conversationID;
    }

    /**
     * Always C2C here, whereas Tencent IM's conversation also reports V2TIM_GROUP for group chats.
     */
    public int getType() {
        return V2TIM_C2C;
    }

    public String getUserID() {
        return userID;
    }

    public String getShowName() {
        return showName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getDraftText() {
        return draftText;
    }

    public long getDraftTimestamp() {
        return draftTimestamp;
    }
}

// Stand-in for Tencent IM (com.tencent.imsdk.v2, a chat server): one page of conversations.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMConversationResult {
    List<V2TIMConversation> conversationList;
    long nextSeq;
    boolean finished;

    public List<V2TIMConversation> getConversationList() {
        return conversationList;
    }

    public long getNextSeq() {
        return nextSeq;
    }

    public boolean isFinished() {
        return finished;
    }
}

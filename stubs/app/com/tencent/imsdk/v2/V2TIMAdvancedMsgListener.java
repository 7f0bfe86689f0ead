// Stand-in for Tencent IM (com.tencent.imsdk.v2, a chat server): new messages for the logged-in user.
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}

// Stand-in for Tencent IM (com.tencent.imsdk.v2, a chat server): one chat message.
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    V2TIMCustomElem customElem;

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }
}

// Stand-in for Tencent IM (com.tencent.imsdk.v2, a chat server): the text of a message.
package com.tencent.imsdk.v2;

public class V2TIMTextElem {
    String text;

    public String getText() {
        return text;
    }
}

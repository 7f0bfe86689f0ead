// Stand-in for Tencent IM (com.tencent.imsdk.v2, a chat server): result callback without a value.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}

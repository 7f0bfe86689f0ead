// Stand-in for Tencent IM (com.tencent.imsdk.v2, a chat server): the result of a friendship operation on one user.
package com.tencent.imsdk.v2;

public class V2TIMFriendOperationResult {
    String userID;
    int resultCode;

    public String getUserID() {
        return userID;
    }

    public int getResultCode() {
        return resultCode;
    }
}

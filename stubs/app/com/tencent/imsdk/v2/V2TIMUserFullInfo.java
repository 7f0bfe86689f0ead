// Stand-in for Tencent IM (com.tencent.imsdk.v2, a chat server): a user's IM profile.
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {
    String userID;
    String nickName;
    String faceUrl;

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNickname() {
        return nickName;
    }

    public void setNickname(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }
}

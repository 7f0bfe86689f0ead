// Stand-in for Tencent IM (com.tencent.imsdk.v2, a chat server): in-memory login state and self profiles.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V2TIMManager {
    private static final int ERR_SDK_NOT_INITIALIZED = 6013;
    private static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    private static final int ERR_INVALID_PARAMETERS = 6017;

    private static final V2TIMManager INSTANCE = new V2TIMManager();

    private boolean initialized;
    private String loginUser;
    private final Map<String, V2TIMUserFullInfo> selfInfos = new HashMap<>();

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        initialized = true;
        return true;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        synchronized (this) {
            if (!initialized) {
                callback.onError(ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
                return;
            }
            if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
                callback.onError(ERR_INVALID_PARAMETERS, "userID or userSig is empty");
                return;
            }
            loginUser = userID;
        }
        callback.onSuccess();
    }

    public void logout(V2TIMCallback callback) {
        synchronized (this) {
            loginUser = null;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        synchronized (this) {
            if (loginUser == null) {
                callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            V2TIMUserFullInfo stored = selfInfos.get(loginUser);
            if (stored == null) {
                stored = new V2TIMUserFullInfo();
                stored.userID = loginUser;
                selfInfos.put(loginUser, stored);
            }
            if (info.nickName != null) {
                stored.nickName = info.nickName;
            }
            if (info.faceUrl != null) {
                stored.faceUrl = info.faceUrl;
            }
        }
        callback.onSuccess();
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        List<V2TIMUserFullInfo> result = new ArrayList<>();
        synchronized (this) {
            if (loginUser == null) {
                callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (userIDList == null || userIDList.isEmpty()) {
                callback.onError(ERR_INVALID_PARAMETERS, "userIDList is empty");
                return;
            }
            for (String userID : userIDList) {
                V2TIMUserFullInfo stored = selfInfos.get(userID);
                V2TIMUserFullInfo copy = new V2TIMUserFullInfo();
                copy.userID = userID;
                if (stored != null) {
                    copy.nickName = stored.nickName;
                    copy.faceUrl = stored.faceUrl;
                }
                result.add(copy);
            }
        }
        callback.onSuccess(result);
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return V2TIMFriendshipManager.INSTANCE;
    }
}

// Stand-in for Tencent IM (com.tencent.imsdk.v2, a chat server): in-memory login state, self profiles, and the store
// behind the message, conversation and friendship managers (one process; another user sends by logging in here).
package com.tencent.imsdk.v2;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class V2TIMManager {
    private static final int ERR_SDK_NOT_INITIALIZED = 6013;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;

    private static final V2TIMManager INSTANCE = new V2TIMManager();

    private boolean initialized;
    private String loginUser;
    private final Map<String, V2TIMUserFullInfo> selfInfos = new HashMap<>();

    private final V2TIMMessageManager messageManager = new V2TIMMessageManager(this);
    private final V2TIMFriendshipManager friendshipManager = new V2TIMFriendshipManager(this);
    private final V2TIMConversationManager conversationManager = new V2TIMConversationManager(this);
    private final Map<String, Map<String, Conv>> conversationsByOwner = new HashMap<>();
    private final Map<String, Set<String>> blacklists = new HashMap<>();
    final List<Owned<V2TIMAdvancedMsgListener>> msgListeners = new ArrayList<>();
    final List<Owned<V2TIMConversationListener>> conversationListeners = new ArrayList<>();
    long messageSeq;

    private V2TIMManager() {
    }

    public static V2TIMMessageManager getMessageManager() {
        return INSTANCE.messageManager;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return INSTANCE.friendshipManager;
    }

    public static V2TIMConversationManager getConversationManager() {
        return INSTANCE.conversationManager;
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    /**
     * The context, app ID and config are ignored and the call always returns true, while the SDK
     * can return false, for example for an invalid app ID.
     */
    public synchronized boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        initialized = true;
        return true;
    }

    /**
     * Any non-empty userSig is accepted without being checked, unlike the SDK, whose server
     * rejects a signature that does not match the user. Callbacks run on the caller's thread,
     * where the SDK delivers them on the main thread.
     */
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
        boolean wasLoggedIn;
        synchronized (this) {
            wasLoggedIn = loginUser != null;
            loginUser = null;
        }
        if (callback == null) return;
        if (wasLoggedIn) callback.onSuccess();
        else callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in");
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

    // The server's account import: the profile of an account that registered earlier (used by the backend stand-in for its seed)
    public synchronized void importAccount(String userID, String nickName, String faceUrl) {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.userID = userID;
        info.nickName = nickName;
        info.faceUrl = faceUrl;
        selfInfos.put(userID, info);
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

    static final class Owned<T> {
        final String owner;
        final T listener;

        Owned(String owner, T listener) {
            this.owner = owner;
            this.listener = listener;
        }
    }

    static final class Conv {
        final V2TIMConversation value = new V2TIMConversation();
        final List<V2TIMMessage> messages = new ArrayList<>();

        long time() {
            long last = value.lastMessage == null ? 0 : value.lastMessage.timestamp;
            return Math.max(last, value.draftTimestamp);
        }
    }

    Map<String, Conv> conversations(String owner) {
        Map<String, Conv> map = conversationsByOwner.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversationsByOwner.put(owner, map);
        }
        return map;
    }

    Set<String> blacklistOf(String owner) {
        Set<String> set = blacklists.get(owner);
        if (set == null) {
            set = new HashSet<>();
            blacklists.put(owner, set);
        }
        return set;
    }

    Conv conversation(String owner, String peer, List<Runnable> events) {
        Conv conv = conversations(owner).get(peer);
        if (conv == null) {
            conv = new Conv();
            conv.value.conversationID = "c2c_" + peer;
            conv.value.userID = peer;
            conversations(owner).put(peer, conv);
            changed(owner, conv, true, events);
        }
        return conv;
    }

    void record(String owner, String peer, V2TIMMessage message, boolean unread, List<Runnable> events) {
        boolean isNew = !conversations(owner).containsKey(peer);
        Conv conv = conversation(owner, peer, new ArrayList<>());
        conv.messages.add(message);
        conv.value.lastMessage = message;
        if (unread) conv.value.unreadCount++;
        changed(owner, conv, isNew, events);
    }

    V2TIMConversation snapshot(Conv conv) {
        V2TIMConversation c = new V2TIMConversation();
        V2TIMUserFullInfo peer = selfInfos.get(conv.value.userID);
        c.conversationID = conv.value.conversationID;
        c.userID = conv.value.userID;
        c.showName = peer != null && peer.nickName != null ? peer.nickName : conv.value.userID;
        c.faceUrl = peer == null ? null : peer.faceUrl;
        c.lastMessage = conv.value.lastMessage;
        c.unreadCount = conv.value.unreadCount;
        c.draftText = conv.value.draftText;
        c.draftTimestamp = conv.value.draftTimestamp;
        return c;
    }

    void changed(String owner, Conv conv, boolean isNew, List<Runnable> events) {
        List<V2TIMConversation> list = new ArrayList<>();
        list.add(snapshot(conv));
        for (Owned<V2TIMConversationListener> l : conversationListeners) {
            if (!l.owner.equals(owner)) continue;
            events.add(() -> {
                if (isNew) l.listener.onNewConversation(list); else l.listener.onConversationChanged(list);
            });
        }
        unreadChanged(owner, events);
    }

    void unreadChanged(String owner, List<Runnable> events) {
        long total = 0;
        for (Conv c : conversations(owner).values()) total += c.value.unreadCount;
        long count = total;
        for (Owned<V2TIMConversationListener> l : conversationListeners) {
            if (l.owner.equals(owner)) events.add(() -> l.listener.onTotalUnreadMessageCountChanged(count));
        }
    }

    void fire(List<Runnable> events) {
        for (Runnable r : events) r.run();
    }
}

// Stand-in for Tencent IM (com.tencent.imsdk.v2, a chat server): the logged-in user's blacklist, in memory.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class V2TIMFriendshipManager {
    static final V2TIMFriendshipManager INSTANCE = new V2TIMFriendshipManager();
    private static final int ERR_SDK_NOT_LOGGED_IN = 6014;

    private final Map<String, Set<String>> blacklists = new HashMap<>();

    public void addToBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        change(userIDList, callback, true);
    }

    public void deleteFromBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        change(userIDList, callback, false);
    }

    public synchronized Set<String> blackList() {
        String user = V2TIMManager.getInstance().getLoginUser();
        return user == null ? new LinkedHashSet<>() : new LinkedHashSet<>(blacklists.getOrDefault(user, new LinkedHashSet<>()));
    }

    private void change(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback, boolean add) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null) {
            callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        synchronized (this) {
            Set<String> list = blacklists.computeIfAbsent(user, k -> new LinkedHashSet<>());
            for (String id : userIDList) {
                if (add) list.add(id); else list.remove(id);
                results.add(new V2TIMFriendOperationResult(id, 0, ""));
            }
        }
        callback.onSuccess(results);
    }
}

// Stand-in for Tencent IM (com.tencent.imsdk.v2, a chat server): the logged-in user's blacklist; a blacklisted
// sender's messages are not delivered.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMFriendshipManager {
    private final V2TIMManager im;

    V2TIMFriendshipManager(V2TIMManager im) {
        this.im = im;
    }

    public void addToBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        change(userIDList, true, callback);
    }

    public void deleteFromBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        change(userIDList, false, callback);
    }

    /**
     * No login check here: with no logged-in user this reads the blacklist kept under a null owner
     * and reports success with an empty list, where the SDK fails when not logged in.
     */
    public void getBlackList(V2TIMValueCallback<List<String>> callback) {
        List<String> ids;
        synchronized (im) {
            ids = new ArrayList<>(im.blacklistOf(im.getLoginUser()));
        }
        callback.onSuccess(ids);
    }

    private void change(List<String> userIDList, boolean add, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        synchronized (im) {
            String me = im.getLoginUser();
            if (me == null) {
                callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            for (String id : userIDList) {
                if (add) im.blacklistOf(me).add(id); else im.blacklistOf(me).remove(id);
                V2TIMFriendOperationResult r = new V2TIMFriendOperationResult();
                r.userID = id;
                results.add(r);
            }
        }
        callback.onSuccess(results);
    }
}

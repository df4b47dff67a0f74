// Stand-in for the Tencent IM SDK's V2TIMManager: an in-memory replacement, since its server can't be had here.
// It holds the process-wide "server" (every user with friends, requests, groups and conversations) and the login.
// Callbacks run synchronously on the calling thread.
package com.tencent.imsdk.v2;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * initSDK checks only its arguments and starts nothing, and login does not require it, whereas the
 * SDK must be initialized before login and reports an error otherwise. LOGINING is set and
 * replaced within the same synchronous login call, so getLoginStatus never returns it here; in the
 * SDK it lasts until the server answers.
 */
public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    static final int ERR_NOT_LOGINED = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_ADD_SELF = 30501;
    static final int ERR_NO_SUCH_APPLICATION = 30502;
    static final int ERR_NO_SUCH_GROUP = 30503;
    static final int ERR_GROUP_EXISTS = 30504;
    // Per-user result codes inside V2TIMFriendOperationResult.
    static final int ERR_NOT_FRIEND = 30505;
    static final int ERR_ALREADY_FRIEND = 30506;
    static final int ERR_NOT_IN_GROUP = 30507;

    static class Account {
        final V2TIMUserFullInfo profile;
        final Map<String, String> friends = new LinkedHashMap<>(); // friend id -> remark ("" if none)
        final Map<String, V2TIMFriendApplication> applications = new LinkedHashMap<>(); // by peer id
        final Map<String, Set<String>> groups = new LinkedHashMap<>();
        final List<V2TIMConversation> conversations = new ArrayList<>(); // newest first

        Account(String id) {
            profile = new V2TIMUserFullInfo(id, id, null);
        }
    }

    static final Map<String, Account> accounts = new HashMap<>();
    static String loginUser;
    private static int status = V2TIM_STATUS_LOGOUT;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMFriendshipManager FRIENDSHIP = new V2TIMFriendshipManager();
    private static final V2TIMConversationManager CONVERSATION = new V2TIMConversationManager();

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return FRIENDSHIP;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATION;
    }

    /** Test hook: forgets every user, relation, conversation and listener, and logs out. */
    public static void resetForTest() {
        accounts.clear();
        V2TIMConversationManager.listeners.clear();
        loginUser = null;
        status = V2TIM_STATUS_LOGOUT;
    }

    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        return context != null && sdkAppID > 0;
    }

    // The user signature is not checked: there is no server to verify it against.
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty()) {
            fail(callback, ERR_INVALID_PARAMETERS, "userID is empty");
            return;
        }
        status = V2TIM_STATUS_LOGINING;
        account(userID);
        loginUser = userID;
        status = V2TIM_STATUS_LOGINED;
        ok(callback);
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        status = V2TIM_STATUS_LOGOUT;
        ok(callback);
    }

    public int getLoginStatus() {
        return status;
    }

    static Account account(String id) {
        return accounts.computeIfAbsent(id, Account::new);
    }

    // The logged-in user's account, or null after failing the callback with "not logged in".
    static Account self(Object callback) {
        if (loginUser == null) {
            fail(callback, ERR_NOT_LOGINED, "not logged in");
            return null;
        }
        return account(loginUser);
    }

    static void fail(Object callback, int code, String desc) {
        if (callback instanceof V2TIMCallback) {
            ((V2TIMCallback) callback).onError(code, desc);
        } else if (callback instanceof V2TIMValueCallback) {
            ((V2TIMValueCallback<?>) callback).onError(code, desc);
        }
    }

    static void ok(V2TIMCallback callback) {
        callback.onSuccess();
    }

    static <T> void ok(V2TIMValueCallback<T> callback, T value) {
        callback.onSuccess(value);
    }
}

// Stand-in for the Tencent IM SDK's V2TIMConversationManager: pages through the logged-in user's conversations
// kept by V2TIMManager and reports new ones to the registered listeners.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMConversationManager {
    static final List<V2TIMConversationListener> listeners = new ArrayList<>();

    V2TIMConversationManager() {
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        listeners.remove(listener);
    }

    // nextSeq is the offset of the page in the list, newest conversation first.
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        V2TIMManager.Account me = V2TIMManager.self(callback);
        if (me == null) {
            return;
        }
        if (nextSeq < 0 || count <= 0) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "invalid nextSeq or count");
            return;
        }
        int size = me.conversations.size();
        // Tencent IM orders the list by latest message; this stub keeps the order in which
        // conversations were opened.
        int from = (int) Math.min(nextSeq, size);
        int to = (int) Math.min((long) from + count, size);
        V2TIMManager.ok(callback, new V2TIMConversationResult(
                new ArrayList<>(me.conversations.subList(from, to)), to, to == size));
    }

    // Opens owner's one-to-one conversation with peer unless it exists; new ones reach the listeners
    // when owner is the logged-in user.
    static void open(String owner, String peer) {
        V2TIMManager.Account a = V2TIMManager.account(owner);
        String id = "c2c_" + peer;
        for (V2TIMConversation c : a.conversations) {
            if (c.getConversationID().equals(id)) {
                return;
            }
        }
        V2TIMUserFullInfo p = V2TIMManager.account(peer).profile;
        String remark = a.friends.get(peer);
        V2TIMConversation c = new V2TIMConversation(id,
                remark == null || remark.isEmpty() ? p.getNickName() : remark, p.getFaceUrl());
        // Tencent IM opens a conversation when a message is sent or received; this stub opens one
        // when a friendship is made.
        a.conversations.add(0, c);
        if (owner.equals(V2TIMManager.loginUser)) {
            for (V2TIMConversationListener l : new ArrayList<>(listeners)) {
                List<V2TIMConversation> list = new ArrayList<>();
                list.add(c);
                l.onNewConversation(list);
            }
        }
    }
}

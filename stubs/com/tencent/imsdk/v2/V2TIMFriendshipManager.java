// Stand-in for the Tencent IM SDK's V2TIMFriendshipManager: friends, friend requests and friend groups of the
// logged-in user, kept in V2TIMManager's in-memory store.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.tencent.imsdk.v2.V2TIMManager.*;

public class V2TIMFriendshipManager {
    V2TIMFriendshipManager() {
    }

    public void getFriendsInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendInfoResult>> callback) {
        Account me = self(callback);
        if (me == null || !notNull(userIDList, callback)) {
            return;
        }
        List<V2TIMFriendInfoResult> out = new ArrayList<>();
        for (String id : userIDList) {
            if (id == null || id.isEmpty()) {
                out.add(new V2TIMFriendInfoResult(null, 0, ERR_INVALID_PARAMETERS));
            } else {
                // 1: in my list, 2: in the other's list, 3: both.
                int relation = (me.friends.containsKey(id) ? 1 : 0) | (account(id).friends.containsKey(loginUser) ? 2 : 0);
                out.add(new V2TIMFriendInfoResult(info(me, id), relation, 0));
            }
        }
        ok(callback, out);
    }

    public void getFriendList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        Account me = self(callback);
        if (me != null) {
            List<V2TIMFriendInfo> out = new ArrayList<>();
            for (String id : me.friends.keySet()) {
                out.add(info(me, id));
            }
            ok(callback, out);
        }
    }

    public void getFriendApplicationList(V2TIMValueCallback<V2TIMFriendApplicationResult> callback) {
        Account me = self(callback);
        if (me != null) {
            int received = 0;
            for (V2TIMFriendApplication a : me.applications.values()) {
                // Counts every received request, unlike Tencent IM, whose unread count drops once
                // setFriendApplicationRead marks them read.
                received += a.getType() == V2TIMFriendApplication.COME_IN ? 1 : 0;
            }
            ok(callback, new V2TIMFriendApplicationResult(new ArrayList<>(me.applications.values()), received));
        }
    }

    // Leaves a pending request on both sides; a new request replaces an earlier one between the two users.
    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        Account me = self(callback);
        String to = application == null ? null : application.getUserID();
        if (me == null) {
            return;
        } else if (to == null || to.isEmpty()) {
            fail(callback, ERR_INVALID_PARAMETERS, "userID is empty");
        } else if (to.equals(loginUser)) {
            fail(callback, ERR_ADD_SELF, "cannot add yourself as a friend");
        } else if (me.friends.containsKey(to)) {
            ok(callback, result(to, ERR_ALREADY_FRIEND, "already a friend"));
        } else {
            String wording = application.getAddWording();
            String source = application.getAddSource();
            V2TIMFriendApplication sent = new V2TIMFriendApplication(to, V2TIMFriendApplication.SEND_OUT, wording, source);
            sent.friendRemark = application.getFriendRemark();
            sent.friendGroup = application.getFriendGroup();
            // Tencent IM adds the friend at once, or refuses, when the target's add-friend setting
            // allows anyone or denies all; this stub always leaves a pending request.
            me.applications.put(to, sent);
            // No V2TIMFriendshipListener hears of the new request or friend here, unlike Tencent
            // IM, which calls callbacks such as onFriendApplicationListAdded and
            // onFriendListAdded.
            account(to).applications.put(loginUser,
                    new V2TIMFriendApplication(loginUser, V2TIMFriendApplication.COME_IN, wording, source));
            ok(callback, result(to, 0, "request sent"));
        }
    }

    // responseType 1 adds the applicant back (both ways); otherwise only the applicant gets the logged-in user.
    public void acceptFriendApplication(V2TIMFriendApplication application, int responseType,
                                        V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        V2TIMFriendApplication in = pending(application, true, callback);
        if (in != null) {
            String from = in.getUserID();
            V2TIMFriendApplication sent = drop(from);
            connect(from, loginUser, sent.friendRemark, sent.friendGroup);
            if (responseType == 1) {
                connect(loginUser, from, null, null);
            }
            ok(callback, result(from, 0, "accepted"));
        }
    }

    public void refuseFriendApplication(V2TIMFriendApplication application,
                                        V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        V2TIMFriendApplication in = pending(application, true, callback);
        if (in != null) {
            drop(in.getUserID());
            ok(callback, result(in.getUserID(), 0, "refused"));
        }
    }

    public void deleteFriendApplication(V2TIMFriendApplication application, V2TIMCallback callback) {
        V2TIMFriendApplication found = pending(application, false, callback);
        if (found != null) {
            drop(found.getUserID());
            ok(callback);
        }
    }

    public void deleteFromFriendList(List<String> userIDList, int deleteType,
                                     V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        Account me = self(callback);
        if (me == null || !notNull(userIDList, callback)) {
            return;
        }
        List<V2TIMFriendOperationResult> out = new ArrayList<>();
        for (String id : userIDList) {
            boolean was = unfriend(me, id);
            if (deleteType == V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH && accounts.containsKey(id)) {
                was |= unfriend(accounts.get(id), loginUser);
            }
            out.add(was ? result(id, 0, "deleted") : result(id, ERR_NOT_FRIEND, "not a friend"));
        }
        ok(callback, out);
    }

    // A null list means every group.
    public void getFriendGroups(List<String> groupNameList, V2TIMValueCallback<List<V2TIMFriendGroup>> callback) {
        Account me = self(callback);
        if (me != null && exist(me, groupNameList, callback)) {
            List<V2TIMFriendGroup> out = new ArrayList<>();
            for (Map.Entry<String, Set<String>> g : me.groups.entrySet()) {
                if (groupNameList == null || groupNameList.contains(g.getKey())) {
                    out.add(new V2TIMFriendGroup(g.getKey(), new ArrayList<>(g.getValue())));
                }
            }
            ok(callback, out);
        }
    }

    public void createFriendGroup(String groupName, List<String> userIDList,
                                  V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        Account me = self(callback);
        if (me != null && freeName(me, groupName, callback)) {
            me.groups.put(groupName, new LinkedHashSet<>());
            addFriendsToFriendGroup(groupName, userIDList, callback);
        }
    }

    public void addFriendsToFriendGroup(String groupName, List<String> userIDList,
                                        V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        Account me = self(callback);
        if (me != null && exist(me, Collections.singletonList(groupName), callback)) {
            List<V2TIMFriendOperationResult> out = new ArrayList<>();
            for (String id : userIDList == null ? Collections.<String>emptyList() : userIDList) {
                if (me.friends.containsKey(id)) {
                    me.groups.get(groupName).add(id);
                    out.add(result(id, 0, "added"));
                } else {
                    out.add(result(id, ERR_NOT_FRIEND, "not a friend"));
                }
            }
            ok(callback, out);
        }
    }

    public void deleteFriendsFromFriendGroup(String groupName, List<String> userIDList,
                                             V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        Account me = self(callback);
        if (me != null && exist(me, Collections.singletonList(groupName), callback)) {
            List<V2TIMFriendOperationResult> out = new ArrayList<>();
            for (String id : userIDList == null ? Collections.<String>emptyList() : userIDList) {
                out.add(me.groups.get(groupName).remove(id) ? result(id, 0, "removed")
                        : result(id, ERR_NOT_IN_GROUP, "not in the group"));
            }
            ok(callback, out);
        }
    }

    public void renameFriendGroup(String oldName, String newName, V2TIMCallback callback) {
        Account me = self(callback);
        if (me != null && exist(me, Collections.singletonList(oldName), callback) && freeName(me, newName, callback)) {
            me.groups.put(newName, me.groups.remove(oldName));
            ok(callback);
        }
    }

    public void deleteFriendGroup(List<String> groupNameList, V2TIMCallback callback) {
        Account me = self(callback);
        if (me != null && notNull(groupNameList, callback) && exist(me, groupNameList, callback)) {
            me.groups.keySet().removeAll(groupNameList);
            ok(callback);
        }
    }

    private static V2TIMFriendOperationResult result(String userID, int code, String info) {
        return new V2TIMFriendOperationResult(userID, code, info);
    }

    private static V2TIMFriendInfo info(Account me, String id) {
        List<String> groups = new ArrayList<>();
        for (Map.Entry<String, Set<String>> g : me.groups.entrySet()) {
            if (g.getValue().contains(id)) {
                groups.add(g.getKey());
            }
        }
        String remark = me.friends.get(id);
        return new V2TIMFriendInfo(account(id).profile, remark == null ? "" : remark, groups);
    }

    // Puts "to" into owner's friend list (with remark and group) and opens owner's conversation with "to".
    private static void connect(String owner, String to, String remark, String group) {
        Account a = account(owner);
        a.friends.put(to, remark == null ? "" : remark);
        if (group != null && !group.isEmpty()) {
            a.groups.computeIfAbsent(group, k -> new LinkedHashSet<>()).add(to);
        }
        // Tencent IM opens no conversation when friends are added, only when a message passes;
        // this stub opens one for each new friendship.
        V2TIMConversationManager.open(owner, to);
    }

    private static boolean unfriend(Account a, String id) {
        for (Set<String> g : a.groups.values()) {
            g.remove(id);
        }
        return a.friends.remove(id) != null;
    }

    // The logged-in user's request matching the given one (only a received one if asked), or null after failing.
    private static V2TIMFriendApplication pending(V2TIMFriendApplication application, boolean received, Object callback) {
        Account me = self(callback);
        if (me == null) {
            return null;
        }
        V2TIMFriendApplication found = application == null ? null : me.applications.get(application.getUserID());
        if (found == null || (received && found.getType() != V2TIMFriendApplication.COME_IN)) {
            fail(callback, ERR_NO_SUCH_APPLICATION, "no such friend application");
            return null;
        }
        return found;
    }

    // Removes the request between the logged-in user and peer from both sides; returns the peer's copy.
    private static V2TIMFriendApplication drop(String peer) {
        account(loginUser).applications.remove(peer);
        return account(peer).applications.remove(loginUser);
    }

    private static boolean notNull(List<String> list, Object callback) {
        if (list == null) {
            fail(callback, ERR_INVALID_PARAMETERS, "list is null");
        }
        return list != null;
    }

    private static boolean exist(Account me, List<String> names, Object callback) {
        boolean all = names == null || me.groups.keySet().containsAll(names);
        if (!all) {
            fail(callback, ERR_NO_SUCH_GROUP, "no such friend group");
        }
        return all;
    }

    private static boolean freeName(Account me, String name, Object callback) {
        if (name == null || name.isEmpty()) {
            fail(callback, ERR_INVALID_PARAMETERS, "group name is empty");
        } else if (me.groups.containsKey(name)) {
            fail(callback, ERR_GROUP_EXISTS, "friend group already exists");
        } else {
            return true;
        }
        return false;
    }
}

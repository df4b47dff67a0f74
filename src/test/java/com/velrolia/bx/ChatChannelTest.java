/*
 * Robolectric tests of the ChatChannel friend methods: login state, friend applications and friend
 * groups. setUp resets V2TIMManager's shared state and starts the app. The package-visible static
 * helpers switch the logged-in user and set up a friendship through the channel itself. Errors are
 * compared as a single "code message" string.
 */
package com.velrolia.bx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult;
import com.tencent.imsdk.v2.V2TIMFriendGroup;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.velrolia.bx.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor.Reply;

/** The IM friend jobs of the ChatChannel, on the in-memory IM SDK. */
@RunWith(RobolectricTestRunner.class)
public class ChatChannelTest {
    private MainActivity main;

    @Before
    public void setUp() {
        V2TIMManager.resetForTest();
        main = StartTest.startApp();
    }

    static Reply chat(MainActivity main, String method, Object args) throws InterruptedException {
        return StartTest.call(main, "ChatChannel", method, args);
    }

    /** Logs out, then in as uid. */
    static void as(MainActivity main, String uid) throws InterruptedException {
        assertEquals(true, chat(main, "logout", null).value);
        assertEquals(true, chat(main, "login", Map.of("uid", uid, "userSig", "sig")).value);
    }

    /** from asks to, to accepts; ends logged in as to. */
    static void befriend(MainActivity main, String from, String to, String remark) throws InterruptedException {
        as(main, from);
        assertEquals(true, chat(main, "addFriend", Map.of("userId", to, "friendRemark", remark, "friendGroup", "")).value);
        as(main, to);
        assertEquals(true, chat(main, "acceptFriendApplication", Map.of("userId", from)).value);
    }

    private Reply chat(String method, Object args) throws InterruptedException {
        return chat(main, method, args);
    }

    /**
     * Joins the code and message so a whole error can be checked in one assertEquals.
     */
    private static String error(Reply reply) {
        return reply.errorCode + " " + reply.errorMessage;
    }

    @Test
    public void loginAndLogoutAnswerTrueAlsoWhenAlreadyDone() throws Exception {
        // Status is 3 before any login and after logout, and 1 while logged in.
        assertEquals(3, chat("getLoginStatus", null).value);
        assertEquals(true, chat("logout", null).value);
        // An empty uid fails with code -1. Friend calls made before login fail with 6014.
        assertEquals("-1 userID is empty[6017]", error(chat("login", Map.of("uid", ""))));
        assertEquals("6014 not logged in[6014]", error(chat("getFriendList", null)));
        assertEquals(true, chat("login", Map.of("uid", "alice", "userSig", "s")).value);
        assertEquals(1, chat("getLoginStatus", null).value);
        // Already logged in: true at once, still as alice (adding alice is adding oneself).
        assertEquals(true, chat("login", Map.of("uid", "bob", "userSig", "s")).value);
        assertEquals("30501", chat("addFriend", Map.of("userId", "alice")).errorCode);
        assertEquals(true, chat("logout", null).value);
        assertEquals(3, chat("getLoginStatus", null).value);
    }

    @Test
    public void acceptedApplicationMakesBothFriendsAndDeletingUndoesBoth() throws Exception {
        as(main, "bob");
        // The remark and group are set by the asker and apply to the asker's own entry for alice,
        // as bob's list shows later.
        assertEquals(true, chat("addFriend", Map.of("userId", "alice", "friendRemark", "王",
                "friendGroup", "同学", "addWording", "hi")).value);
        as(main, "alice");
        V2TIMFriendApplicationResult apps = (V2TIMFriendApplicationResult) chat("getFriendApplicationList", null).value;
        V2TIMFriendApplication app = apps.getFriendApplicationList().get(0);
        // alice sees bob's pending application with its wording, counted once as unread.
        assertEquals("bob hi 1", app.getUserID() + " " + app.getAddWording() + " " + apps.getUnreadCount());
        assertEquals(true, chat("acceptFriendApplication", Map.of("userId", "bob")).value);
        // Accepting removes the application, so a second accept finds nothing and fails with 404.
        assertEquals("404 用户不存在[404]", error(chat("acceptFriendApplication", Map.of("userId", "bob"))));
        List<?> relation = (List<?>) chat("getFriendListByUsers", Map.of("userIds", List.of("bob"))).value;
        assertEquals(3, ((V2TIMFriendInfoResult) relation.get(0)).getRelation());

        as(main, "bob");
        V2TIMFriendInfo alice = (V2TIMFriendInfo) ((List<?>) chat("getFriendList", null).value).get(0);
        assertEquals("alice 王 [同学]", alice.getUserID() + " " + alice.getFriendRemark() + " " + alice.getFriendGroups());
        // Deleting from bob's side removes alice from his list and bob from hers.
        assertEquals(true, chat("deleteFromFriendList", Map.of("userIds", List.of("alice"))).value);
        assertTrue(((List<?>) chat("getFriendList", null).value).isEmpty());
        as(main, "alice");
        assertTrue(((List<?>) chat("getFriendList", null).value).isEmpty());
    }

    @Test
    public void refusedAndWithdrawnApplicationsAreGone() throws Exception {
        as(main, "bob");
        // These replies are not checked here; the applications only need to exist.
        chat("addFriend", Map.of("userId", "alice"));
        as(main, "carol");
        chat("addFriend", Map.of("userId", "alice"));
        // carol withdraws her own application to alice, and withdrawing again finds nothing and
        // fails with 404.
        assertEquals(true, chat("deleteFriendApplication", Map.of("userId", "alice")).value);
        assertEquals("404", chat("deleteFriendApplication", Map.of("userId", "alice")).errorCode);
        as(main, "alice");
        // alice refuses bob. The refused application is gone, so refusing again fails, and carol's
        // withdrawn application cannot be accepted.
        assertEquals(true, chat("refuseFriendApplication", Map.of("userId", "bob")).value);
        assertEquals("404", chat("refuseFriendApplication", Map.of("userId", "bob")).errorCode);
        assertEquals("404", chat("acceptFriendApplication", Map.of("userId", "carol")).errorCode);
        V2TIMFriendApplicationResult apps = (V2TIMFriendApplicationResult) chat("getFriendApplicationList", null).value;
        // Nothing is pending and there are no friends, so neither refusing nor withdrawing created
        // a friendship.
        assertTrue(apps.getFriendApplicationList().isEmpty());
        assertTrue(((List<?>) chat("getFriendList", null).value).isEmpty());
    }

    @Test
    public void friendGroupsAreCreatedRenamedFilledEmptiedAndDeleted() throws Exception {
        // befriend leaves alice logged in with bob as her friend, so the groups below belong to
        // alice and can hold bob.
        befriend(main, "bob", "alice", "");
        Map<String, Object> bobToG = Map.of("groupName", "G", "userIds", List.of("bob"));
        Map<String, Object> bobToH = Map.of("groupName", "H", "userIds", List.of("bob"));
        assertEquals(true, chat("createUserGroup", bobToG).value);
        // Group names are unique: creating G again fails with 30504, and adding to the missing
        // group H fails with 30503.
        assertEquals("30504 friend group already exists[30504]", error(chat("createUserGroup", bobToG)));
        assertEquals("30503 no such friend group[30503]", error(chat("addFriendsToFriendGroup", bobToH)));
        // Renaming keeps the members: G held bob and now H does. G no longer exists, so renaming
        // it again fails.
        assertEquals(true, chat("renameFriendGroup", Map.of("oldName", "G", "newName", "H")).value);
        assertEquals("30503", chat("renameFriendGroup", Map.of("oldName", "G", "newName", "K")).errorCode);
        assertEquals("H [bob]", groups());
        // Removing the last member leaves the group in place, now empty.
        assertEquals(true, chat("deleteFriendsFromFriendGroup", bobToH).value);
        assertEquals("H []", groups());
        // Removing members from G fails with 30503 because G was renamed, even though bob is a
        // valid friend.
        assertEquals("30503", chat("deleteFriendsFromFriendGroup", bobToG).errorCode);
        assertEquals(true, chat("addFriendsToFriendGroup", bobToH).value);
        assertEquals("H [bob]", groups());
        // Deleting a group removes it entirely, and deleting it again fails with 30503.
        assertEquals(true, chat("deleteFriendGroup", Map.of("groups", List.of("H"))).value);
        assertEquals("", groups());
        assertEquals("30503", chat("deleteFriendGroup", Map.of("groups", List.of("H"))).errorCode);
    }

    /**
     * Renders each group as its name, a space and its member list, with no separator between
     * groups. One group reads "H [bob]", and no groups reads as an empty string.
     */
    private String groups() throws InterruptedException {
        StringBuilder out = new StringBuilder();
        for (Object g : (List<?>) chat("getUserGroupList", null).value) {
            out.append(((V2TIMFriendGroup) g).getName()).append(' ').append(((V2TIMFriendGroup) g).getFriendIDList());
        }
        return out.toString();
    }
}

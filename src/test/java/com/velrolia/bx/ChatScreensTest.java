/*
 * Drives the IM screens through the running app, both from the Dart side (channel calls) and by
 * reading views. Each test starts from a fresh IM state and a main screen, so the static helpers
 * from ChatChannelTest can act as a chosen user. The helpers layOut, texts and collect turn a view
 * tree into the visible strings under one id, in tree order, so row contents can be compared as
 * plain lists.
 */
package com.velrolia.bx;

import static com.velrolia.bx.ChatChannelTest.as;
import static com.velrolia.bx.ChatChannelTest.befriend;
import static com.velrolia.bx.ChatChannelTest.chat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.lzj.sidebar.SideBarLayout;
import com.tencent.imsdk.v2.V2TIMManager;
import com.velrolia.bx.activity.ChatFriendBookActivity;
import com.velrolia.bx.activity.CreateGroupChatActivity;
import com.velrolia.bx.activity.MainActivity;
import com.velrolia.bx.ui.ConversationPlatformView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor.Reply;

/** The IM screens: friend book, conversation platform view, create-group-chat page. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {
    private MainActivity main;

    @Before
    public void setUp() {
        // Clears the IM login, friendships and conversations left by an earlier test before the
        // app starts.
        V2TIMManager.resetForTest();
        main = StartTest.startApp();
    }

    /**
     * A RecyclerView binds no rows until it has been measured and laid out, so this fixes a
     * 1080x1920 screen and lays the tree out once; it returns root so a call can be nested inside
     * texts(...).
     */
    private static View layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /** The texts of root's visible TextViews with that id, in order. */
    private static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    /**
     * Depth-first and in pre-order, so parents come before children and siblings keep their order.
     * Hidden or gone views with the id are skipped, and any matching view is cast to TextView. The
     * instanceof check is in the loop condition, so a leaf view ends the loop at once.
     */
    private static void collect(View view, int id, List<String> out) {
        if (view.getId() == id && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), id, out);
        }
    }

    @Test
    public void friendBookGroupsFriendsByFirstPinyinSyllableAndBackCloses() throws Exception {
        // bob gets four friends. The fourth argument is the name bob sees: empty for carol and
        // dave, so their user ids are shown, and a Chinese name for alice and erin.
        befriend(main, "carol", "bob", "");
        befriend(main, "dave", "bob", "");
        befriend(main, "bob", "alice", "王");
        befriend(main, "bob", "erin", "李");
        as(main, "bob");
        // The channel answers true and starts the friend book through an Intent; Robolectric
        // records that Intent rather than opening the screen, so it is built from the recorded
        // Intent here.
        assertEquals(true, chat(main, "openFriendBookPage", null).value);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ChatFriendBookActivity book = Robolectric.buildActivity(ChatFriendBookActivity.class, intent).setup().get();
        // Lets the friend list load and post its rows before the layout below.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = book.findViewById(R.id.book_recycler_view);
        layOut(book.getWindow().getDecorView());
        List<String> groups = new ArrayList<>();
        // Each row gives "headers:names". A row with no visible group header gives an empty string
        // before the colon.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            groups.add(String.join(",", texts(row, R.id.text_group_name)) + ":" + texts(row, R.id.text_name));
        }
        // The fixed entries come first under an empty header, friends without a Chinese name go
        // under "#", and the rest are grouped by the first syllable of their shown name in
        // tone-numbered pinyin, e.g. 王 gives WANG2 and 李 gives LI3, in sorted order.
        assertEquals("[:[新的朋友, 群聊], #:[carol, dave], LI3:[李], WANG2:[王]]", groups.toString());

        Toolbar toolbar = book.findViewById(R.id.toolbar);
        // Clicks every ImageButton in the toolbar, which includes its navigation button.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(book.isFinishing());
    }

    @Test
    public void conversationViewLoadsWhenLoggedInFollowsNewConversationsUntilDisposed() throws Exception {
        ConversationPlatformView view = (ConversationPlatformView) main.getFlutterEngine()
                .getPlatformViewsController().createView("platform_im_conversation_view", 7, null);
        // The method channel for a platform view is its view type followed by the view id passed
        // to createView, here 7.
        String channel = "platform_im_conversation_view7";
        View root = view.getView();
        ViewGroup status = root.findViewById(R.id.status_view);
        // Logged out, it stays loading and the call fails.
        Reply waiting = main.getFlutterEngine().getDartExecutor().call(channel, "loadConversation", null);
        assertEquals("-1 未登录", waiting.errorCode + " " + waiting.errorMessage);
        // The progress bar is still in the tree, so the view has not left its loading state.
        assertNotNull(root.findViewById(R.id.pb));
        // Methods other than loadConversation are left unhandled and report not implemented.
        assertTrue(StartTest.call(main, channel, "refresh", null).notImplemented);

        // carol and dave each send alice a friend request, which are accepted later to create new
        // conversations.
        for (String other : new String[] {"carol", "dave"}) {
            as(main, other);
            chat(main, "addFriend", Map.of("userId", "alice"));
        }
        befriend(main, "alice", "bob", ""); // bob's new conversation with alice reaches the view
        as(main, "alice");
        // Once the login is back, loadConversation succeeds and the progress bar is taken out of
        // the tree.
        assertEquals(true, StartTest.call(main, channel, "loadConversation", null).value);
        assertNull(root.findViewById(R.id.pb));
        assertEquals(List.of("bob"), texts(layOut(root), R.id.text_show_name));
        // No unread badge is visible, but the first badge view exists and holds "0", so zero
        // unread counts are hidden rather than removed.
        assertEquals(List.of(), texts(root, R.id.text_unread_count));
        assertEquals("0", ((TextView) root.findViewById(R.id.text_unread_count)).getText().toString());

        chat(main, "acceptFriendApplication", Map.of("userId", "carol"));
        // Accepting carol's request adds a conversation, and the view puts it above bob's without
        // another load.
        assertEquals(List.of("carol", "bob"), texts(layOut(root), R.id.text_show_name));

        // The IM session drops while the status still reads logged in: the error reaches Dart.
        Field user = V2TIMManager.class.getDeclaredField("loginUser");
        user.setAccessible(true);
        // The static field is set on the class, so null is passed as the instance; the status
        // channel still reports logged in, so the call goes through to the IM SDK, which fails.
        user.set(null, null);
        Reply failed = StartTest.call(main, channel, "loadConversation", null);
        assertEquals("6014 not logged in[6014]", failed.errorCode + " " + failed.errorMessage);
        // The status view's second child is the error layout; its first child holds the no-network
        // text shown for this failure.
        View noNetwork = ((ViewGroup) status.getChildAt(1)).getChildAt(0);
        assertEquals("网络不可用，请检查网络设置", ((TextView) noNetwork).getText().toString());

        // After dispose the view stops following new conversations (dave's stays off the list) and
        // its channel handler is removed.
        main.getFlutterEngine().getPlatformViewsController().disposeViews();
        as(main, "alice");
        chat(main, "acceptFriendApplication", Map.of("userId", "dave"));
        assertEquals(List.of("carol", "bob"), texts(layOut(root), R.id.text_show_name));
        assertTrue(StartTest.call(main, channel, "loadConversation", null).notImplemented);
    }

    @Test
    public void createGroupChatPageShowsItsLayout() {
        CreateGroupChatActivity page = Robolectric.buildActivity(CreateGroupChatActivity.class).setup().get();
        assertTrue(page.findViewById(R.id.sidebar) instanceof SideBarLayout);
        assertTrue(page.findViewById(R.id.book_recycler_view) instanceof RecyclerView);
    }
}

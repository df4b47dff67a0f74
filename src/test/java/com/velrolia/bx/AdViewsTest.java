/*
 * Robolectric tests of the ad pieces. They cover the reward-video call over the Flutter channel
 * and the events it sends back to Dart, the ad broadcast callback, CenterDialog's window setup,
 * and FloatingView's drag clamping and edge snapping. QbManager's test hooks decide whether the
 * next ad is clicked or fails.
 */
package com.velrolia.bx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.mirinor.mob.QbManager;
import com.mirinor.qb_lib.dialog.CenterDialog;
import com.mirinor.qb_lib.floating.FloatingView;
import com.velrolia.bx.activity.MainActivity;
import com.velrolia.bx.channel.TnaChannel;
import com.velrolia.bx.component.ZJAdBroadcastReceiver;
import com.velrolia.bx.entity.ZJAdInfo;

import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdViewsTest {

    /**
     * Runs after every test, passed or failed, so a forced ad failure never reaches the next test.
     */
    @After
    public void reset() {
        QbManager.failNextAdForTest(null);
    }

    /**
     * Runs every task queued on the main looper, so broadcast delivery and posted view work have
     * finished before the test checks anything.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps only the native-to-Dart calls on the ad channel, in their original order, so traffic
     * on other channels can't change the counts.
     */
    private static List<DartExecutor.NativeCall> adCalls(MainActivity main) {
        return main.getFlutterEngine().getDartExecutor().getNativeCalls().stream()
                .filter(c -> c.channel.equals("BXZJADChannel")).collect(Collectors.toList());
    }

    @Test
    public void rewardVideoReportsExposureClickAndRewardToDart() throws Exception {
        MainActivity main = StartTest.startApp();
        QbManager.clickNextAdForTest();
        Map<?, ?> closed = (Map<?, ?>) StartTest.call(main, "BXZJADChannel", "openRewardVideoAd",
                Map.of("userId", "u1")).value;
        assertEquals("REWARD", closed.get("interactiveType"));
        assertEquals("u1", closed.get("uid"));
        List<DartExecutor.NativeCall> calls = adCalls(main);
        assertEquals(List.of("onAdExpose", "onAdClick"), calls.stream().map(c -> c.method).collect(Collectors.toList()));
        Map<?, ?> exposed = (Map<?, ?>) calls.get(0).arguments;
        assertEquals("EXPOSURE", exposed.get("interactiveType"));
        assertTrue(((String) exposed.get("adTaskId")).length() > 0);
        // The exposure event and the close reply carry the same non-empty adTaskId, which ties the
        // events to one show of the ad.
        assertEquals(exposed.get("adTaskId"), closed.get("adTaskId"));
        assertEquals("CLICK", ((Map<?, ?>) calls.get(1).arguments).get("interactiveType"));

        // With a forced load failure, the reply becomes an ERROR result with the fixed retry
        // message. No new event reaches Dart, so the count stays at the two events from the first
        // show.
        QbManager.failNextAdForTest("no fill");
        Map<?, ?> error = (Map<?, ?>) StartTest.call(main, "BXZJADChannel", "openRewardVideoAd", null).value;
        assertEquals("ERROR", error.get("interactiveType"));
        assertEquals("广告加载失败,请重新点击", error.get("errorMsg"));
        assertEquals(2, adCalls(main).size());
    }

    @Test
    public void adBroadcastReachesCallbackOnlyOnceSet() {
        MainActivity main = StartTest.startApp();
        ZJAdBroadcastReceiver receiver = TnaChannel.Companion.get().getAdBroadcastReceiver();
        List<String> got = new ArrayList<>();
        // In round one, idle() delivers the broadcast before any callback exists, and it is
        // dropped rather than queued. In round two, the callback set at the end of round one
        // receives it, so only "late" is recorded.
        for (String pid : new String[] {"early", "late"}) {
            ZJAdInfo info = new ZJAdInfo();
            info.setPid(pid);
            main.sendBroadcast(new Intent(ZJAdBroadcastReceiver.ACTION).putExtra(ZJAdBroadcastReceiver.DATA, info));
            idle();
            receiver.setAdCallback(adInfo -> got.add(adInfo.getPid()));
        }
        assertEquals(List.of("late"), got);
    }

    @Test
    public void centerDialogShowsContentCentredAtFullWidthWithItsCancelFlags() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View content = new View(activity);
        CenterDialog dialog = new CenterDialog(activity, content, false, false);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        assertEquals(Gravity.CENTER, params.gravity);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, params.height);
        // The content's root view is the dialog's decor view, which shows the content was placed
        // inside the dialog window.
        assertSame(dialog.getWindow().getDecorView(), content.getRootView());
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());

        // The two cancel flags are independent: setting the first to true leaves the second false.
        CenterDialog other = new CenterDialog(activity, new View(activity), true, false);
        other.show();
        assertTrue(shadowOf(other).isCancelable());
        assertFalse(shadowOf(other).isCancelableOnTouchOutside());
    }

    /**
     * Passes one synthetic event to the intercept step only, then idles the main looper before the
     * position is read. Returns whether the view claimed the gesture.
     */
    private static boolean touch(FloatingView view, int action, float x, float y) {
        boolean intercepted = view.onInterceptTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle();
        return intercepted;
    }

    @Test
    public void floatingViewStaysInMarginsSnapsToNearerEdgeAndKeepsDragsFromChildren() {
        // The activity is only created here, so the content can be set to a fixed 500×400 before
        // it is shown. The view is 100×100 with a 20 px margin.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        FrameLayout parent = new FrameLayout(controller.get());
        FloatingView view = new FloatingView(controller.get(), 20);
        parent.addView(view, new FrameLayout.LayoutParams(100, 100));
        controller.get().setContentView(parent, new ViewGroup.LayoutParams(500, 400));
        controller.start().resume().visible();
        idle();
        // The largest allowed position is the parent size minus the view size minus the margin:
        // 380 for x and 280 for y.
        float maxX = 500 - 100 - 20;
        float maxY = 400 - 100 - 20;

        touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        // The move is (100, 80) from the down point, and the view shifts by the same amount from
        // its start at 0, giving y = 80.
        touch(view, MotionEvent.ACTION_MOVE, 150, 130);
        assertEquals(80f, view.getY(), 0);
        touch(view, MotionEvent.ACTION_MOVE, -300, -300);
        assertEquals(20f, view.getX(), 0);
        assertEquals(20f, view.getY(), 0);
        touch(view, MotionEvent.ACTION_MOVE, 3000, 3000);
        assertEquals(maxX, view.getX(), 0);
        assertEquals(maxY, view.getY(), 0);
        // Released just right of the middle: snaps to the right edge; the drag's release is kept.
        assertTrue(touch(view, MotionEvent.ACTION_UP, maxX / 2 + 51, 200));
        // Tracking from the down point at 50, the release puts x at 191, one past half of maxX
        // (190), so the view snaps right.
        assertEquals(maxX, view.getX(), 0);

        // Grabbed 50 px into the view at x 380 and dropped at 239, the view would sit at 189, just
        // under 190, so it snaps to the left margin.
        touch(view, MotionEvent.ACTION_DOWN, maxX + 50, 100);
        touch(view, MotionEvent.ACTION_MOVE, maxX / 2 + 49, 100);
        assertTrue(touch(view, MotionEvent.ACTION_UP, maxX / 2 + 49, 100));
        assertEquals(20f, view.getX(), 0);

        // A tap (movement within the touch slop) passes through to the children.
        touch(view, MotionEvent.ACTION_DOWN, 70, 100);
        // After this small move the view keeps x = 20 from the previous snap, so a tap neither
        // moves the view nor snaps it again.
        touch(view, MotionEvent.ACTION_MOVE, 72, 101);
        assertFalse(touch(view, MotionEvent.ACTION_UP, 72, 101));
        assertEquals(20f, view.getX(), 0);
    }
}

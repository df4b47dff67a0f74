/*
 * Supplies the app start that other tests reuse: grant the permissions the splash asks for, agree
 * to the privacy dialog, let the splash advance, and build MainActivity from the Intent it starts.
 * The call and await helpers send a Dart-side method call to the engine and spin the main looper
 * until the native side replies, since many handlers answer from posted work. The test itself
 * checks that the engine answers on each registered channel after start.
 */
package com.velrolia.bx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.velrolia.bx.activity.MainActivity;
import com.velrolia.bx.activity.SplashActivity;
import com.velrolia.bx.ui.ConversationPlatformView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.Consumer;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the app as a user would: agree, permissions granted, splash ad, main screen. */
    public static MainActivity startApp() {
        return startApp(screen -> { });
    }

    /** The same start, handing each screen to onScreen as it shows. */
    public static MainActivity startApp(Consumer<Activity> onScreen) {
        Application app = RuntimeEnvironment.getApplication();
        // Granting these up front lets the splash skip its permission request and go straight to
        // the ad.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET,
                Manifest.permission.WRITE_CALENDAR, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Shows the privacy dialog, which is added after setup; onScreen therefore sees the splash
        // before agreeing.
        shadowOf(Looper.getMainLooper()).idle();
        onScreen.accept(splash);
        DialogFragment dialog = (DialogFragment) splash.getSupportFragmentManager()
                .findFragmentByTag(SplashActivity.class.getSimpleName());
        dialog.getDialog().findViewById(R.id.button_agree).performClick();
        // Two seconds covers the splash's delay before it starts MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Built from the Intent the splash started, so MainActivity gets whatever extras the
        // splash put in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        onScreen.accept(main);
        return main;
    }

    /** A Dart-side call, with the main looper run until the native side answers (at most 10 s). */
    public static DartExecutor.Reply call(MainActivity main, String channel, String method, Object args)
            throws InterruptedException {
        return await(main.getFlutterEngine().getDartExecutor().call(channel, method, args));
    }

    /** Runs the main looper until the native side answers the reply (at most 10 s). */
    public static DartExecutor.Reply await(DartExecutor.Reply reply) throws InterruptedException {
        // At most 500 rounds of idle plus a 20 ms sleep, about 10 s. The sleep lets answers from
        // other threads post back, and the final idle runs work posted after the reply.
        for (int i = 0; i < 500 && !reply.replied; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!reply.replied) {
                Thread.sleep(20);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    @Test
    public void appStartsFromSplashToMainWithItsChannels() {
        FlutterEngine engine = startApp().getFlutterEngine();
        DartExecutor dart = engine.getDartExecutor();
        // Called without await since these answer synchronously; 3 is the login status right after
        // start, with no user logged in.
        assertEquals(3, dart.call("ChatChannel", "getLoginStatus", null).value);
        // An unknown method on AppBasicChannel answers with error code "-1" rather than not
        // implemented.
        assertEquals("-1", dart.call("AppBasicChannel", "unknown", null).errorCode);
        assertNotNull(dart.call("BXPushChannel", "getRegistration", null).value);
        // Registered channels with no such method leave the call unanswered instead of "not implemented".
        assertFalse(dart.call("bx_wx_channel", "unknown", null).replied);
        assertFalse(dart.call("BXZJADChannel", "unknown", null).replied);
        assertTrue(engine.getPlatformViewsController()
                .createView("platform_im_conversation_view", 0, null) instanceof ConversationPlatformView);
    }
}

/*
 * Covers the two push paths. JPush supplies the registration id and silence hours through
 * BXPushChannel, and the Aliyun pass-through receiver turns messages into notifications whose taps
 * and dismissals go through NotificationService back to the push service. The SDK classes keep
 * state in statics, which tearDown clears between tests; the notification test relies on the app
 * start to create the high-importance order channel.
 */
package com.velrolia.bx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.velrolia.bx.activity.MainActivity;
import com.velrolia.bx.component.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // JPush keeps its registration and silence time in static state, so it is cleared after
        // each test.
        JPushInterface.resetForTest();
    }

    @Test
    public void pushChannelAnswersRegistrationAndPassesSilenceTime() throws Exception {
        MainActivity main = StartTest.startApp();
        String id = JPushInterface.getRegistrationID(app);
        // The registration id is ready right after start, before any Dart call.
        assertTrue(!id.isEmpty());
        assertEquals(id, StartTest.call(main, "BXPushChannel", "getRegistration", null).value);
        Map<String, Object> night = Map.of("startHour", 22, "startMinute", 30, "endHour", 7, "endMinute", 5);
        assertEquals(true, StartTest.call(main, "BXPushChannel", "setSilenceTime", night).value);
        assertArrayEquals(new int[] {22, 30, 7, 5}, JPushInterface.getSilenceTimeForTest());
        // Hour 24 and minute 60 are out of range; the call still answers true but the earlier
        // 22:30 to 7:05 setting stays.
        Map<String, Object> bad = Map.of("startHour", 24, "startMinute", 0, "endHour", 7, "endMinute", 60);
        assertEquals(true, StartTest.call(main, "BXPushChannel", "setSilenceTime", bad).value);
        assertArrayEquals(new int[] {22, 30, 7, 5}, JPushInterface.getSilenceTimeForTest());
        // getServiceInfo throws if the manifest declares no such service, so this checks that
        // JGPushService is registered.
        assertNotNull(app.getPackageManager().getServiceInfo(new ComponentName(app, JGPushService.class), 0));
    }

    @Test
    public void passThroughMessageBecomesNotificationReportingClickAndDismissal() {
        StartTest.startApp();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // The app creates this channel during start, before any message arrives.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, nm.getNotificationChannel("bx_order_channel").getImportance());

        CPushMessage older = send("退款到账", "退款 9 元已到账");
        CPushMessage newer = send("订单已发货", "您的订单 42 已发货");
        assertEquals(2, shadowOf(nm).getAllNotifications().size());
        Notification n = null, first = null;
        // Notifications are matched by title, not by list position, so the test does not depend on
        // the order they are returned in.
        for (Notification shown : shadowOf(nm).getAllNotifications()) {
            if ("订单已发货".equals(shown.extras.getString(Notification.EXTRA_TITLE))) n = shown; else first = shown;
        }
        assertEquals("bx_order_channel", n.getChannelId());
        assertEquals("您的订单 42 已发货", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.mipmap.ic_launcher, n.getSmallIcon().getResId());
        assertNotNull(n.getLargeIcon());

        // The tap intent of the first message starts NotificationService, which reports only that
        // message's id as clicked.
        Intent click = shadowOf(first.contentIntent).getSavedIntent();
        assertEquals(NotificationService.class.getName(), click.getComponent().getClassName());
        Robolectric.buildService(NotificationService.class, click).startCommand(0, 1);
        List<String> clicked = PushServiceFactory.getCloudPushService().getClickedMessageIds();
        assertTrue(clicked.contains(older.getMessageId()) && !clicked.contains(newer.getMessageId()));
        // The delete intent of the second message reports only its id as dismissed, so each
        // notification carries its own message id.
        Robolectric.buildService(NotificationService.class, shadowOf(n.deleteIntent).getSavedIntent()).startCommand(0, 2);
        List<String> dismissed = PushServiceFactory.getCloudPushService().getDismissedMessageIds();
        assertTrue(dismissed.contains(newer.getMessageId()) && !dismissed.contains(older.getMessageId()));
        // Recreated by the system after it was killed: no intent.
        assertEquals(Service.START_STICKY, Robolectric.buildService(NotificationService.class).create().get()
                .onStartCommand(null, 0, 3));
    }

    private CPushMessage send(String title, String content) {
        // A random id per message lets click and dismiss reports be matched to the message that
        // caused them.
        CPushMessage message = new CPushMessage();
        message.setMessageId(UUID.randomUUID().toString());
        message.setTitle(title);
        message.setContent(content);
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_MESSAGE).putExtra(MessageReceiver.EXTRA_MESSAGE, message));
        // Runs the receiver and the notification work it posts to the main looper before
        // returning.
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }
}

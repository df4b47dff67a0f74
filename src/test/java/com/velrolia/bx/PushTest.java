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

import java.util.Map;
import java.util.UUID;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        JPushInterface.resetForTest();
    }

    @Test
    public void pushChannelAnswersRegistrationAndPassesSilenceTime() throws Exception {
        MainActivity main = StartTest.startApp();
        String id = JPushInterface.getRegistrationID(app);
        assertTrue(!id.isEmpty());
        assertEquals(id, StartTest.call(main, "BXPushChannel", "getRegistration", null).value);
        Map<String, Object> night = Map.of("startHour", 22, "startMinute", 30, "endHour", 7, "endMinute", 5);
        assertEquals(true, StartTest.call(main, "BXPushChannel", "setSilenceTime", night).value);
        assertArrayEquals(new int[] {22, 30, 7, 5}, JPushInterface.getSilenceTimeForTest());
        Map<String, Object> bad = Map.of("startHour", 24, "startMinute", 0, "endHour", 7, "endMinute", 60);
        assertEquals(true, StartTest.call(main, "BXPushChannel", "setSilenceTime", bad).value);
        assertArrayEquals(new int[] {22, 30, 7, 5}, JPushInterface.getSilenceTimeForTest());
        assertNotNull(app.getPackageManager().getServiceInfo(new ComponentName(app, JGPushService.class), 0));
    }

    @Test
    public void passThroughMessageBecomesNotificationReportingClickAndDismissal() {
        StartTest.startApp();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertEquals(NotificationManager.IMPORTANCE_HIGH, nm.getNotificationChannel("bx_order_channel").getImportance());

        CPushMessage message = new CPushMessage();
        message.setMessageId(UUID.randomUUID().toString());
        message.setTitle("订单已发货");
        message.setContent("您的订单 42 已发货");
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_MESSAGE).putExtra(MessageReceiver.EXTRA_MESSAGE, message));
        shadowOf(Looper.getMainLooper()).idle();

        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("bx_order_channel", n.getChannelId());
        assertEquals("订单已发货 您的订单 42 已发货",
                n.extras.getString(Notification.EXTRA_TITLE) + " " + n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.mipmap.ic_launcher, n.getSmallIcon().getResId());
        assertNotNull(n.getLargeIcon());

        Intent click = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NotificationService.class.getName(), click.getComponent().getClassName());
        Robolectric.buildService(NotificationService.class, click).startCommand(0, 1);
        assertTrue(PushServiceFactory.getCloudPushService().getClickedMessageIds().contains(message.getMessageId()));
        Robolectric.buildService(NotificationService.class, shadowOf(n.deleteIntent).getSavedIntent()).startCommand(0, 2);
        assertTrue(PushServiceFactory.getCloudPushService().getDismissedMessageIds().contains(message.getMessageId()));
    }
}

/*
 * Hosts the Flutter UI and wires native pieces into its engine. It registers the plugins and a
 * native conversation view factory, creates and registers two broadcast receivers, and sets up the
 * order notification channel. It then hands the engine and both receivers to TnaChannel. The
 * receivers live as long as the activity: they are registered in configureFlutterEngine and
 * unregistered in onDestroy, so those two places must stay paired.
 */
package com.velrolia.bx.activity

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import com.velrolia.bx.channel.TnaChannel
import com.velrolia.bx.component.WxBroadcastReceiver
import com.velrolia.bx.component.ZJAdBroadcastReceiver
import com.velrolia.bx.ui.ConversationPlatformViewFactory
import com.velrolia.bx.utils.ConstantUtils
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.GeneratedPluginRegistrant

class MainActivity : FlutterActivity() {

    /**
     * These lateinit fields are assigned only in configureFlutterEngine, and onDestroy relies on
     * that having run.
     */
    private lateinit var wxBroadcastReceiver: WxBroadcastReceiver;
    private lateinit var adBroadcastReceiver: ZJAdBroadcastReceiver;
    private lateinit var wxIntentFilter: IntentFilter;
    private lateinit var adIntentFilter: IntentFilter;

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine)

        val factoryRegistry = flutterEngine.platformViewsController.registry
        val binaryMessenger = flutterEngine.dartExecutor.binaryMessenger
        // Dart code creates this native view by passing the same view-type string to its platform
        // view widget. The factory gets the engine's binary messenger.
        factoryRegistry.registerViewFactory(
            "platform_im_conversation_view",
            ConversationPlatformViewFactory(binaryMessenger)
        )

        wxBroadcastReceiver = WxBroadcastReceiver()
        adBroadcastReceiver = ZJAdBroadcastReceiver()
        adIntentFilter = IntentFilter()
        wxIntentFilter = IntentFilter()
        wxIntentFilter.addAction(WxBroadcastReceiver.ACTION)
        adIntentFilter.addAction(ZJAdBroadcastReceiver.ACTION)
        // Both receivers are registered before TnaChannel.init, so the channel receives live,
        // already registered instances.
        registerReceiver(wxBroadcastReceiver, wxIntentFilter)
        registerReceiver(adBroadcastReceiver, adIntentFilter)

        createNotificationChannel()

        TnaChannel.get().init(this, flutterEngine, wxBroadcastReceiver, adBroadcastReceiver)
    }

    private fun createNotificationChannel() {
        // 订单
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val orderChannel = NotificationChannel(
                ConstantUtils.NOTIFICATION_ORDER_CHANNEL_ID,
                "订单通知",
                NotificationManager.IMPORTANCE_HIGH
            )
            orderChannel.description = "订单状态变更"
            orderChannel.setBypassDnd(true)
            // VISIBILITY_SECRET hides these notifications on a secure lock screen.
            orderChannel.lockscreenVisibility = Notification.VISIBILITY_SECRET
            orderChannel.setShowBadge(true)
            orderChannel.enableLights(true)
            orderChannel.lightColor = Color.RED
            orderChannel.enableVibration(true)
            // Durations are in milliseconds and alternate between off and on, starting with a 100
            // ms wait. The pattern is: vibrate 200, pause 300, vibrate 400, pause 500, and so on.
            // The whole pattern lasts 2800 ms.
            orderChannel.vibrationPattern = longArrayOf(
                100,
                200,
                300,
                400,
                500,
                400,
                300,
                200,
                400
            )
            // If a channel with this id already exists, Android does not apply new lights or
            // vibration settings to it. Changes to those settings above take effect only on a
            // fresh install or under a new channel id.
            notificationManager.createNotificationChannel(orderChannel)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the registration in configureFlutterEngine. A receiver left registered
        // keeps a reference to the destroyed activity.
        unregisterReceiver(wxBroadcastReceiver)
        unregisterReceiver(adBroadcastReceiver)
    }


}

/*
 * Receives push SDK callbacks and, for pass-through messages, posts a local system notification.
 * Most callbacks only write a log line under one shared tag. Only onMessage calls
 * buildNotification. That method uses the message's hash code as the id for the notification and
 * for both of its PendingIntents. Each intent starts NotificationService with the message as an
 * extra and a click or delete action, so the service can report the user's response back to the
 * push service.
 */
package com.velrolia.bx.component

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log
import com.alibaba.sdk.android.push.MessageReceiver
import com.alibaba.sdk.android.push.notification.CPushMessage
import com.velrolia.bx.R
import com.velrolia.bx.utils.ConstantUtils

class AlunMessageReceiver : MessageReceiver() {
    private val REC_TAG = "receiver"


    override fun onNotificationOpened(
        context: Context?,
        title: String?,
        summary: String?,
        extraMap: String?
    ) {
        Log.i(REC_TAG, "onNotificationOpened ： " + " : " + title + " : " + summary + " : " + extraMap)
    }

    override fun onNotificationRemoved(context: Context?, messageId: String?) {
        Log.i(REC_TAG, "onNotificationRemoved ： $messageId")
    }

    override fun onNotification(
        context: Context?,
        title: String?,
        summary: String?,
        extraMap: Map<String, String>?
    ) {
        Log.i(REC_TAG, "收到一条推送通知 ： $title, summary:$summary")
    }

    /**
     * Both arguments are force-unwrapped, so a null context or message throws here and no
     * notification is posted.
     */
    override fun onMessage(context: Context?, cPushMessage: CPushMessage?) {
        Log.i(REC_TAG, "收到一条推送消息 ： ${cPushMessage?.title}, content:${cPushMessage?.content}")
        buildNotification(context!!, cPushMessage!!)
    }


    override fun onNotificationClickedWithNoAction(
        context: Context?,
        title: String?,
        summary: String?,
        extraMap: String?
    ) {
        Log.i(REC_TAG, "onNotificationClickedWithNoAction ： " + " : " + title + " : " + summary + " : " + extraMap)
    }

    override fun onNotificationReceivedInApp(
        context: Context?,
        title: String?,
        summary: String?,
        extraMap: Map<String, String>?,
        openType: Int,
        openActivity: String?,
        openUrl: String?
    ) {
        Log.i(
            REC_TAG,
            "onNotificationReceivedInApp ： " + " : " + title + " : " + summary.toString() + "  " + extraMap + " : " + openType
                    + " : " + openActivity + " : " + openUrl
        )
    }

    fun buildNotification(context: Context, message: CPushMessage) {
        val manager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // This is a var because each setter returns the builder, which lets the optional steps
        // below apply only on the platform versions that support them.
        var builder: Notification.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Android 8.0之上需要提供channel
            builder = Notification.Builder(context, ConstantUtils.NOTIFICATION_ORDER_CHANNEL_ID)
        } else {
            builder = Notification.Builder(context)
        }
        // From API 11 the launcher icon is decoded as the large icon. If decoding returns null,
        // the notification simply shows no large icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            val bitmap = BitmapFactory.decodeResource(
                context.resources,
                R.mipmap.ic_launcher
            )
            builder = builder.setLargeIcon(bitmap)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            //Android4.1之上需要指定小图标
            builder = builder.setSmallIcon(R.mipmap.ic_launcher)
        }
        val notification = builder
            .setContentTitle(message.title)
            .setContentText(message.content)
            .setWhen(System.currentTimeMillis())
            .build()
        // The intents are set on the built notification's fields rather than through the builder.
        // Tapping the notification fires the click intent, and swiping it away fires the delete
        // intent.
        notification.contentIntent = buildClickContent(context, message)
        notification.deleteIntent = buildDeleteContent(context, message)
        // The hash code is the notification id. A message whose hash equals an earlier one's
        // replaces that notification rather than adding a second one.
        manager.notify(message.hashCode(), notification)
    }

    private fun buildClickContent(context: Context, message: CPushMessage): PendingIntent {
        val clickIntent = Intent(context, NotificationService::class.java)
        clickIntent.action = "your notification click action"
        clickIntent.putExtra("message key", message)
        // Each message's intents take its notification id as request code, so a later message
        // does not replace an earlier one's extras; click and delete differ by action.
        return PendingIntent.getService(context, message.hashCode(), clickIntent, pendingIntentFlags())
    }

    private fun buildDeleteContent(context: Context, message: CPushMessage): PendingIntent {
        val deleteIntent = Intent(context, NotificationService::class.java)
        deleteIntent.action = "your notification delete action"
        deleteIntent.putExtra("message key", message)
        return PendingIntent.getService(context, message.hashCode(), deleteIntent, pendingIntentFlags())
    }

    /**
     * FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take this message's extras. From
     * API 23 FLAG_IMMUTABLE is added so whoever fires the intent cannot fill in or change it.
     * Recent Android versions require a mutability flag to be set.
     */
    private fun pendingIntentFlags(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
    }
}

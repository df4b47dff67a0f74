package com.velrolia.bx.component

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.alibaba.sdk.android.push.notification.CPushMessage

class NotificationService : Service() {
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val action = intent?.action
        // Actions must match the strings set in AlunMessageReceiver; any other action is ignored.
        if (action == "your notification click action") {
            val message = intent.getParcelableExtra<CPushMessage>("message key")
            PushServiceFactory.getCloudPushService().clickMessage(message!!)
        } else if (action == "your notification delete action") {
            val message = intent.getParcelableExtra<CPushMessage>("message key")
            PushServiceFactory.getCloudPushService().dismissMessage(message)
        }
        // Each start reports one event, then the service stops. START_STICKY asks the system to
        // recreate it if it is killed first, with a null intent when no start is pending.
        stopSelf(startId)
        return START_STICKY
    }
}

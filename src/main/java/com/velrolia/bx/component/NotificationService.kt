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
        val action = intent!!.action
        // Actions must match the strings set in AlunMessageReceiver; any other action is ignored.
        if (action == "your notification click action") {
            val message = intent.getParcelableExtra<CPushMessage>("message key")
            PushServiceFactory.getCloudPushService().clickMessage(message!!)
        } else if (action == "your notification delete action") {
            val message = intent.getParcelableExtra<CPushMessage>("message key")
            PushServiceFactory.getCloudPushService().dismissMessage(message)
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY
    }
}

/*
 * Android service that keeps one UpdateReceiver registered while it runs, listening for three
 * package-prefixed actions, and refuses binding.
 */
package com.velrolia.bx.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class UpdateService extends Service {
    private UpdateReceiver updateReceiver = new UpdateReceiver();

    public UpdateService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The same receiver instance is registered under three filters. Each action string is
        // prefixed with the package name, so each action is scoped to this app's package.
        registerReceiver(updateReceiver, new IntentFilter(getPackageName() + UpdateReceiver.ACTION_UPDATE));
        registerReceiver(updateReceiver, new IntentFilter(getPackageName() + UpdateReceiver.ACTION_RE_DOWNLOAD));
        registerReceiver(updateReceiver, new IntentFilter(getPackageName() + UpdateReceiver.ACTION_CANCEL));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A single unregister call removes the receiver from all three filters, since they share
        // one instance.
        unregisterReceiver(updateReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }
}

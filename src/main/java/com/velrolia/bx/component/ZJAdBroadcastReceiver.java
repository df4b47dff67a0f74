/*
 * Passes ad data sent by broadcast to whichever callback is registered. Senders put a serialized
 * ZJAdInfo under DATA with the action ACTION, and onReceive forwards it to the callback set
 * through setAdCallback.
 */
package com.velrolia.bx.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velrolia.bx.entity.ZJAdInfo;

public class ZJAdBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.velrolia.bx.broadcastReceiver.ZJAD";

    public static final String DATA = "data";

    /**
     * Only one callback is held, and a later setAdCallback call replaces the earlier one.
     */
    private OnAdCallback adCallback;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Switching on a String requires a non-null action, and intents with other actions are
        // ignored.
        switch (action){
            case ACTION:
                ZJAdInfo zjAdInfo = (ZJAdInfo) intent.getSerializableExtra(DATA);
                // Broadcasts that arrive before a callback is set are dropped.
                if(adCallback != null){
                    adCallback.onCallback(zjAdInfo);
                }
                break;
        }
    }

    public void setAdCallback(OnAdCallback adCallback) {
        this.adCallback = adCallback;
    }

    public interface OnAdCallback {
        void onCallback(ZJAdInfo adInfo);
    }
}

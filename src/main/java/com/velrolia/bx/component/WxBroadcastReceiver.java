/*
 * Delivers WeChat pay, login and share results, sent as broadcasts, to one registered callback.
 * The result travels as a serializable WeiXinResponse under DATA.
 */
package com.velrolia.bx.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public class WxBroadcastReceiver extends BroadcastReceiver {

    /**
     * Intents with any other action are ignored in onReceive.
     */
    public static final String ACTION = "com.velrolia.bx.broadcastReceiver.WX";

    public static final String DATA = "data";

    /**
     * Held strongly; setting null stops delivery.
     */
    private OnWeiXinCallback callback;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION.equals(intent.getAction())) {
            return;
        }
        // The cast yields null when the extra is absent, and the callback then receives null. An
        // extra of another type throws ClassCastException.
        WeiXinResponse response = (WeiXinResponse) intent.getSerializableExtra(DATA);
        // Only the latest callback is kept; broadcasts before setCallback are dropped.
        if (callback != null) {
            callback.onCallback(response);
        }
    }

    public void setCallback(OnWeiXinCallback callback) {
        this.callback = callback;
    }

    public interface OnWeiXinCallback {
        void onCallback(WeiXinResponse response);
    }

    /**
     * 微信回调类型
     */
    public enum WeiXinType {
        PAY, LOGIN, SHARE
    }

    /**
     * 微信回调结果; errorCode 0 means success.
     */
    public static class WeiXinResponse implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Only 0 means success; the other values are error codes.
         */
        private int errorCode;

        private String errorMsg;

        private WeiXinType type;

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public WeiXinType getType() {
            return type;
        }

        public void setType(WeiXinType type) {
            this.type = type;
        }
    }
}

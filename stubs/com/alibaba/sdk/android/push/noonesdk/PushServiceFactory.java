// Stand-in for Aliyun push's PushServiceFactory: hands out one process-wide in-memory CloudPushService.
package com.alibaba.sdk.android.push.noonesdk;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.ArrayList;
import java.util.List;

public class PushServiceFactory {

    private static final CloudPushService SERVICE = new LocalCloudPushService();

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    private static class LocalCloudPushService implements CloudPushService {
        private final List<String> clicked = new ArrayList<>();
        private final List<String> dismissed = new ArrayList<>();

        @Override
        public synchronized void clickMessage(CPushMessage message) {
            // The SDK reports a click to the push server; this only records the message id, and a
            // null message is ignored.
            if (message != null) {
                clicked.add(message.getMessageId());
            }
        }

        @Override
        public synchronized void dismissMessage(CPushMessage message) {
            if (message != null) {
                dismissed.add(message.getMessageId());
            }
        }

        @Override
        public synchronized List<String> getClickedMessageIds() {
            return new ArrayList<>(clicked);
        }

        @Override
        public synchronized List<String> getDismissedMessageIds() {
            return new ArrayList<>(dismissed);
        }
    }
}

// Stand-in for Aliyun push's CloudPushService: the push server can't be had here, so it keeps what
// was reported about messages.
package com.alibaba.sdk.android.push;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.List;

public interface CloudPushService {

    void clickMessage(CPushMessage message);

    void dismissMessage(CPushMessage message);

    /** Test hook: ids of the messages reported clicked, oldest first. */
    List<String> getClickedMessageIds();

    /** Test hook: ids of the messages reported dismissed, oldest first. */
    List<String> getDismissedMessageIds();
}

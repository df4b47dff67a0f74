// Stand-in for the Tencent IM SDK's V2TIMFriendApplicationResult: the logged-in user's pending requests.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMFriendApplicationResult {
    private final List<V2TIMFriendApplication> friendApplicationList;
    private final int unreadCount;

    V2TIMFriendApplicationResult(List<V2TIMFriendApplication> friendApplicationList, int unreadCount) {
        this.friendApplicationList = friendApplicationList;
        this.unreadCount = unreadCount;
    }

    public List<V2TIMFriendApplication> getFriendApplicationList() {
        return friendApplicationList;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}

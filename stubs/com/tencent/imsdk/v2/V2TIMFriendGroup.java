// Stand-in for the Tencent IM SDK's V2TIMFriendGroup: a named group of the logged-in user's friends.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMFriendGroup {
    private final String name;
    private final List<String> friendIDList;

    V2TIMFriendGroup(String name, List<String> friendIDList) {
        this.name = name;
        this.friendIDList = friendIDList;
    }

    public String getName() {
        return name;
    }

    public int getFriendCount() {
        return friendIDList.size();
    }

    public List<String> getFriendIDList() {
        return friendIDList;
    }
}

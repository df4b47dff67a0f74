// Stand-in for the Tencent IM SDK's V2TIMFriendInfo: a user as seen from the logged-in user's friend list.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMFriendInfo {
    public static final int V2TIM_FRIEND_TYPE_SINGLE = 1;
    public static final int V2TIM_FRIEND_TYPE_BOTH = 2;

    private final V2TIMUserFullInfo userProfile;
    private final String friendRemark;
    private final List<String> friendGroups;

    V2TIMFriendInfo(V2TIMUserFullInfo userProfile, String friendRemark, List<String> friendGroups) {
        this.userProfile = userProfile;
        this.friendRemark = friendRemark;
        this.friendGroups = friendGroups;
    }

    public String getUserID() {
        return userProfile.getUserID();
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public List<String> getFriendGroups() {
        return friendGroups;
    }

    public V2TIMUserFullInfo getUserProfile() {
        return userProfile;
    }
}

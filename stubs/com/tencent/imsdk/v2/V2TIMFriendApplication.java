// Stand-in for the Tencent IM SDK's V2TIMFriendApplication: a pending friend request, received or sent.
package com.tencent.imsdk.v2;

public class V2TIMFriendApplication {
    /**
     * Tencent IM makes these public V2TIM_FRIEND_APPLICATION_ constants and also gives the
     * applicant's nickname, face URL and add time.
     */
    static final int COME_IN = 1;
    static final int SEND_OUT = 2;

    private final String userID;
    private final int type;
    private final String addWording;
    private final String addSource;
    // Kept on the sender's copy: applied to the sender's side when the request is accepted.
    String friendRemark;
    String friendGroup;

    V2TIMFriendApplication(String userID, int type, String addWording, String addSource) {
        this.userID = userID;
        this.type = type;
        this.addWording = addWording;
        this.addSource = addSource;
    }

    public String getUserID() {
        return userID;
    }

    public int getType() {
        return type;
    }

    public String getAddWording() {
        return addWording;
    }

    public String getAddSource() {
        return addSource;
    }
}

// Stand-in for the Tencent IM SDK's V2TIMFriendInfoResult: one user's friend info and relation.
package com.tencent.imsdk.v2;

public class V2TIMFriendInfoResult {
    private final V2TIMFriendInfo friendInfo;
    // 0 none, 1 in my list, 2 in the other's list, 3 both.
    private final int relation;
    private final int resultCode;

    V2TIMFriendInfoResult(V2TIMFriendInfo friendInfo, int relation, int resultCode) {
        this.friendInfo = friendInfo;
        this.relation = relation;
        this.resultCode = resultCode;
    }

    public V2TIMFriendInfo getFriendInfo() {
        return friendInfo;
    }

    public int getRelation() {
        return relation;
    }

    public int getResultCode() {
        return resultCode;
    }
}

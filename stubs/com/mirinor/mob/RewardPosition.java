// Stand-in for the QB ad SDK's RewardPosition: the cached reward video ad's position.
package com.mirinor.mob;

public class RewardPosition {

    final String codeId;
    final String orderNo;

    RewardPosition(String codeId, String orderNo) {
        this.codeId = codeId;
        this.orderNo = orderNo;
    }
}

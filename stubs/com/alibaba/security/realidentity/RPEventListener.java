// Stand-in for Aliyun real-person verification's RPEventListener: receives the verification outcome.
package com.alibaba.security.realidentity;

public interface RPEventListener {
    void onFinish(RPResult auditResult, String code, String msg);
}

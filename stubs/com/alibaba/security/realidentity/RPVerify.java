// Stand-in for Aliyun real-person verification's RPVerify: the identity service can't be had here,
// so no one is verified (AUDIT_NOT); only a test may set another outcome. onFinish comes on the main looper.
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPVerify {

    private static volatile RPResult resultForTest;

    public static void start(Context context, String token, RPEventListener listener) {
        RPResult result;
        String code;
        String msg;
        RPResult set = resultForTest;
        if (token == null || token.isEmpty()) {
            result = RPResult.AUDIT_NOT;
            code = "-10";
            msg = "verify token is empty";
        } else if (set == RPResult.AUDIT_PASS) {
            result = set;
            code = "1";
            msg = "认证通过";
        } else if (set == RPResult.AUDIT_FAIL) {
            result = set;
            code = "2";
            msg = "认证不通过";
        } else {
            result = RPResult.AUDIT_NOT;
            code = "-1";
            msg = "未认证";
        }
        // The SDK opens its own verification screen; here no screen is shown, and the outcome is
        // posted to the main looper at once.
        new Handler(Looper.getMainLooper()).post(() -> listener.onFinish(result, code, msg));
    }

    /** Test hook: later verifications answer this outcome (null or AUDIT_NOT restores the default). */
    public static void setResultForTest(RPResult result) {
        resultForTest = result;
    }
}

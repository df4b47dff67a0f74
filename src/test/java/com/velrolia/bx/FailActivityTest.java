/*
 * Opens the liveness failure screen with a result Bundle carrying a code and a message, then reads
 * its labels and buttons. Known codes map to fixed reasons, while an unknown code shows the
 * message it was given; code 1016 switches the screen to a permission-denied layout.
 */
package com.velrolia.bx;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torsatra.liveness.FailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class FailActivityTest {

    private static FailActivity start(String code, String msg) {
        Bundle result = new Bundle();
        result.putString("code", code);
        result.putString("msg", msg);
        // The screen reads both values from the "result" Bundle extra, not from separate extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FailActivity.class).putExtra("result", result);
        return Robolectric.buildActivity(FailActivity.class, intent).setup().get();
    }

    private static String text(FailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheReasonForEachKnownCodeElseTheMessageAndCloses() {
        // Each pair is a code and the reason it should show; every case passes the same message,
        // so for the unknown code 9999 the reason shown is that message.
        String[][] cases = {{"1002", "未检测到人脸，请正对屏幕"}, {"1010", "检测过程出现异常，请重试"},
                {"1011", "检测过程出现异常，请重试"}, {"14", "准备超时，请将人脸放入框内"}, {"9999", "网络异常"}};
        FailActivity a = null;
        for (String[] c : cases) {
            a = start(c[0], "网络异常");
            assertEquals(c[0], c[1], text(a, R.id.rezion_tv));
            assertEquals(View.VISIBLE, a.findViewById(R.id.btn_again).getVisibility());
        }
        // Only the last screen from the loop is clicked; the retry button closes it.
        a.findViewById(R.id.btn_again).performClick();
        assertTrue(a.isFinishing());
        FailActivity denied = start("1016", "未授权");
        assertEquals("相机、存储授权", text(denied, R.id.tv_result));
        assertEquals("结果", text(denied, R.id.tv_reason));
        assertEquals("未授权", text(denied, R.id.rezion_tv));
        // For code 1016 the title and label change, the message is shown as is, and retry is
        // hidden so only return is left.
        assertEquals(View.GONE, denied.findViewById(R.id.btn_again).getVisibility());
        denied.findViewById(R.id.btn_return).performClick();
        assertTrue(denied.isFinishing());
    }
}

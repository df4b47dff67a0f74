/*
 * Reads the current display width, in pixels, from the given context's resources.
 */
package com.velrolia.bx.utils;

import android.content.Context;

public class ScreenUtils {

    /**
     * 屏幕宽度(px)
     */
    public static int getSWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

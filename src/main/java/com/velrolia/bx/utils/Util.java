/*
 * Encodes a bitmap into JPEG bytes held in memory and can recycle the bitmap afterwards.
 */
package com.velrolia.bx.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

    /**
     * The bitmap as JPEG bytes (quality 100). With needRecycle the bitmap is recycled afterwards
     * and must not be used again.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // Recycling comes after compress, because by then the encoded bytes are in the stream and
        // toByteArray no longer reads the bitmap.
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}

package com.velrolia.bx.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {

    /**
     * Decodes a local file path or downloads an http(s) address. Blocks on the network, so call it
     * off the main thread. null when nothing could be decoded.
     */
    public static Bitmap getBitmap(String pathOrUrl) {
        if (pathOrUrl == null) {
            return null;
        }
        if (!pathOrUrl.startsWith("http://") && !pathOrUrl.startsWith("https://")) {
            return BitmapFactory.decodeFile(pathOrUrl);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(pathOrUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Scales the bitmap down until its JPEG (quality 100) is at most maxKb kilobytes, or until a
     * side reaches 1 px. Returns the input itself when it is already small enough; the input is
     * never recycled.
     */
    public static Bitmap imageZoom(Bitmap bitmap, double maxKb) {
        Bitmap result = bitmap;
        double kb = jpegSize(result) / 1024.0;
        while (kb > maxKb && result.getWidth() > 1 && result.getHeight() > 1) {
            // Area, and roughly the file size, shrinks by the square of the side ratio.
            double scale = Math.sqrt(kb / maxKb);
            int width = Math.max(1, (int) (result.getWidth() / scale));
            int height = Math.max(1, (int) (result.getHeight() / scale));
            Bitmap scaled = Bitmap.createScaledBitmap(result, width, height, true);
            if (result != bitmap) {
                result.recycle();
            }
            result = scaled;
            kb = jpegSize(result) / 1024.0;
        }
        return result;
    }

    private static int jpegSize(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.size();
    }
}

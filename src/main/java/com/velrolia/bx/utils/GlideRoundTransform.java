/*
 * A Glide bitmap transformation that crops to the target size and rounds the corners by a radius
 * fixed in pixels at construction. The cache key and equality depend on that radius, so each
 * radius is cached apart.
 */
package com.velrolia.bx.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Center-crops to the target size and rounds the corners by the given dp. The crop is done here
 * because RequestOptions.transform replaces an earlier centerCrop().
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.velrolia.bx.utils.GlideRoundTransform";

    private final int radius;

    public GlideRoundTransform(int dp) {
        // dp becomes pixels with the system density, for example 8 dp at 2.75 gives 22 px.
        radius = Math.round(Resources.getSystem().getDisplayMetrics().density * dp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        Bitmap rounded = TransformationUtils.roundedCorners(pool, cropped, radius);
        // Gives the intermediate crop back to the pool only when it is neither the input nor the
        // result. Glide manages both of those.
        if (cropped != toTransform && cropped != rounded) {
            pool.put(cropped);
        }
        return rounded;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The radius is part of the key, so images rounded differently never share a disk entry.
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        // Equal radius means equal transformation, which Glide relies on for memory cache keys.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }
}

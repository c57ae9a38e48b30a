/*
 * Glide bitmap transformation that center-crops to the target size and then rounds the corners.
 * The constructor turns the radius from dp into pixels once. equals, hashCode and
 * updateDiskCacheKey all derive from the class id and that pixel radius, so Glide's memory and
 * disk caches treat two instances with the same radius as the same transformation.
 */
package com.lorsalin.module_base.utils.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Center crop with rounded corners; the radius is given in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.lorsalin.module_base.utils.glide.GlideRoundTransform";
    private final int radius;

    public GlideRoundTransform(int dp) {
        // Uses the system display density and rounds half up: 8 dp at density 2.75 gives 22.0 +
        // 0.5, truncated to 22 px.
        radius = (int) (Resources.getSystem().getDisplayMetrics().density * dp + 0.5f);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first means the corners are rounded on the bitmap at its final size.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The radius is part of the key, so a different radius never reuses another radius's
        // cached files.
        messageDigest.update((ID + radius).getBytes(StandardCharsets.UTF_8));
    }
}

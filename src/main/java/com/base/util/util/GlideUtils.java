/*
 * Loads an image from a URL or file path into an ImageView through Glide, plainly, with a
 * placeholder, or with rounded corners. Each request follows the lifecycle of the context passed
 * in.
 */
package com.base.util.util;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide loads of http URLs and local file paths.
 */
public final class GlideUtils {
    private GlideUtils() {
    }

    public static void loadImageView(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImageView(Context context, String url, ImageView imageView, @DrawableRes int placeholder) {
        // One drawable serves as both placeholder and error image, so a failed load leaves it
        // showing.
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    public static void loadImageRoundCorner(Context context, String url, ImageView imageView, int radius) {
        // Cropping runs before rounding, so the corners are cut on the visible edges. The radius
        // is in pixels.
        Glide.with(context).load(url)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(radius)))
                .into(imageView);
    }
}

/*
 * Keeps one shared instance that starts Glide loads into an ImageView, each tied to the given
 * context's lifecycle through Glide.with. Every method builds a new request from its model. The
 * variants differ only in what they add before into: caller options, a circle crop after those
 * options, GIF decoding, or caching of all disk data.
 */
package com.lorsalin.module_base.utils.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide loads used across the app; a model is a URL string or a drawable resource id.
 */
public class GlideLoadUtils {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final GlideLoadUtils INSTANCE = new GlideLoadUtils();

    public static GlideLoadUtils getInstance() {
        return INSTANCE;
    }

    private GlideLoadUtils() {
    }

    public void glideLoadImg(Context context, Object model, ImageView imageView) {
        Glide.with(context).load(model).into(imageView);
    }

    public void glideLoadImg(Context context, Object model, ImageView imageView, RequestOptions options) {
        Glide.with(context).load(model).apply(options).into(imageView);
    }

    public void glideLoadImgCircle(Context context, Object model, ImageView imageView, RequestOptions options) {
        // circleCrop comes after apply, so it replaces any transformation the options set.
        Glide.with(context).load(model).apply(options).circleCrop().into(imageView);
    }

    public void glideLoadGif(Context context, Object model, ImageView imageView) {
        // asGif comes before load and asks for GIF decoding of the model.
        Glide.with(context).asGif().load(model).into(imageView);
    }

    /**
     * Caches both the source and the resized image.
     */
    public void glideLoadAll(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }
}

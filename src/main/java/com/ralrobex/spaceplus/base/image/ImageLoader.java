/*
 * Wraps one Picasso instance built over an LruCache that this class keeps, so clearCache empties
 * the very memory cache Picasso uses. displayImage starts an asynchronous load into the view, with
 * optional placeholder and error drawables.
 */
package com.ralrobex.spaceplus.base.image;

import android.widget.ImageView;

import com.ralsadex.mig.commonframework.base.BaseApplication;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Loads images from URLs into views through Picasso, with a memory cache the pages clear when
 * they close.
 */
public class ImageLoader {
    private static ImageLoader instance;
    private final LruCache cache;
    private final Picasso picasso;

    private ImageLoader() {
        // The context constructor sizes the cache from the device's available memory.
        cache = new LruCache(BaseApplication.getContext());
        picasso = new Picasso.Builder(BaseApplication.getContext()).memoryCache(cache).build();
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /** options may be null. */
    public void displayImage(ImageView view, String url, ImageConfig.ImageOptions options) {
        RequestCreator request = picasso.load(url);
        // A zero resource id means none, so that drawable is not set, and a null options object
        // skips both.
        if (options != null && options.placeholderResId != 0) {
            request.placeholder(options.placeholderResId);
        }
        if (options != null && options.errorResId != 0) {
            request.error(options.errorResId);
        }
        request.into(view);
    }

    public void clearCache() {
        cache.clear();
    }
}

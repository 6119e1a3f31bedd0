package com.ralrobex.spaceplus.base.image;

/**
 * How ImageLoader shows an image.
 */
public class ImageConfig {

    /** Drawables shown while the image loads and when it fails; 0 for none. */
    public static class ImageOptions {
        public int placeholderResId;
        public int errorResId;
    }
}

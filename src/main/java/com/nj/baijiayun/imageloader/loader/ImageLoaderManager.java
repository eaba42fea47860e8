/*
 * Entry point forwarding to ImageLoader.with; every call returns a new loader.
 */
package com.nj.baijiayun.imageloader.loader;

import android.content.Context;

public class ImageLoaderManager {
    public static ImageLoader with(Context context) {
        return ImageLoader.with(context);
    }
}

// Stand-in for the base framework's image loading helper, on Universal Image Loader.
package com.wt.framework.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderUtils {
    public static void init(Context context) {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
    }

    public static void loaderDefaultPic(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view);
    }

    public static void clearPicCache() {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }
}

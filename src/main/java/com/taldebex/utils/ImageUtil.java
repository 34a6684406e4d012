/*
 * Each public getter returns options from one private builder that differ only in the placeholder
 * drawable. A new options object is built on every call.
 */
package com.taldebex.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.telveza.salehelper.R;

/**
 * Universal Image Loader display options: the placeholder shown while loading, for an empty url
 * and on failure.
 */
public class ImageUtil {

    private static DisplayImageOptions options(int placeholder) {
        // Caches in memory and on disk; EXACTLY scales the decoded image down to the target size,
        // and RGB_565 uses 2 bytes per pixel instead of 4 but drops transparency.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /** 头像 */
    public static DisplayImageOptions getCircleFace() {
        // Same options as getHeadDefaultDio; no displayer is set, so the image is not cropped to a
        // circle here.
        return options(R.drawable.head_default);
    }

    public static DisplayImageOptions getHeadDefaultDio() {
        return options(R.drawable.head_default);
    }

    public static DisplayImageOptions getDefaultDio() {
        // The remaining getters all share the ic_launcher placeholder and return equal options.
        return options(R.drawable.ic_launcher);
    }

    public static DisplayImageOptions getFangyuanListDefaultDio() {
        return options(R.drawable.ic_launcher);
    }

    public static DisplayImageOptions getHuxingDefaultDio() {
        return options(R.drawable.ic_launcher);
    }

    public static DisplayImageOptions getNewHouseDetialDefaultDio() {
        return options(R.drawable.ic_launcher);
    }

    public static DisplayImageOptions getShouyeBannerDefaultDio() {
        return options(R.drawable.ic_launcher);
    }

    public static DisplayImageOptions getShouyeDefaultDio() {
        return options(R.drawable.ic_launcher);
    }

    public static DisplayImageOptions getXiaoquDefaultDio() {
        return options(R.drawable.ic_launcher);
    }
}

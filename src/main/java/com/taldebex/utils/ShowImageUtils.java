/*
 * Shows an image from a URL in an ImageView through Universal Image Loader, fetching its singleton
 * on first use and keeping it in a static field.
 */
package com.taldebex.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShowImageUtils {
	private static ImageLoader imageLoader;

	public static void show(String url, ImageView img,
			DisplayImageOptions options) {
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
		}
		imageLoader.displayImage(url, img,options);
	}
}

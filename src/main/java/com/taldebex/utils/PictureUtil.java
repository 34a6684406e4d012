package com.taldebex.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 图片上传与相册工具类
 */
public class PictureUtil {

    /**
     * The image file at filePath, scaled to about 480x800 and compressed as JPEG, for an upload.
     */
    public static byte[] bitmapToByte(String filePath) {
        Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromSd(filePath, 480, 800);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        return baos.toByteArray();
    }

    /**
     * Asks the media scanner to add the file or folder at path to the gallery.
     */
    public static void galleryAddPic(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(intent);
    }
}

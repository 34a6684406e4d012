package com.taldebex.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.taldebex.common.Constants;

import java.io.File;

/**
 * 拍照、相册选图和裁剪. Results come back to the activity with the Constants request codes:
 * TAKE_PHOTO (the picture is in the file named by path), CHOOSE_ALBUM (data.getData() is the
 * picked image) and UPLOAD_IMAGE (the cropped Bitmap is in the "data" extra).
 */
public class UpadateImage {

    /** The file the last takePhoto asked the camera to write. */
    public static String path;

    public static void takePhoto(Activity activity) {
        File file = new File(Environments.getSDPath() + "/referee/image/" + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        path = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, Constants.TAKE_PHOTO);
    }

    public static void chooseAblum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, Constants.CHOOSE_ALBUM);
    }

    public static void startPhotoZoom(File file, Activity activity) {
        startPhotoZoom1(Uri.fromFile(file), activity);
    }

    /**
     * Crops the image at uri to a 1:1 square of 150x150 and returns it as the "data" extra.
     */
    public static void startPhotoZoom1(Uri uri, Activity activity) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, Constants.UPLOAD_IMAGE);
    }
}

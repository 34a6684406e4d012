/*
 * Loads image paths on a new thread for each call and delivers the finished list on the main
 * thread through a Handler bound to the main Looper. The list is built only on the worker thread
 * and is posted after the cursor loop ends, so the listener always receives a complete list.
 */
package com.taldebex.entity;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's images from MediaStore, newest first, on a background thread and hands
 * them to the listener on the main thread.
 */
public class PhotoSelectorDomain {

    private Context mContext;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public PhotoSelectorDomain(Context context) {
        mContext = context;
    }

    public void getReccent(final OnLocalReccentListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<PhotoModel> photos = new ArrayList<>();
                // Asks only for the DATA column, so getString(0) below reads that path. Rows
                // arrive sorted by DATE_ADDED in descending order.
                Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA}, null, null,
                        MediaStore.Images.Media.DATE_ADDED + " DESC");
                // When the cursor is null the loop is skipped, and the listener is still called
                // with an empty list.
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        photos.add(new PhotoModel(cursor.getString(0)));
                    }
                    cursor.close();
                }
                // If the query throws, the worker thread ends before this post and the listener is
                // never called.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPhotoLoaded(photos);
                    }
                });
            }
        }).start();
    }

    public interface OnLocalReccentListener {
        void onPhotoLoaded(List<PhotoModel> photos);
    }
}

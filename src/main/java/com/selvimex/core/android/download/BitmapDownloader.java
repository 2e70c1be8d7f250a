/*
 * Turns downloaded bytes into a Bitmap for the AbstractDownloader callback.
 */
package com.selvimex.core.android.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selvimex.core.android.util.log.DebugLog;

/**
 * Downloads images.
 */
public class BitmapDownloader<T> extends AbstractDownloader<T, Bitmap> {

    private String tag = "CORE_IMAGE_DOWNLOAD_IMPLEMENTATION";
    @Override
    protected Bitmap decode(byte[] bytes) {
        return decodeBitmap(bytes);
    }

    protected Bitmap decodeBitmap(byte[] array) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeByteArray(array, 0, array.length);
        } catch(OutOfMemoryError error) {
            DebugLog.logError(tag, "decode() Out of memory");
        }

        return bitmap;
    }
}

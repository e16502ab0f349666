package com.lorrelio.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class BitmapUtil {

    /**
     * Decodes the image file scaled down by the largest power of two that keeps it at least the
     * required width and height. Returns null when the file cannot be decoded.
     */
    public static Bitmap getBitmapFromFile(File f, int requiredWidth, int requiredHeight) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getPath(), bounds);

        int width = bounds.outWidth;
        int height = bounds.outHeight;
        int scale = 1;
        while (width / 2 >= Math.max(requiredWidth, 1) && height / 2 >= Math.max(requiredHeight, 1)) {
            width /= 2;
            height /= 2;
            scale *= 2;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(f.getPath(), options);
    }
}

package com.lorrelio.android.utils;

import android.content.Context;

import java.io.File;

/**
 * Folder under the app's cache dir holding downloaded images, one file per url.
 */
public class FileCache {

    private static File cacheDir;

    public FileCache(Context context) {
        cacheDir = new File(context.getCacheDir(), "images");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * The file for a url, named by the url's hash code. It may not exist yet.
     */
    public static File getFile(String url) {
        return new File(cacheDir, String.valueOf(url.hashCode()));
    }

    public void clear() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            f.delete();
        }
    }
}

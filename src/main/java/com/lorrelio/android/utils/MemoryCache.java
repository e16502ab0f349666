package com.lorrelio.android.utils;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Loaded bitmaps kept in memory by url.
 */
public class MemoryCache {

    private Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

    /**
     * The bitmap stored for the url, or null. The bitmap is kept at the size it was loaded with.
     */
    public Bitmap getBitmapFromCache(String url, int requiredWidth, int requiredHeight) {
        return cache.get(url);
    }

    public void put(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }

    public void clear() {
        cache.clear();
    }
}

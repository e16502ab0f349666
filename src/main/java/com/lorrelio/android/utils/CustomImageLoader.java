/*
 * Loads bitmaps for image views, first from an in-memory cache and otherwise by downloading on a
 * five-thread pool. A miss goes through queuePhoto to an ImagesLoader task. That task downloads to
 * a file from FileCache, decodes it at the requested size with BitmapUtil, posts it to the view
 * and then stores it in the memory cache, so the next request for that URL is a hit. Every
 * requested URL is also recorded in urls, which imageViewReused checks. The no-argument
 * constructor leaves the file cache and thread pool unset, so only the Context constructor
 * supports the ImageView overload and clearCache.
 */
package com.lorrelio.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lorrelio.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CustomImageLoader {
    FileCache fileCache;
    MemoryCache memoryCache = new MemoryCache();
    /**
     * Static, so a bitmap set through setBitmap is shared by every loader instance.
     */
    static Bitmap bitMapImage;
    ExecutorService executorService;
    private Map<ImageView, String> imageViews =
            Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    final int stub_id;
    /**
     * Each URL passed to either getBitmapFromCacheOrWeb is added with value 1 and never removed
     * here. As a result, imageViewReused returns true only for a URL that was never requested.
     */
    private HashMap<String, Integer> urls = new HashMap<String, Integer>();

    public CustomImageLoader() {
        stub_id = R.drawable.ic_launcher;
    }

    public CustomImageLoader(Context context) {
        stub_id = R.drawable.ic_launcher;
        fileCache = new FileCache(context);
        // Five worker threads cap how many downloads run at once, and further tasks wait in the
        // pool's queue.
        executorService = Executors.newFixedThreadPool(5);
    }

    /**
     * Synchronous lookup only: returns the memory-cache bitmap or null, and never downloads.
     */
    public Bitmap getBitmapFromCacheOrWeb(String url, int requiredWidth, int requiredHeight) {

        urls.put(url, 1);

        Bitmap bitmap = memoryCache.getBitmapFromCache(url, requiredWidth, requiredHeight);

        if (null != bitmap) {

            return bitmap;
        } else {

            return null;
        }
    }

    public void getBitmapFromCacheOrWeb(String url, int requiredWidth, int requiredHeight, final ImageView img) {

        urls.put(url, 1);

        final Bitmap bitmap = memoryCache.getBitmapFromCache(url, requiredWidth, requiredHeight);
        if (null != bitmap) {
            // Even on a cache hit the bitmap is set through img.post, so the view updates on its
            // UI thread after this call returns.
            img.post(new Runnable() {
                public void run() {
                    img.setImageBitmap(bitmap);
                }
            });
        } else {
            queuePhoto(url, requiredWidth, requiredHeight, img);
        }
    }

    private void queuePhoto(String url, int requiredWidth, int requiredHeight, ImageView imageView) {
        ImageToLoad p = new ImageToLoad(url, requiredWidth, requiredHeight);
        executorService.submit(new ImagesLoader(p, imageView));
    }

    /**
     * Always downloads, whatever the cache file already holds. It writes the response body to that
     * file and then decodes from it, and any failure returns null.
     */
    private Bitmap getBitmap(String url, int requiredWidth, int requiredHeight) {
        File f = FileCache.getFile(url);
        //from web
        try {
            Bitmap bitmap = null;
            URL imageUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
            // Connecting and reading each allow up to 30 seconds.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            InputStream is = conn.getInputStream();
            OutputStream os = new FileOutputStream(f);
            try {
                CacheBuffer.copyStream(is, os);
            } finally {
                os.close();
                is.close();
                conn.disconnect();
            }
            bitmap = BitmapUtil.getBitmapFromFile(f, requiredWidth, requiredHeight);
            return bitmap;
        } catch (Throwable ex) {
            ex.printStackTrace();
            // On OutOfMemoryError the memory cache is emptied to free space, but this request
            // still returns null.
            if (ex instanceof OutOfMemoryError)
                memoryCache.clear();
            return null;
        }
    }

    boolean imageViewReused(ImageToLoad photoToLoad) {
        return !urls.containsKey(photoToLoad.url);
    }

    class CustomBitmapDisplayer implements Runnable {
        Bitmap bitmap;
        ImageToLoad imageToLoad;
        ImageView imageView;

        public CustomBitmapDisplayer(Bitmap b, ImageView ivw) {
            bitmap = b;
            imageView = ivw;
        }

        public void run() {
        }
    }

    public void clearCache() {
        memoryCache.clear();
        fileCache.clear();
    }

    public void setBitmap(Bitmap b) {
        bitMapImage = b;
    }

    private class ImageToLoad {
        public String url;
        int requiredWidth;
        int requiredHeight;

        public ImageToLoad(String u, int reqWidth, int reqHeight) {
            url = u;
            requiredWidth = reqWidth;
            requiredHeight = reqHeight;
        }
    }

    class ImagesLoader implements Runnable {
        ImageToLoad imageToLoad;
        ImageView img;

        ImagesLoader(ImageToLoad imageToLoad, ImageView img) {
            this.imageToLoad = imageToLoad;
            this.img = img;
        }

        public void run() {
            final Bitmap bmp = getBitmap(imageToLoad.url, imageToLoad.requiredWidth, imageToLoad.requiredHeight);
            // The view is updated before the bitmap is cached. A null result from a failed
            // download is posted too, which clears the image.
            img.post(new Runnable() {
                public void run() {
                    img.setImageBitmap(bmp);
                }
            });
            memoryCache.put(imageToLoad.url, bmp);
        }
    }
}

/*
 * Tests CustomImageLoader and CacheBuffer. The first test loads one server image into two
 * ImageViews. The first load should fill the memory and disk caches, and the second should reuse
 * the same Bitmap from memory; clearCache must then empty both caches. The second test feeds
 * copyStream a stream that fails partway through.
 */
package com.lorrelio.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.lorrelio.android.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class CustomImageLoaderTest {

    @Test
    public void loadsFromServerThenFromMemoryCache() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView first = new ImageView(activity);
        ImageView second = new ImageView(activity);
        activity.setContentView(first);
        activity.addContentView(second, new android.view.ViewGroup.LayoutParams(10, 10));
        CustomImageLoader loader = new CustomImageLoader(activity);
        String url = TestSupport.server().baseUrl() + "s3/cricket/teams/team_1.png";

        // The 64x64 placeholder is halved once: a second halving would go below 20x20.
        loader.getBitmapFromCacheOrWeb(url, 20, 20, first);
        // Waits both for the drawable and for the memory cache to hold the bitmap, so the second
        // request below can be served from memory.
        TestSupport.idleUntil(() -> first.getDrawable() != null && loader.getBitmapFromCacheOrWeb(url, 20, 20) != null);
        Bitmap bitmap = ((BitmapDrawable) first.getDrawable()).getBitmap();
        assertEquals(32, bitmap.getWidth());
        assertTrue(FileCache.getFile(url).exists());

        loader.getBitmapFromCacheOrWeb(url, 20, 20, second);
        // Only one looper pass is run, because a memory hit is expected to reach the view without
        // the network wait used above; assertSame then shows the same Bitmap object was reused.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(bitmap, ((BitmapDrawable) second.getDrawable()).getBitmap());

        loader.clearCache();
        assertNull(loader.getBitmapFromCacheOrWeb(url, 20, 20));
        assertFalse(FileCache.getFile(url).exists());
    }

    @Test
    public void copyCutMidwayReportsTheFailure() {
        InputStream cut = new InputStream() {
            int sent;

            @Override
            public int read() throws IOException {
                // Ten bytes, 0 to 9, are returned before the read throws, so the failure comes
                // after copying has begun, and copyStream must pass the IOException on.
                if (sent == 10) {
                    throw new IOException("connection reset");
                }
                return sent++;
            }
        };
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        assertThrows(IOException.class, () -> CacheBuffer.copyStream(cut, copy));
    }
}

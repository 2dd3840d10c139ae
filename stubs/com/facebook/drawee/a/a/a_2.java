// Stand-in for the obfuscated drawee library's entry point (initialize: a memory cache of decoded images; controller builders).
package com.facebook.drawee.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

public class a_2 {
    private static LruCache<String, Bitmap> cache;

    /** Sets up the image memory cache (an eighth of the heap). */
    public static void a(Context context) {
        if (cache != null) return;
        int kb = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(Math.max(kb, 1024)) {
            @Override
            protected int sizeOf(String key, Bitmap value) { return Math.max(1, value.getByteCount() / 1024); }
        };
    }

    /** A new controller builder. */
    public static c_2 a() { return new c_2(); }

    /** The decoded image cached under key, or null (also when not initialized). */
    public static Bitmap b(String key) { return cache == null ? null : cache.get(key); }

    /** Caches a decoded image under key (when initialized). */
    public static void a(String key, Bitmap bitmap) {
        if (cache != null && key != null && bitmap != null) cache.put(key, bitmap);
    }
}

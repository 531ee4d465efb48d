/*
 * Loads typefaces from the app's assets and caches them by asset path in a static table, so each
 * font file is read once per process.
 */
package com.galvinix.com.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

public class TypefaceLoader {

    private static final String TAG = "TypefaceLoader";
    private static final Hashtable<String, Typeface> cache = new Hashtable<>();

    /**
     * The whole lookup runs under the cache lock, so concurrent first requests for one path build
     * the typeface once. A failed load is logged and returns null without caching, so the next
     * call tries the asset again.
     */
    public static Typeface get(Context c, String assetPath) {
        synchronized(cache) {
            if(!cache.containsKey(assetPath)) {
                try {
                    Typeface typeface = Typeface.createFromAsset(c.getAssets(), assetPath);
                    cache.put(assetPath, typeface);
                } catch(Exception e) {
                    Log.e(TAG, "Could not get typeface '" + assetPath + "' because " + e.getMessage());
                    return null;
                }
            }
            return cache.get(assetPath);
        }
    }
}

package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

import android.support.v4.util.LruCache;

/**
 * Cache keyed by plain Object, passing a size of 10 to LruCache.
 */
public final class zak extends LruCache<Object, Drawable> {

    public zak() {
        // cache size
        super(10);
    }

}

/*
 * Limits an in-memory logo cache by bytes rather than by entry count.
 */
package com.welvaren.base.plugin.base.pay.third.core.image.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Channel logos kept in memory, up to a size in bytes; the least recently used go first.
 */
class BitmapMemoryCache extends LruCache<String, Bitmap> {

    BitmapMemoryCache(int maxBytes) {
        super(maxBytes);
    }

    /**
     * Each bitmap weighs its getByteCount, so the limit given to the constructor is a byte total.
     */
    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}

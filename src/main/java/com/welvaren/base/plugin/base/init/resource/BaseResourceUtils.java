/*
 * Loads drawables from assets by name and keeps one per name in a map, so repeated lookups share
 * one Drawable object. init must come first: a lookup before it, or for a name the assets lack,
 * yields the grey placeholder.
 */
package com.welvaren.base.plugin.base.init.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's images: assets under welvaren/img/ by file name, cached. A missing image shows as a
 * plain grey shape.
 */
public class BaseResourceUtils {
    private static Context sContext;
    /**
     * Placeholders are cached too, so an image that failed once keeps showing grey until
     * clearCache runs.
     */
    private static final Map<String, Drawable> sCache = new HashMap<String, Drawable>();

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * synchronized so that two threads asking for the same name load it only once and share the
     * result.
     */
    public static synchronized Drawable getDrawable(String name) {
        Drawable drawable = sCache.get(name);
        if (drawable == null) {
            drawable = getDrawableWithNoCache(name);
            sCache.put(name, drawable);
        }
        return drawable;
    }

    /**
     * Bypasses the cache: each call decodes again and returns a new object.
     */
    public static Drawable getDrawableWithNoCache(String name) {
        if (sContext != null && name != null) {
            try {
                InputStream in = sContext.getAssets().open("welvaren/img/" + name);
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                // decodeStream returns null for data it cannot decode, and that case also falls
                // through to the placeholder.
                if (bitmap != null) {
                    return new BitmapDrawable(sContext.getResources(), bitmap);
                }
            } catch (Exception e) {
                // missing image: placeholder below
            }
        }
        return new ColorDrawable(Color.LTGRAY);
    }

    /** A drawable that shows pressed while pressed, else normal. */
    public static Drawable getDrawable(Drawable normal, Drawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        // Order matters here: the first state that matches wins, and the empty state matches
        // everything, so pressed must be added before normal.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    public static synchronized void clearCache() {
        sCache.clear();
    }
}

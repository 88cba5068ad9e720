/*
 * Each store implements this. init prepares the store's services before the guide (showRating) or
 * the store page (openStore) is used.
 */
package com.welvaren.base.plugin.base.extension.priase.rating;

import android.content.Context;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;

/**
 * One store's rating: the guide that asks for a score, and the store's own rating page.
 */
public interface RatingHandler {
    void init(Context context);

    /** Shows the guide; the score or the cancel goes to callback. */
    void showRating(Context context, SsjjHaiWaiParams params, RatingCallback callback);

    /** Opens the store's rating page; 0 ok, 1 failed, 2 cancel. */
    void openStore(Context context, SsjjHaiWaiParams params, SsjjHaiWaiListener listener);
}

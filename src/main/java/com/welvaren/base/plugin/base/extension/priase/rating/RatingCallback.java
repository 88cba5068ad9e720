/*
 * Takes the outcome of a guide shown by a RatingHandler: the chosen star count as a decimal
 * string, or a cancel.
 */
package com.welvaren.base.plugin.base.extension.priase.rating;

/**
 * The result of a rating guide: a score, or cancel.
 */
public interface RatingCallback {
    void onScore(String score);

    void onCancel();
}

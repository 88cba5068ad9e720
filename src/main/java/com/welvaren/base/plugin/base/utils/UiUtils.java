/*
 * Static view helpers built on GradientDrawable and Typeface: rounded solid or outlined
 * backgrounds from color strings, bold text that keeps the current face, and a font loaded from
 * the app's assets.
 */
package com.welvaren.base.plugin.base.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

/**
 * Small view helpers: rounded backgrounds, bold text, asset fonts.
 */
public class UiUtils {

    public static GradientDrawable getRadiusDrawable(String color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB". It throws
        // IllegalArgumentException for text it can't parse, and that exception reaches the caller.
        drawable.setColor(Color.parseColor(color));
        // radius is in pixels, for example DensityUtil.dp2px(activity, 8) as the message dialog
        // passes.
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static GradientDrawable getRadiusDrawableWithStroke(String color, String strokeColor, int strokeWidth, float radius) {
        GradientDrawable drawable = getRadiusDrawable(color, radius);
        // The outline follows the same rounded corners as the fill.
        drawable.setStroke(strokeWidth, Color.parseColor(strokeColor));
        return drawable;
    }

    public static void setRadiusRectangle(View view, String color, float radius) {
        view.setBackground(getRadiusDrawable(color, radius));
    }

    /** Rounded top-left, top-right, bottom-right, bottom-left corners. */
    public static void setRadiusRectangle(View view, String color, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(color));
        // setCornerRadii takes an x and a y radius for each corner, so each value is repeated to
        // make circular corners.
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        view.setBackground(drawable);
    }

    public static void setTextBold(TextView textView) {
        // Passing the current typeface keeps its family and adds bold. A null typeface falls back
        // to the default bold face.
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
    }

    /** Uses the asset font when the app ships it, else keeps the default. */
    public static void setTextViewFont(Context context, TextView textView, String assetFont) {
        try {
            // createFromAsset throws when the asset is missing or isn't a font, and the catch
            // leaves the current typeface in place.
            textView.setTypeface(Typeface.createFromAsset(context.getAssets(), assetFont));
        } catch (Exception e) {
            // font not shipped
        }
    }
}

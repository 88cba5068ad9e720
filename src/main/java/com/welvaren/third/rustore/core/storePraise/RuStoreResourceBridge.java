/*
 * Fetches drawables and localized text by calling static methods of base-plugin resource classes,
 * named as strings, through Ut.invokeStaticMethod. A result of the wrong type yields null plus a
 * warning log for drawables, and the unchanged input for text.
 */
package com.welvaren.third.rustore.core.storePraise;

import android.graphics.drawable.Drawable;

import com.welvaren.utils.Ut;

final class RuStoreResourceBridge {

    static Drawable loadDrawable(String fileName) {
        Object value = Ut.invokeStaticMethod("com.welvaren.base.plugin.base.init.resource.BaseResourceUtils",
                "getDrawable", null, new Class[]{String.class}, fileName);
        if (value instanceof Drawable) {
            return (Drawable) value;
        }

        Ut.logBaseW("RuStoreResourceBridge", "getDrawable failed: " + fileName);
        return null;
    }

    static String localize(String text) {
        Object value = Ut.invokeStaticMethod("com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils",
                "getValue", text, new Class[]{String.class}, text);
        if (value instanceof String) {
            return (String) value;
        }

        return text;
    }
}

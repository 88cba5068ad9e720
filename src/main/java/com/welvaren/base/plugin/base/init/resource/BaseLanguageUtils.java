/*
 * Holds the current language's translation table, loads it from assets whenever a language is
 * selected, and answers each text lookup from it. init binds the context and loads the current
 * language. Before init the table is empty, so every lookup answers its own key.
 */
package com.welvaren.base.plugin.base.init.resource;

import android.content.Context;

import com.welvaren.base.plugin.base.Language;
import com.welvaren.utils.Ut;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The SDK's texts. The code names each text by its traditional-Chinese source; the table of the
 * current language (asset welvaren/lang/&lt;language&gt;.json, source text to translation) gives
 * the translation, and a text the table lacks shows as its source.
 */
public class BaseLanguageUtils {
    private static Context sContext;
    private static String sLanguage = "";
    private static JSONObject sTable = new JSONObject();

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        selectLanguage(Language.getCurrentLanguage());
    }

    /**
     * An empty language returns false and changes nothing. Otherwise Language's current language
     * is updated and true is returned even when the asset is missing, in which case the table is
     * empty.
     */
    public static synchronized boolean selectLanguage(String language) {
        if (Ut.isStringEmpty(language)) {
            return false;
        }
        Language.setCurrentLanguage(language);
        sLanguage = language;
        sTable = load(language);
        return true;
    }

    public static String getLanguage() {
        return sLanguage;
    }

    /**
     * A key missing from the table answers itself, so "同意" with no entry shows "同意"; a null key
     * answers "".
     */
    public static synchronized String getValue(String key) {
        if (key == null) {
            return "";
        }
        return sTable.optString(key, key);
    }

    /**
     * Any read or parse failure yields an empty table instead of an exception.
     */
    private static JSONObject load(String language) {
        if (sContext == null) {
            return new JSONObject();
        }
        try {
            InputStream in = sContext.getAssets().open("welvaren/lang/" + language + ".json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}

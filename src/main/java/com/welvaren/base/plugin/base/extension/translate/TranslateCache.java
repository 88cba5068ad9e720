/*
 * Caches translations in private SharedPreferences, one entry per source, target and text. Each
 * entry is a JSON object holding the result and ext. get and put handle single texts. getBatch
 * splits a JSON array into the cached results and the items still to request, with a flag list
 * that lets the caller merge the two in input order. putBatch stores a request's array of answers
 * item by item. Nothing works until init has given it preferences.
 */
package com.welvaren.base.plugin.base.extension.translate;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvaren.utils.Ut;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;

/**
 * Translations already fetched, kept in SharedPreferences under md5(source|target|content), so a
 * repeated text is answered without the server. A batch is cached item by item.
 */
public class TranslateCache {

    private static final String PREFS = "welvaren_translate_cache";
    /**
     * One eagerly created instance shared by all callers; all its methods synchronise on it.
     */
    private static final TranslateCache INSTANCE = new TranslateCache();

    private SharedPreferences prefs;

    public static TranslateCache getInstance() {
        return INSTANCE;
    }

    /**
     * Only the first non-null context counts. The application context is used so that no activity
     * is held.
     */
    public synchronized void init(Context context) {
        if (prefs == null && context != null) {
            prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }
    }

    public static class CacheResult {
        public final String result;
        public final String ext;

        CacheResult(String result, String ext) {
            this.result = result;
            this.ext = ext;
        }
    }

    public static class BatchCacheResult {
        public boolean allCached;
        public boolean needRequest;
        /** The cached translations, in input order. */
        public JSONArray cachedArray = new JSONArray();
        /** The items still to translate, in input order. */
        public JSONArray uncachedContent = new JSONArray();
        /** One flag per input item: true when it came from the cache. */
        public ArrayList<Boolean> flags = new ArrayList<>();
    }

    public synchronized CacheResult get(String source, String target, String content) {
        // Before init, or for empty content, every lookup is a miss.
        if (prefs == null || Ut.isStringEmpty(content)) {
            return null;
        }
        String value = prefs.getString(key(source, target, content), null);
        if (value == null) {
            return null;
        }
        try {
            // A stored value that is not valid JSON also counts as a miss instead of failing.
            JSONObject entry = new JSONObject(value);
            return new CacheResult(entry.optString("result"), entry.optString("ext"));
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized void put(String source, String target, String content, String result, String ext) {
        // A null result is never cached; a null ext is stored as an empty string.
        if (prefs == null || Ut.isStringEmpty(content) || result == null) {
            return;
        }
        try {
            JSONObject entry = new JSONObject();
            entry.put("result", result);
            entry.put("ext", ext == null ? "" : ext);
            // apply writes in the background, but the in-memory preferences see the entry at once.
            prefs.edit().putString(key(source, target, content), entry.toString()).apply();
        } catch (Exception e) {
            Ut.logBaseException(e);
        }
    }

    /**
     * For ["a","b","c"] with only "b" cached, cachedArray is [b's result], uncachedContent is
     * ["a","c"] and flags are [false, true, false]. needRequest is true and allCached is false.
     */
    public synchronized BatchCacheResult getBatch(String source, String target, String content) {
        BatchCacheResult batch = new BatchCacheResult();
        // Content that is not a JSON array leaves the batch empty, so needRequest and allCached
        // are both false.
        JSONArray items = Ut.transformStrToJsonArray(content);
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                Object item = items.opt(i);
                // Items are keyed by their string form, so a number item 5 shares its entry with
                // the text "5".
                CacheResult cached = item == null ? null : get(source, target, String.valueOf(item));
                if (cached != null) {
                    // A cached result that reads as a JSON value goes back into the array as that
                    // value, not as text; when parsing throws, the raw string is kept.
                    batch.cachedArray.put(parse(cached.result));
                    batch.flags.add(Boolean.TRUE);
                } else {
                    batch.uncachedContent.put(item);
                    batch.flags.add(Boolean.FALSE);
                }
            }
        }
        batch.needRequest = batch.uncachedContent.length() > 0;
        // An empty input is never reported as all cached.
        batch.allCached = !batch.flags.isEmpty() && !batch.needRequest;
        return batch;
    }

    /** Caches each item of content with the result item at the same index. */
    public synchronized void putBatch(String source, String target, String content, String result, String ext) {
        JSONArray items = Ut.transformStrToJsonArray(content);
        JSONArray results = Ut.transformStrToJsonArray(result);
        // Arrays of different lengths could pair texts with the wrong results, so nothing is
        // stored.
        if (items == null || results == null || items.length() != results.length()) {
            return;
        }
        for (int i = 0; i < items.length(); i++) {
            // Each result item is stored as its string form; parse in getBatch turns JSON-looking
            // items back into values.
            put(source, target, String.valueOf(items.opt(i)), String.valueOf(results.opt(i)), ext);
        }
    }

    private static Object parse(String value) {
        try {
            return new JSONTokener(value).nextValue();
        } catch (Exception e) {
            return value;
        }
    }

    private static String key(String source, String target, String content) {
        // Null languages count as empty, and "|" separates the parts, so ("en", "fr", "hi") hashes
        // the text "en|fr|hi".
        return Ut.md5((source == null ? "" : source) + "|" + (target == null ? "" : target) + "|" + content);
    }
}

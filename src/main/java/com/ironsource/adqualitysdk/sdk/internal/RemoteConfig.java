package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteConfig {
    private static char gridSize = '\u0004';
    private static char[] table = {};

    private String name;
    private String url;
    private boolean enabled;
    private List<String> tags;
    private List<AdUnitConfig> sources;
    private Map<String, FlagConfig> flags;
    private Map<String, ActionChain> providers;

    public RemoteConfig(String str, String str2, JSONObject jSONObject) {
        this.name = UrlBuilder.normalize(str2);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        this.url = UrlBuilder.normalize(jSONObject.optString(decode("",
                6 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                (byte) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 3)).intern()));
        this.enabled = jSONObject.optBoolean(decode("", 8 - View.MeasureSpec.getMode(0),
                (byte) (89 - ExpandableListView.getPackedPositionGroup(0L))).intern());
        this.tags = nonNullList(JsonUtils.toList(jSONObject.optJSONArray(decode("",
                6 - (byte) KeyEvent.getModifierMetaStateMask(),
                (byte) (48 - (ViewConfiguration.getWindowTouchSlop() >> 8))).intern()), new JsonArrayMapper<String>() {
            @Override
            public final String map(JSONArray jSONArray, int i) throws JSONException {
                return jSONArray.getString(i);
            }
        }));
        this.sources = nonNullList(JsonUtils.toList(jSONObject.optJSONArray(decode("", 5 - TextUtils.indexOf("", ""),
                (byte) (View.MeasureSpec.getSize(0) + 70)).intern()), new JsonArrayMapper<AdUnitConfig>() {
            @Override
            public final AdUnitConfig map(JSONArray jSONArray, int i) throws JSONException {
                return new AdUnitConfig(jSONArray.getJSONObject(i));
            }
        }));
        this.flags = nonNullMap(JsonUtils.toMap(jSONObject.optJSONObject(decode("", Color.red(0) + 6,
                (byte) (56 - (android.os.Process.myTid() >> 22))).intern()), new JsonObjectMapper<FlagConfig>() {
            @Override
            public final FlagConfig map(JSONObject jSONObject2) {
                return new FlagConfig(jSONObject2);
            }
        }));
        this.providers = nonNullMap(JsonUtils.toMap(jSONObject.optJSONObject(decode("",
                TextUtils.lastIndexOf("", '0', 0, 0) + 8, (byte) (ExpandableListView.getPackedPositionGroup(0L) + 110))
                .intern()), new JsonObjectMapper<ActionChain>() {
            @Override
            public final ActionChain map(JSONObject jSONObject2) {
                return new ActionChain(str, jSONObject2);
            }
        }));
    }

    private static <T> List<T> nonNullList(List<T> list) {
        return list != null ? list : new ArrayList();
    }

    private static <K, V> Map<K, V> nonNullMap(Map<K, V> map) {
        return map != null ? map : new HashMap();
    }

    public final String getName() {
        return this.name;
    }

    public final String getUrl() {
        return this.url;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final List<String> getTags() {
        return this.tags;
    }

    public final Map<String, ActionChain> getProviders() {
        return this.providers;
    }

    public final List<AdUnitConfig> getSources() {
        return this.sources;
    }

    public final Map<String, FlagConfig> getFlags() {
        return this.flags;
    }

    // Decodes an obfuscated string literal with a grid-based pair substitution.
    private static String decode(String encoded, int length, byte shift) {
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        String result;
        synchronized (PairDecoderState.lock) {
            char[] grid = table;
            char size = gridSize;
            char[] decoded = new char[length];
            if (length % 2 != 0) {
                length--;
                decoded[length] = (char) (chars[length] - shift);
            }
            if (length > 1) {
                PairDecoderState.index = 0;
                while (PairDecoderState.index < length) {
                    PairDecoderState.first = chars[PairDecoderState.index];
                    PairDecoderState.second = chars[PairDecoderState.index + 1];
                    if (PairDecoderState.first == PairDecoderState.second) {
                        decoded[PairDecoderState.index] = (char) (PairDecoderState.first - shift);
                        decoded[PairDecoderState.index + 1] = (char) (PairDecoderState.second - shift);
                    } else {
                        PairDecoderState.firstRow = PairDecoderState.first / size;
                        PairDecoderState.firstColumn = PairDecoderState.first % size;
                        PairDecoderState.secondRow = PairDecoderState.second / size;
                        PairDecoderState.secondColumn = PairDecoderState.second % size;
                        if (PairDecoderState.firstColumn == PairDecoderState.secondColumn) {
                            PairDecoderState.firstRow = (PairDecoderState.firstRow + size - 1) % size;
                            PairDecoderState.secondRow = (PairDecoderState.secondRow + size - 1) % size;
                            int firstPosition = PairDecoderState.firstRow * size + PairDecoderState.firstColumn;
                            int secondPosition = PairDecoderState.secondRow * size + PairDecoderState.secondColumn;
                            decoded[PairDecoderState.index] = grid[firstPosition];
                            decoded[PairDecoderState.index + 1] = grid[secondPosition];
                        } else if (PairDecoderState.firstRow == PairDecoderState.secondRow) {
                            PairDecoderState.firstColumn = (PairDecoderState.firstColumn + size - 1) % size;
                            PairDecoderState.secondColumn = (PairDecoderState.secondColumn + size - 1) % size;
                            int firstPosition = PairDecoderState.firstRow * size + PairDecoderState.firstColumn;
                            int secondPosition = PairDecoderState.secondRow * size + PairDecoderState.secondColumn;
                            decoded[PairDecoderState.index] = grid[firstPosition];
                            decoded[PairDecoderState.index + 1] = grid[secondPosition];
                        } else {
                            int firstPosition = PairDecoderState.firstRow * size + PairDecoderState.secondColumn;
                            int secondPosition = PairDecoderState.secondRow * size + PairDecoderState.firstColumn;
                            decoded[PairDecoderState.index] = grid[firstPosition];
                            decoded[PairDecoderState.index + 1] = grid[secondPosition];
                        }
                    }
                    PairDecoderState.index += 2;
                }
            }
            result = new String(decoded);
        }
        return result;
    }
}

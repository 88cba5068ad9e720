/*
 * Parses one ad unit description from a JSON object, entirely in the constructor, into private
 * fields that the getters return as stored. Every lookup key comes from the private decode helper,
 * which is given an integer built from Android calls. Four string values pass through
 * UrlBuilder.cleanUrl. The type string is parsed and mapped by ISAdQualityAdType.fromInt, extras
 * is read as a nested object, and tags are read through EventJsonFactory.parseList.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.ironsource.adqualitysdk.sdk.ISAdQualityAdType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class AdUnitConfig {

    private String campaignId;
    private ISAdQualityAdType adType = ISAdQualityAdType.UNKNOWN;
    private JSONObject extras;
    private List<String> tags;
    private String url;
    private String clickUrl;

    public AdUnitConfig(JSONObject jsonObject) {
        campaignId = UrlBuilder.cleanUrl(jsonObject.optString(decode("",
                (ViewConfiguration.getDoubleTapTimeout() >> 16) + 2053).intern()));

        String rawType = UrlBuilder.cleanUrl(jsonObject.optString(decode("",
                (ViewConfiguration.getEdgeSlop() >> 16) + 40123).intern()));
        // An empty cleaned value keeps the UNKNOWN default, and a non-numeric one makes
        // Integer.parseInt throw NumberFormatException out of the constructor.
        if (!TextUtils.isEmpty(rawType)) {
            adType = ISAdQualityAdType.fromInt(Integer.parseInt(rawType));
        }

        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
        // optJSONObject yields null when the key is absent or does not hold an object, so
        // getExtras can return null.
        extras = jsonObject.optJSONObject(decode("",
                59743 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)).intern());
        tags = EventJsonFactory.parseList(jsonObject,
                decode("", 61966 - (byte) KeyEvent.getModifierMetaStateMask()).intern(), new ArrayList<String>());
        long threadTime = SystemClock.currentThreadTimeMillis();
        url = UrlBuilder.cleanUrl(jsonObject.optString(decode("",
                (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 30252).intern()));
        clickUrl = UrlBuilder.cleanUrl(jsonObject.optString(decode("",
                (ViewConfiguration.getDoubleTapTimeout() >> 16) + 47837).intern()));
    }

    public final String getCampaignId() {
        return campaignId;
    }

    public final ISAdQualityAdType getAdType() {
        return adType;
    }

    public final JSONObject getExtras() {
        return extras;
    }

    public final List<String> getTags() {
        return tags;
    }

    public final String getUrl() {
        return url;
    }

    public final String getClickUrl() {
        return clickUrl;
    }

    // XOR decoding seed
    private static long keySeed = -7003100162638185398L;

    // Each char is XORed with its index times the key and with the seed
    private static String decode(String encoded, int key) {
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        String result;
        // The lock serializes callers because key and index live in shared static fields that a
        // concurrent call would overwrite mid-loop.
        synchronized (XorDecoderState.lock) {
            XorDecoderState.key = key;
            char[] decoded = new char[chars.length];
            XorDecoderState.index = 0;
            while (XorDecoderState.index < chars.length) {
                // For example, with key 10 the char at index 3 is XORed with 30 and then with the
                // seed, and the long result is cast to char, which keeps only its low 16 bits.
                decoded[XorDecoderState.index] = (char) (int) (chars[XorDecoderState.index] ^ XorDecoderState.index * XorDecoderState.key ^ keySeed);
                XorDecoderState.index++;
            }
            result = new String(decoded);
        }
        return result;
    }
}

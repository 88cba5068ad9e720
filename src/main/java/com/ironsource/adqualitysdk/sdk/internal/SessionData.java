/*
 * Holds the identifiers and fields gathered for one session and exposes them through a single
 * name-based entry point. Five string lists accept values only through addUnique, so each stays
 * free of empty strings and duplicates. Two Bundle2 fields are filled from integer ids, and a
 * JSONObject keeps scalar fields such as session id, user id, token and campaign. invokeMethod
 * turns the incoming name into an action number and then calls the matching getter, adder or
 * setter, reading its arguments through the inherited getArg. toJsonObject merges the lists, both
 * bundles and the scalar object into one JSONObject, and nearly every method also steps the static
 * stateIndex and stateCounter, whose parity picks the branch that later calls take.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends ArgumentReader for getArg and implements Invocable through invokeMethod. None of the
 * instance methods lock, and the lists are plain ArrayLists, so callers on several threads must
 * guard an instance themselves.
 */
public class SessionData extends ArgumentReader implements Invocable {

    /**
     * Table read by decodeMethodName. Whenever it is non-null it is used in place of shortTable,
     * both for the length entry and for every char delta.
     */
    private static byte[] byteTable = {};
    /**
     * Fallback table for decodeMethodName, read only while byteTable is null; nothing in this
     * class assigns it.
     */
    private static short[] shortTable;
    /**
     * Shared step counter, paired with stateCounter. Each call adds a constant to one of the two
     * and stores the sum modulo 128 in the other, so both stay within 0..127. The parity of the
     * new value selects a branch, so the path a call takes depends on every earlier call in the
     * process, across all instances, because both fields are static.
     */
    private static int stateIndex = 0;
    /**
     * Starts at 1, so a first call to getSessionIds computes 1 + 77 = 78, stores 78 in stateIndex,
     * finds 78 even and takes the branch that returns the list.
     */
    private static int stateCounter = 1;
    /**
     * Subtracted from every char in decodeString, after that call's offset argument has been
     * added.
     */
    private static int decodeKey = 89;
    /**
     * Added to encodedStringOffset in decodeMethodName to form the table index of the length entry
     * and the base of the backward read.
     */
    private static int decodeOffset = 162387421;
    /**
     * Added to the previous argument of decodeMethodName to form the char count, and added to the
     * table entry when the count is read from the table.
     */
    private static int decodeShift = 18;
    /**
     * Added to the offset argument of decodeMethodName to give the first char of the result, which
     * needs no table read.
     */
    private static int decodeSalt = -440365106;

    /**
     * Session ids in insertion order, filled through addSessionId and addAllSessionIds.
     * toJsonObject writes them as a JSONArray under SESSION_ID, beside the scalar session id that
     * stays inside json.
     */
    private final List<String> sessionIds = new ArrayList<>();
    /**
     * Filled like the other lists, but toJsonObject writes this list under the USER_ID key, not
     * under a key of its own.
     */
    private final List<String> sessionTags = new ArrayList<>();
    /**
     * Written by toJsonObject as an array under the CAMPAIGN key whenever it is non-empty.
     */
    private final List<String> eventIds = new ArrayList<>();
    /**
     * Written by toJsonObject as an array under the EVENT_NAME key whenever it is non-empty.
     */
    private final List<String> eventTypes = new ArrayList<>();
    /**
     * Written by toJsonObject under PLUGIN_NAME. getSessionTagsObject also checks it when
     * sessionIds and sessionTags are both empty.
     */
    private final List<String> pluginNames = new ArrayList<>();
    /**
     * Scalar fields live here as keys, apart from the lists. setJson replaces the whole object and
     * so drops every scalar set before it. toJsonObject embeds this object as a string under JSON,
     * but only when it holds at least one key.
     */
    private JSONObject json = new JSONObject();
    /**
     * Null until setPrimaryBundle stores a value. Because that setter skips a null argument, a
     * later lookup that yields null cannot clear it.
     */
    private Bundle2 primaryBundle;
    /**
     * Same rules as primaryBundle. toJsonObject writes it through toJson under SECONDARY_BUNDLE
     * only when it is non-null.
     */
    private Bundle2 secondaryBundle;

    /**
     * Returns the field itself rather than a new list. A caller that changes the returned list
     * therefore changes this object's session ids directly and bypasses addUnique's empty and
     * duplicate checks.
     */
    private List<String> getSessionIds() {
        int zero = 2 % 2;
        int next = stateCounter + 77;
        stateIndex = next % 128;
        // Only an even stateCounter + 77 reaches the return. For example, stateCounter 1 gives 78,
        // which is even.
        switch (next % 2 != 0 ? 83 : 99) {
            case 83:
                try {
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
            default:
                {
                    List<String> list = sessionIds;
                    int after = stateCounter + 93;
                    stateIndex = after % 128;
                    int parity = after % 2;
                    return list;
                }
        }
    }

    /**
     * Returns the live sessionTags list on every call. There is no parity branch here, only two
     * counter steps whose parities go unused.
     */
    private List<String> getSessionTags() {
        int zero = 2 % 2;
        int next = stateCounter + 89;
        stateIndex = next % 128;
        int parity = next % 2;
        List<String> list = sessionTags;
        int after = stateCounter + 37;
        stateIndex = after % 128;
        int afterParity = after % 2;
        return list;
    }

    /**
     * Returns the live eventIds list. The list is read first, and the branch is chosen afterwards
     * from stateCounter + 5.
     */
    private List<String> getEventIds() {
        int zero = 2 % 2;
        int next = stateCounter + 113;
        stateIndex = next % 128;
        int parity = next % 2;
        List<String> list = eventIds;
        int after = stateCounter + 5;
        stateIndex = after % 128;
        // The list is returned only when stateCounter + 5 is even. For example, stateCounter 1
        // gives 6, which is even.
        switch (after % 2 != 0 ? 0 : 1) {
            case 1:
                return list;
            default:
                try {
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
        }
    }

    /**
     * Reads stateIndex and writes stateCounter, the reverse direction of getEventIds. For example,
     * stateIndex 78 gives 91, which is odd, so the branch that returns eventTypes is taken.
     */
    private List<String> getEventTypes() {
        int zero = 2 % 2;
        int next = stateIndex + 13;
        stateCounter = next % 128;
        switch (next % 2 == 0 ? 1 : 0) {
            case 0:
                return eventTypes;
            default:
                try {
                    ((SessionData) null).super$hashCode();
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
        }
    }

    /**
     * Returns the live pluginNames list. This is also action 2, which invokeMethod uses when a
     * matched name leaves the action at its starting value.
     */
    private List<String> getPluginNames() {
        int zero = 2 % 2;
        int next = stateIndex + 37;
        stateCounter = next % 128;
        int parity = next % 2;
        List<String> list = pluginNames;
        int after = stateCounter + 125;
        stateIndex = after % 128;
        // The second step reads the stateCounter written just before it. For example, stateIndex 0
        // gives stateCounter 37, then 37 + 125 = 162, which stores 34 and is even, so the list is
        // returned.
        switch (after % 2 != 0 ? 1 : 0) {
            case 1:
                try {
                    ((SessionData) null).super$hashCode();
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
            default:
                return list;
        }
    }

    /**
     * Returns the field as is, which is null before any store. invokeMethod calls toJson on this
     * result, so action 5 needs an earlier action 17 that stored a bundle.
     */
    private Bundle2 getPrimaryBundle() {
        int zero = 2 % 2;
        int next = stateIndex + 115;
        stateCounter = next % 128;
        int parity = next % 2;
        Bundle2 bundle = primaryBundle;
        int after = stateCounter + 11;
        stateIndex = after % 128;
        int afterParity = after % 2;
        return bundle;
    }

    /**
     * Same as getPrimaryBundle, but gated on stateCounter + 1 being even. For example,
     * stateCounter 1 gives 2, which reaches the return.
     */
    private Bundle2 getSecondaryBundle() {
        int zero = 2 % 2;
        int next = stateCounter + 1;
        stateIndex = next % 128;
        switch (next % 2 != 0 ? 91 : 4) {
            case 91:
                try {
                    ((SessionData) null).super$hashCode();
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
            default:
                {
                    Bundle2 bundle = secondaryBundle;
                    int after = stateCounter + 55;
                    stateIndex = after % 128;
                    int parity = after % 2;
                    return bundle;
                }
        }
    }

    /**
     * Both parity arms make the same addUnique call before they diverge, so the id is added or
     * skipped by addUnique's rules whatever the counter holds.
     */
    private void addSessionId(String sessionId) {
        int zero = 2 % 2;
        int next = stateIndex + 119;
        stateCounter = next % 128;
        switch (next % 2 == 0 ? 0 : 1) {
            case 1:
                addUnique(sessionId, sessionIds);
                break;
            default:
                addUnique(sessionId, sessionIds);
                try {
                    int divided = 78 / 0;
                    break;
                } catch (Throwable throwable) {
                    throw throwable;
                }
        }
    }

    /**
     * Merges every element of the argument into sessionIds in iteration order. addAllUnique
     * ignores a null argument, and each empty or already present element is skipped on its own.
     */
    private void addAllSessionIds(List<String> sessionIds) {
        int zero = 2 % 2;
        int next = stateCounter + 47;
        stateIndex = next % 128;
        switch (next % 2 != 0 ? 94 : 20) {
            case 20:
                {
                    // The parameter shadows the field here, so the field has to be named through
                    // this; swapping the two arguments would copy this object's ids into the
                    // caller's list.
                    addAllUnique(sessionIds, this.sessionIds);
                    int after = stateIndex + 71;
                    stateCounter = after % 128;
                    switch (after % 2 == 0 ? 0 : 1) {
                        case 0:
                            try {
                                int divided = 90 / 0;
                                return;
                            } catch (Throwable throwable) {
                                throw throwable;
                            }
                        default:
                            return;
                    }
                }
            default:
                addAllUnique(sessionIds, this.sessionIds);
                try {
                    ((SessionData) null).super$hashCode();
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
        }
    }

    /**
     * Adds one value to sessionTags, which toJsonObject publishes under USER_ID. The step after
     * the add reads stateCounter, which addUnique itself rewrites when the value is new, so
     * whether the value was a duplicate changes the branch taken.
     */
    private void addSessionTag(String sessionTag) {
        int zero = 2 % 2;
        int next = stateCounter + 57;
        stateIndex = next % 128;
        int parity = next % 2;
        addUnique(sessionTag, sessionTags);
        int after = stateCounter + 121;
        stateIndex = after % 128;
        switch (after % 2 != 0 ? 0 : 1) {
            case 1:
                return;
            default:
                try {
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
        }
    }

    /**
     * Merges the argument into sessionTags. The merge runs before the parity arms diverge, so it
     * happens for either value of stateIndex + 113.
     */
    private void addAllSessionTags(List<String> sessionTags) {
        int zero = 2 % 2;
        int next = stateIndex + 113;
        stateCounter = next % 128;
        switch (next % 2 == 0 ? 86 : 37) {
            case 37:
                addAllUnique(sessionTags, this.sessionTags);
                return;
            default:
                addAllUnique(sessionTags, this.sessionTags);
                try {
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
        }
    }

    /**
     * Adds one event id and returns without a branch. The last step reads stateIndex just after
     * addUnique has written it, so the final stateCounter depends on that call too.
     */
    private void addEventId(String eventId) {
        int zero = 2 % 2;
        int next = stateIndex + 21;
        stateCounter = next % 128;
        int parity = next % 2;
        addUnique(eventId, eventIds);
        int after = stateIndex + 33;
        stateCounter = after % 128;
        int afterParity = after % 2;
    }

    /**
     * Merges into eventIds. Both parity arms call addAllUnique first, and then a second check on
     * stateIndex + 115 decides the return.
     */
    private void addAllEventIds(List<String> eventIds) {
        int zero = 2 % 2;
        int next = stateCounter + 45;
        stateIndex = next % 128;
        switch (next % 2 != 0 ? 1 : 0) {
            case 0:
                addAllUnique(eventIds, this.eventIds);
                break;
            default:
                addAllUnique(eventIds, this.eventIds);
                try {
                    int divided = 5 / 0;
                    break;
                } catch (Throwable throwable) {
                    throw throwable;
                }
        }
        // stateIndex here is whatever addAllUnique left in it, not the value computed at entry,
        // since addAllUnique writes stateIndex before it iterates.
        int after = stateIndex + 115;
        stateCounter = after % 128;
        switch (after % 2 == 0 ? 64 : 66) {
            case 64:
                try {
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
            default:
                return;
        }
    }

    /**
     * Adds one event type and returns with no branch. As in addEventId, the last step reads a
     * counter that addUnique may have rewritten.
     */
    private void addEventType(String eventType) {
        int zero = 2 % 2;
        int next = stateIndex + 91;
        stateCounter = next % 128;
        int parity = next % 2;
        addUnique(eventType, eventTypes);
        int after = stateCounter + 117;
        stateIndex = after % 128;
        int afterParity = after % 2;
    }

    /**
     * Merges into eventTypes. Both steps add 35 to stateCounter, but addAllUnique writes the
     * counters in between, so the two sums can differ.
     */
    private void addAllEventTypes(List<String> eventTypes) {
        int zero = 2 % 2;
        int next = stateCounter + 35;
        stateIndex = next % 128;
        int parity = next % 2;
        addAllUnique(eventTypes, this.eventTypes);
        int after = stateCounter + 35;
        stateIndex = after % 128;
        int afterParity = after % 2;
    }

    /**
     * Adds one plugin name to the list. The counter state only decides which arm runs after the
     * add; the list changes the same way in both arms.
     */
    private void addPluginName(String pluginName) {
        int zero = 2 % 2;
        int next = stateIndex + 55;
        stateCounter = next % 128;
        switch (next % 2 == 0 ? 0 : 1) {
            case 1:
                {
                    addUnique(pluginName, pluginNames);
                    int after = stateCounter + 97;
                    stateIndex = after % 128;
                    int parity = after % 2;
                    return;
                }
            default:
                addUnique(pluginName, pluginNames);
                try {
                    ((SessionData) null).super$hashCode();
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
        }
    }

    /**
     * Merges into pluginNames. Both arms call addAllUnique before anything else, so the merge is
     * complete before the closing counter step.
     */
    private void addAllPluginNames(List<String> pluginNames) {
        int zero = 2 % 2;
        int next = stateCounter + 87;
        stateIndex = next % 128;
        switch (next % 2 != 0 ? 1 : 0) {
            case 1:
                addAllUnique(pluginNames, this.pluginNames);
                try {
                    int divided = 75 / 0;
                    break;
                } catch (Throwable throwable) {
                    throw throwable;
                }
            default:
                addAllUnique(pluginNames, this.pluginNames);
                break;
        }
        int after = stateCounter + 101;
        stateIndex = after % 128;
        int parity = after % 2;
    }

    /**
     * Only an even stateCounter + 51 reaches the store. For example, stateCounter 1 gives 52. On
     * that path a null argument falls to the return and leaves the current bundle in place, while
     * a non-null one replaces it.
     */
    private void setPrimaryBundle(Bundle2 primaryBundle) {
        int zero = 2 % 2;
        int next = stateCounter + 51;
        stateIndex = next % 128;
        if (next % 2 == 0) {
            switch (primaryBundle != null ? 1 : 0) {
                case 1:
                    {
                        int inner = stateCounter + 119;
                        stateIndex = inner % 128;
                        int parity = inner % 2;
                        this.primaryBundle = primaryBundle;
                        int after = stateCounter + 55;
                        stateIndex = after % 128;
                        switch (after % 2 != 0 ? 98 : 95) {
                            default:
                                return;
                        }
                    }
                default:
                    break;
            }
            return;
        }
        try {
            throw null;
        } catch (Throwable throwable) {
            throw throwable;
        }
    }

    private void setSecondaryBundle(Bundle2 secondaryBundle) {
        int zero = 2 % 2;
        // The null check comes before any counter step. A non-null bundle is stored whatever the
        // parity, and a null one leaves the field unchanged.
        switch (secondaryBundle != null ? 55 : 63) {
            case 55:
                {
                    int next = stateCounter + 63;
                    stateIndex = next % 128;
                    int parity = next % 2;
                    this.secondaryBundle = secondaryBundle;
                    int after = stateIndex + 121;
                    stateCounter = after % 128;
                    if (after % 2 == 0) {}
                    break;
                }
            default:
                break;
        }
        // This step runs for both null and non-null input, so a skipped store still advances
        // stateIndex.
        int last = stateCounter + 89;
        stateIndex = last % 128;
        if (last % 2 == 0) {
            return;
        }
        try {
            throw null;
        } catch (Throwable throwable) {
            throw throwable;
        }
    }

    /**
     * Reads SESSION_ID from json through optString, which returns a string even when the key is
     * missing or holds a non-string value. The result is the scalar id only; ids added to
     * sessionIds are not visible here.
     */
    private String getSessionId() {
        int zero = 2 % 2;
        int next = stateCounter + 35;
        stateIndex = next % 128;
        switch (next % 2 != 0 ? 1 : 0) {
            case 0:
                {
                    // The lookup runs before the parity test on both arms. For example,
                    // stateCounter 1 gives 36, which is even, so this arm returns the value.
                    String value = json.optString(JsonKeys.SESSION_ID);
                    int after = stateCounter + 79;
                    stateIndex = after % 128;
                    int parity = after % 2;
                    return value;
                }
            default:
                {
                    json.optString(JsonKeys.SESSION_ID);
                    try {
                        throw null;
                    } catch (Throwable throwable) {
                        throw throwable;
                    }
                }
        }
    }

    /**
     * Stores the scalar session id in json. A JSONException skips the trailing counter step, and
     * per org.json a null value removes the key instead of storing null.
     */
    private void setSessionId(String sessionId) {
        int zero = 2 % 2;
        int next = stateIndex + 93;
        stateCounter = next % 128;
        int parity = next % 2;
        try {
            json.put(JsonKeys.SESSION_ID, sessionId);
        } catch (JSONException ignored) {
            return;
        }
        int after = stateCounter + 29;
        stateIndex = after % 128;
        int afterParity = after % 2;
    }

    /**
     * Reads the scalar PLUGIN_NAME key, which is separate from the pluginNames list that
     * toJsonObject writes under the same key name in the outer object.
     */
    private String getPluginName() {
        int zero = 2 % 2;
        int next = stateCounter + 77;
        stateIndex = next % 128;
        int parity = next % 2;
        String value = json.optString(JsonKeys.PLUGIN_NAME);
        int after = stateIndex + 109;
        stateCounter = after % 128;
        int afterParity = after % 2;
        return value;
    }

    /**
     * Writes the scalar plugin name into json. A JSONException is swallowed and the method returns
     * without the second counter step.
     */
    private void setPluginName(String pluginName) {
        int zero = 2 % 2;
        int next = stateIndex + 37;
        stateCounter = next % 128;
        int parity = next % 2;
        try {
            json.put(JsonKeys.PLUGIN_NAME, pluginName);
        } catch (JSONException ignored) {
            return;
        }
        int after = stateCounter + 23;
        stateIndex = after % 128;
        int afterParity = after % 2;
    }

    /**
     * Reads the scalar USER_ID key. sessionTags is unrelated even though toJsonObject emits it
     * under the same key name in the outer object.
     */
    private String getUserId() {
        int zero = 2 % 2;
        int next = stateIndex + 49;
        stateCounter = next % 128;
        // The value is returned only when stateIndex + 49 is odd. For example, stateIndex 0 gives
        // 49.
        switch (next % 2 == 0 ? 1 : 0) {
            case 1:
                {
                    json.optString(JsonKeys.USER_ID);
                    try {
                        throw null;
                    } catch (Throwable throwable) {
                        throw throwable;
                    }
                }
            default:
                return json.optString(JsonKeys.USER_ID);
        }
    }

    /**
     * Both arms make the same put, so the stored value does not depend on parity. The arms differ
     * only in whether control stays inside the labelled block and reaches the counter step there.
     */
    private void setUserId(String userId) {
        int zero = 2 % 2;
        int next = stateCounter + 111;
        stateIndex = next % 128;
        int parity = next % 2;
        int branch = parity != 0 ? 0 : 1;
        // Breaking the label skips the inner counter step and jumps past the block, while a plain
        // break from the switch continues inside it.
        stored: {
            try {
                switch (branch) {
                    case 1:
                        {
                            json.put(JsonKeys.USER_ID, userId);
                            break;
                        }
                    default:
                        {
                            json.put(JsonKeys.USER_ID, userId);
                            break stored;
                        }
                }
            } catch (JSONException ignored) {
                return;
            }
            int after = stateCounter + 15;
            stateIndex = after % 128;
            switch (after % 2 != 0 ? 0 : 1) {
                case 1:
                    return;
                default:
                    try {
                        int divided = 90 / 0;
                        return;
                    } catch (Throwable throwable) {
                        throw throwable;
                    }
            }
        }
        try {
            ((SessionData) null).super$hashCode();
            throw null;
        } catch (Throwable throwable) {
            throw throwable;
        }
    }

    /**
     * Reads the scalar EVENT_NAME key. It has no link to the eventTypes list that toJsonObject
     * writes under that key name.
     */
    private String getEventName() {
        int zero = 2 % 2;
        int next = stateCounter + 43;
        stateIndex = next % 128;
        int parity = next % 2;
        String value = json.optString(JsonKeys.EVENT_NAME);
        int after = stateIndex + 95;
        stateCounter = after % 128;
        int afterParity = after % 2;
        return value;
    }

    /**
     * Both arms store the same value. An odd stateIndex + 11 returns right after the put; for
     * example, stateIndex 0 gives 11, which selects branch 78.
     */
    private void setEventName(String eventName) {
        int zero = 2 % 2;
        int next = stateIndex + 11;
        stateCounter = next % 128;
        int branch = next % 2 == 0 ? 13 : 78;
        try {
            switch (branch) {
                case 78:
                    {
                        json.put(JsonKeys.EVENT_NAME, eventName);
                        return;
                    }
                default:
                    {
                        json.put(JsonKeys.EVENT_NAME, eventName);
                        break;
                    }
            }
        } catch (JSONException ignored) {
            return;
        }
        try {
            int divided = 57 / 0;
            return;
        } catch (Throwable throwable) {
            throw throwable;
        }
    }

    /**
     * The CAMPAIGN lookup runs in both arms before parity matters, so only the path after the read
     * depends on stateCounter + 11.
     */
    private String getCampaign() {
        int zero = 2 % 2;
        int next = stateCounter + 11;
        stateIndex = next % 128;
        String value;
        switch (next % 2 != 0 ? 0 : 1) {
            case 1:
                value = json.optString(JsonKeys.CAMPAIGN);
                break;
            default:
                value = json.optString(JsonKeys.CAMPAIGN);
                try {
                    int divided = 87 / 0;
                    break;
                } catch (Throwable throwable) {
                    throw throwable;
                }
        }
        return value;
    }

    /**
     * Writes the scalar campaign. Only the step after a successful put depends on the parity of
     * stateCounter + 21.
     */
    private void setCampaign(String campaign) {
        int zero = 2 % 2;
        int next = stateCounter + 93;
        stateIndex = next % 128;
        int parity = next % 2;
        try {
            json.put(JsonKeys.CAMPAIGN, campaign);
        } catch (JSONException ignored) {
            return;
        }
        int after = stateCounter + 21;
        stateIndex = after % 128;
        switch (after % 2 != 0 ? 0 : 1) {
            case 0:
                try {
                    ((SessionData) null).super$hashCode();
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
            default:
                return;
        }
    }

    /**
     * Returns the json field itself, so keys a caller adds to it show up in later toJsonObject
     * output. setJson instead stores whatever JsonUtils.copy returns.
     */
    private JSONObject getJson() {
        int zero = 2 % 2;
        int next = stateIndex + 51;
        stateCounter = next % 128;
        switch (next % 2 == 0 ? 0 : 1) {
            case 1:
                return json;
            default:
                try {
                    ((SessionData) null).super$hashCode();
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
        }
    }

    /**
     * Replaces json with the result of JsonUtils.copy and so discards every scalar set so far. The
     * assignment comes before the parity switch, so it happens on both paths.
     */
    private void setJson(JSONObject json) {
        int zero = 2 % 2;
        int next = stateIndex + 71;
        stateCounter = next % 128;
        int branch = next % 2 == 0 ? 1 : 0;
        this.json = JsonUtils.copy(json);
        switch (branch) {
            case 1:
                try {
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
            default:
                {
                    int after = stateCounter + 47;
                    stateIndex = after % 128;
                    int parity = after % 2;
                    return;
                }
        }
    }

    /**
     * Both arms store the token. The even arm continues inside the labelled block, and the odd arm
     * breaks the label and goes straight to the final counter step.
     */
    private void setToken(String token) {
        int zero = 2 % 2;
        int next = stateIndex + 51;
        stateCounter = next % 128;
        int parity = next % 2;
        int branch = parity == 0 ? 1 : 0;
        stored: {
            try {
                switch (branch) {
                    case 1:
                        {
                            json.put(JsonKeys.TOKEN, token);
                            break;
                        }
                    default:
                        {
                            json.put(JsonKeys.TOKEN, token);
                            break stored;
                        }
                }
            } catch (JSONException ignored) {
                return;
            }
            try {
                throw null;
            } catch (Throwable throwable) {
                throw throwable;
            }
        }
        int after = stateIndex + 61;
        stateCounter = after % 128;
        switch (after % 2 != 0 ? 0 : 1) {
            case 0:
                return;
            default:
                try {
                    int divided = 70 / 0;
                    return;
                } catch (Throwable throwable) {
                    throw throwable;
                }
        }
    }

    /**
     * Reads the scalar TOKEN key first; only the return after the read depends on the parity of
     * stateIndex + 73.
     */
    private String getToken() {
        int zero = 2 % 2;
        int next = stateIndex + 65;
        stateCounter = next % 128;
        int parity = next % 2;
        String value = json.optString(JsonKeys.TOKEN);
        int after = stateIndex + 73;
        stateCounter = after % 128;
        switch (after % 2 == 0 ? 1 : 0) {
            case 1:
                try {
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
            default:
                return value;
        }
    }

    // Adds the value if it is non-empty and not already in the list.
    private static void addUnique(String value, List<String> target) {
        int zero = 2 % 2;
        int next = stateCounter + 71;
        // Writes stateIndex on every call, even for rejected values. Callers such as addEventId
        // read that counter straight after.
        stateIndex = next % 128;
        int parity = next % 2;
        // A null target or an empty value ends the call without a change. contains uses equals, so
        // case matters. For example, target [x] with value x stays [x], and value y gives [x, y].
        if (target != null && !TextUtils.isEmpty(value)) {
            boolean contains = target.contains(value);
            switch (!contains ? 0 : 1) {
                case 0:
                    {
                        int after = stateIndex + 91;
                        // Runs only when the value is new, so whether a value was a duplicate also
                        // changes stateCounter for the next caller.
                        stateCounter = after % 128;
                        int branch = after % 2 != 0 ? 1 : 0;
                        target.add(value);
                        switch (branch) {
                            case 0:
                                try {
                                    ((SessionData) null).super$hashCode();
                                    throw null;
                                } catch (Throwable throwable) {
                                    throw throwable;
                                }
                            default:
                                break;
                        }
                        break;
                    }
                default:
                    break;
            }
        }
    }

    /**
     * Ignores a null source. Otherwise each element goes through addUnique in turn, so duplicates
     * inside the source collapse too: [a, a, b] merged into an empty target gives [a, b].
     */
    private static void addAllUnique(List<String> from, List<String> to) {
        int zero = 2 % 2;
        if (from != null) {
            int next = stateCounter + 97;
            stateIndex = next % 128;
            if (next % 2 == 0) {
                // The iterator is made only when stateCounter + 97 is even. The branch for each
                // element is chosen again from stateIndex + 17, and addUnique runs before that
                // choice has any effect.
                Iterator<String> iterator = from.iterator();
                while (true) {
                    switch (iterator.hasNext() ? 64 : 83) {
                        case 64:
                            {
                                int step = stateIndex + 17;
                                stateCounter = step % 128;
                                switch (step % 2 == 0 ? 53 : 26) {
                                    case 26:
                                        {
                                            addUnique(iterator.next(), to);
                                            int after = stateCounter + 35;
                                            stateIndex = after % 128;
                                            switch (after % 2 != 0 ? 1 : 0) {
                                                default:
                                                    continue;
                                            }
                                        }
                                    default:
                                        addUnique(iterator.next(), to);
                                        try {
                                            throw null;
                                        } catch (Throwable throwable) {
                                            throw throwable;
                                        }
                                }
                            }
                        default:
                            // An exhausted iterator is the normal exit, so an empty source returns
                            // here straight away.
                            return;
                    }
                }
            }
            from.iterator();
            try {
                throw null;
            } catch (Throwable throwable) {
                throw throwable;
            }
        }
    }

    /**
     * Returns Boolean true when sessionIds, sessionTags or pluginNames holds an entry, and false
     * when all three are empty; eventIds and eventTypes are not checked. For example, empty ids,
     * empty tags and plugins [p] give true.
     */
    private Object getSessionTagsObject() {
        int zero = 2 % 2;
        int next = stateIndex + 119;
        stateCounter = next % 128;
        int parity = next % 2;
        boolean result = true;
        switch (parity == 0 ? 1 : 0) {
            case 1:
                {
                    sessionIds.size();
                    try {
                        throw null;
                    } catch (Throwable throwable) {
                        throw throwable;
                    }
                }
            default:
                // A non-empty sessionIds list settles the result at once, and the other lists are
                // not checked.
                switch (sessionIds.size() <= 0 ? 0 : 1) {
                    case 1:
                        break;
                    default:
                        // Reached only when there are no session ids. A non-empty sessionTags list
                        // returns true, and otherwise pluginNames decides.
                        switch (sessionTags.size() <= 0 ? 47 : 70) {
                            case 47:
                                {
                                    int after = stateCounter + 27;
                                    stateIndex = after % 128;
                                    int afterParity = after % 2;
                                    List<String> list = pluginNames;
                                    if (afterParity == 0) {
                                        if (list.size() > 0) {
                                            return result;
                                        }
                                        result = false;
                                        return result;
                                    }
                                    list.size();
                                    try {
                                        throw null;
                                    } catch (Throwable throwable) {
                                        throw throwable;
                                    }
                                }
                            default:
                                return result;
                        }
                }
                return result;
        }
    }

    /**
     * Builds a new object on every call and changes neither the lists nor json. Bundles go in
     * through toJson, and each list becomes a JSONArray only when it is non-empty, so an empty
     * list leaves its key out. For example, session ids [s1] with everything else empty give an
     * object whose only key is SESSION_ID holding [s1].
     */
    private JSONObject toJsonObject() {
        int zero = 2 % 2;
        JSONObject json = new JSONObject();
        firstPart: {
            try {
                if (primaryBundle != null) {
                    json.put(JsonKeys.PRIMARY_BUNDLE, primaryBundle.toJson());
                }
                switch (secondaryBundle != null ? 73 : 81) {
                    case 73:
                        {
                            json.put(JsonKeys.SECONDARY_BUNDLE, secondaryBundle.toJson());
                            break;
                        }
                    default:
                        break;
                }
                if (sessionIds.size() > 0) {
                    // new JSONArray wraps the list's current contents, so later adds do not reach
                    // an object that has already been returned.
                    json.put(JsonKeys.SESSION_ID, new JSONArray(sessionIds));
                }
                // An empty sessionTags list leaves the first block early. That skips its counter
                // step, but the event lists and the embedded json are still written.
                if (sessionTags.size() <= 0) {
                    break firstPart;
                }
                json.put(JsonKeys.USER_ID, new JSONArray(sessionTags));
            } catch (JSONException ignored) {
                return json;
            }
            int next = stateIndex + 13;
            stateCounter = next % 128;
            int parity = next % 2;
        }
        try {
            if (eventIds.size() > 0) {
                json.put(JsonKeys.CAMPAIGN, new JSONArray(eventIds));
            }
            if (eventTypes.size() > 0) {
                json.put(JsonKeys.EVENT_NAME, new JSONArray(eventTypes));
            }
            if (pluginNames.size() > 0) {
                json.put(JsonKeys.PLUGIN_NAME, new JSONArray(pluginNames));
            }
            // An empty this.json returns here, so the JSON key appears only when at least one
            // scalar has been set or loaded.
            switch (this.json.length() > 0 ? 0 : 1) {
                case 1:
                    return json;
                default:
                    break;
            }
        } catch (JSONException ignored) {
            return json;
        }
        int next = stateCounter + 85;
        stateIndex = next % 128;
        if (next % 2 != 0) {}
        try {
            // Stores the serialized text, not a nested object, so a reader must parse it again. A
            // failure here is ignored, and the object is returned without that key.
            json.putOpt(JsonKeys.JSON, this.json.toString());
        } catch (JSONException ignored) {
        }
        return json;
    }

    // Dispatches a call by its encoded method name to the matching accessor.
    @Override
    public final Object invokeMethod(String name, List<Object> args, CallContext context) {
        // Starts at 2, so a match that leaves action unchanged dispatches to getPluginNames. A
        // name that finds no match reaches the assignment of -1 instead.
        int action = 2;
        int zero = 2 % 2;
        // The hash only narrows the candidates. Each case then compares the full name with a
        // decoded string, so a different name with the same hash still ends at action -1. The
        // system values fed to each decode are first reduced to -1, 0 or 1 by sign comparisons, or
        // shifted, before use.
        int hashCode = name.hashCode();
        // break matched jumps past the assignment of -1 and keeps the chosen action. A plain break
        // leaves only the switch and falls onto that assignment.
        matched: {
            switch (hashCode) {
                case -1836320845:
                    {
                        int length = View.combineMeasuredStates(0, 0) + 12;
                        float complexToFloat = TypedValue.complexToFloat(0);
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        if (name.equals(decodeString("", length, false,
                                9 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 190).intern())) {
                            int next = stateIndex + 111;
                            stateCounter = next % 128;
                            int parity = next % 2;
                            action = 7;
                            break matched;
                        }
                        break;
                    }
                case -1833890347:
                    if (name.equals(decodeString("",
                            11 - (ViewConfiguration.getScrollBarSize() >> 8), false,
                            TextUtils.indexOf("", "", 0, 0) + 10, 187 - Color.argb(0, 0, 0, 0)).intern())) {
                        int next = stateCounter + 9;
                        stateIndex = next % 128;
                        int parity = next % 2;
                        action = 9;
                        break matched;
                    }
                    break;
                case -1803337567:
                    {
                        int length = 19 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                        int shift = Color.argb(0, 0, 0, 0) + 6;
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        switch (name.equals(decodeString("",
                                length, true, shift,
                                (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 190)
                                .intern()) ? 88 : 18) {
                            case 18:
                                break;
                            default:
                                {
                                    int next = stateCounter + 109;
                                    stateIndex = next % 128;
                                    int parity = next % 2;
                                    action = 27;
                                    break matched;
                                }
                        }
                        break;
                    }
                case -1712168770:
                    if (name.equals(decodeString("", Color.blue(0) + 11,
                            false, (ViewConfiguration.getTapTimeout() >> 16) + 3,
                            (ViewConfiguration.getTouchSlop() >> 8) + 190).intern())) {
                        action = 14;
                        break matched;
                    }
                    break;
                case -1409157227:
                    switch (name.equals(decodeString("",
                            View.MeasureSpec.getMode(0) + 13, true, TextUtils.getCapsMode("", 0, 0) + 12,
                            193 - ImageFormat.getBitsPerPixel(0)).intern()) ? 26 : 85) {
                        case 26:
                            action = 0;
                            break matched;
                        default:
                            break;
                    }
                    break;
                case -1362450249:
                    {
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        int tableOffset = -162387276 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
                        short start = (short) (103 - (KeyEvent.getMaxKeyCode() >> 16));
                        int charOffset = AndroidCharacter.getMirror('0') + 440365162;
                        byte key = (byte) TextUtils.getOffsetBefore("", 0);
                        float complexToFloat = TypedValue.complexToFloat(0);
                        if (name.equals(decodeMethodName(tableOffset, start, charOffset, key,
                                -19 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)).intern())) {
                            int next = stateCounter + 97;
                            stateIndex = next % 128;
                            // On a match, the parity of stateCounter + 97 picks the action here:
                            // an odd sum selects 12 and an even one selects 33.
                            action = next % 2 != 0 ? 12 : 33;
                            break matched;
                        }
                        break;
                    }
                case -1273813711:
                    {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        if (name.equals(decodeString("",
                                18 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1), true,
                                (ViewConfiguration.getKeyRepeatDelay() >> 16) + 8,
                                (ViewConfiguration.getDoubleTapTimeout() >> 16) + 192).intern())) {
                            int next = stateCounter + 91;
                            stateIndex = next % 128;
                            int parity = next % 2;
                            action = 23;
                            break matched;
                        }
                        break;
                    }
                case -1249364341:
                    if (name.equals(decodeString("", 5 - MotionEvent.axisFromString(""), false,
                            (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 6, 191 - View.MeasureSpec.getMode(0))
                            .intern())) {
                        int next = stateCounter + 93;
                        stateIndex = next % 128;
                        int parity = next % 2;
                        action = 31;
                        break matched;
                    }
                    break;
                case -1245993915:
                    switch (!name.equals(decodeString("",
                            Color.blue(0) + 17, false, Color.green(0) + 4,
                            (ViewConfiguration.getJumpTapTimeout() >> 16) + 191).intern()) ? 0 : 1) {
                        case 0:
                            break;
                        default:
                            action = 22;
                            break matched;
                    }
                    break;
                case -1190960472:
                    {
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        switch (!name.equals(decodeMethodName(-162387324
                                - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                                (short) (KeyEvent.normalizeMetaState(0) + 23),
                                AndroidCharacter.getMirror('0') + 440365161,
                                (byte) (ViewConfiguration.getJumpTapTimeout() >> 16),
                                -19 - View.combineMeasuredStates(0, 0)).intern()) ? 67 : 8) {
                            case 8:
                                action = 29;
                                break matched;
                            default:
                                break;
                        }
                        break;
                    }
                case -1099149698:
                    {
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        if (name.equals(decodeString("",
                                (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 22, true,
                                Gravity.getAbsoluteGravity(0, 0) + 2, 189 - (ViewConfiguration.getEdgeSlop() >> 16))
                                .intern())) {
                            action = 6;
                            break matched;
                        }
                        break;
                    }
                case -1091371232:
                    if (name.equals(decodeMethodName(-162387409 - (ViewConfiguration.getTapTimeout() >> 16),
                            (short) (-30 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)),
                            (ViewConfiguration.getKeyRepeatDelay() >> 16) + 440365203, (byte) Color.alpha(0),
                            View.resolveSize(0, 0) - 19).intern())) {
                        action = 8;
                        break matched;
                    }
                    break;
                case -1016025794:
                    if (name.equals(decodeString("",
                            12 - (ViewConfiguration.getScrollDefaultDelay() >> 16), true,
                            TextUtils.lastIndexOf("", '0') + 7, View.resolveSize(0, 0) + 189).intern())) {
                        action = 10;
                        break matched;
                    }
                    break;
                case -924327250:
                    if (name.equals(decodeMethodName(View.MeasureSpec.getSize(0) - 162387396, (short) (-75 - Color.green(0)),
                            440365203 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                            (byte) (android.os.Process.myTid() >> 22), -19 - (ViewConfiguration.getTapTimeout() >> 16))
                            .intern())) {
                        action = 12;
                        break matched;
                    }
                    break;
                case -905814529:
                    {
                        int tableOffset = ExpandableListView.getPackedPositionChild(0L) - 162387280;
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        short start = (short) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 119);
                        int charOffset = 440365221 - (ViewConfiguration.getScrollBarSize() >> 8);
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        if (name.equals(decodeMethodName(tableOffset, start, charOffset,
                                (byte) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                                -19 - View.resolveSize(0, 0)).intern())) {
                            action = 32;
                            break matched;
                        }
                        break;
                    }
                case -890333697:
                    if (name.equals(decodeString("",
                            ImageFormat.getBitsPerPixel(0) + 16, true,
                            15 - (ViewConfiguration.getWindowTouchSlop() >> 8), 192 - TextUtils.getOffsetAfter("", 0))
                            .intern())) {
                        action = 5;
                        break matched;
                    }
                    break;
                case -887729623:
                    {
                        int length = 11 - TextUtils.lastIndexOf("", '0', 0);
                        int shift = Color.blue(0) + 8;
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        if (name.equals(decodeString("", length, true,
                                shift, (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 191)
                                .intern())) {
                            action = 1;
                            break matched;
                        }
                        break;
                    }
                case -869156349:
                    {
                        float minVolume = AudioTrack.getMinVolume();
                        int length = 6 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                        int shift = (ViewConfiguration.getEdgeSlop() >> 16) + 2;
                        long uptimeMillis = SystemClock.uptimeMillis();
                        if (name.equals(decodeString("", length, true, shift,
                                196 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)).intern())) {
                            action = 34;
                            break matched;
                        }
                        break;
                    }
                case -747967915:
                    switch (name.equals(decodeString("",
                            (KeyEvent.getMaxKeyCode() >> 16) + 10, false,
                            (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1,
                            TextUtils.lastIndexOf("", '0') + 189).intern()) ? 91 : 87) {
                        case 87:
                            break;
                        default:
                            action = 13;
                            break matched;
                    }
                    break;
                case -333660891:
                    if (name.equals(decodeString("",
                            TextUtils.indexOf("", '0', 0, 0) + 18, false, AndroidCharacter.getMirror('0') - 40,
                            View.MeasureSpec.getMode(0) + 192).intern())) {
                        int next = stateIndex + 25;
                        stateCounter = next % 128;
                        // On a match, the parity of stateIndex + 25 picks between action 9 and
                        // action 24.
                        switch (next % 2 == 0 ? 56 : 93) {
                            case 56:
                                action = 9;
                                break;
                            default:
                                action = 24;
                                break;
                        }
                        break matched;
                    }
                    break;
                case -259609707:
                    if (name.equals(decodeString("",
                            TextUtils.getCapsMode("", 0, 0) + 19, true, -TextUtils.lastIndexOf("", '0'),
                            188 - MotionEvent.axisFromString("")).intern())) {
                        action = 28;
                        break matched;
                    }
                    break;
                case -140869031:
                    switch (name.equals(decodeString("",
                            18 - View.getDefaultSize(0, 0), true, 11 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                            193 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)).intern()) ? 80 : 93) {
                        case 80:
                            action = 20;
                            break matched;
                        default:
                            break;
                    }
                    break;
                case 20418827:
                    {
                        int tableOffset = -162387370 - KeyEvent.keyCodeFromString("");
                        short start = (short) (Color.blue(0) - 22);
                        int charOffset = TextUtils.indexOf("", "", 0, 0) + 440365221;
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        switch (name.equals(decodeMethodName(tableOffset, start, charOffset,
                                (byte) (1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                                (ViewConfiguration.getMinimumFlingVelocity() >> 16) - 19).intern()) ? 0 : 1) {
                            case 0:
                                action = 17;
                                break matched;
                            default:
                                break;
                        }
                        break;
                    }
                case 108267695:
                    if (name.equals(decodeMethodName(-162387355 - (ViewConfiguration.getScrollBarSize() >> 8),
                            (short) (-74 - KeyEvent.keyCodeFromString("")),
                            (ViewConfiguration.getWindowTouchSlop() >> 8) + 440365221,
                            (byte) View.resolveSizeAndState(0, 0, 0),
                            -19 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern())) {
                        action = 25;
                        break matched;
                    }
                    break;
                case 177098421:
                    {
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        if (name.equals(decodeString("",
                                (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 11, false,
                                9 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                                189 - (KeyEvent.getMaxKeyCode() >> 16)).intern())) {
                            int next = stateCounter + 7;
                            stateIndex = next % 128;
                            int parity = next % 2;
                            action = 15;
                            break matched;
                        }
                        break;
                    }
                case 213978610:
                    if (name.equals(decodeString("",
                            Color.argb(0, 0, 0, 0) + 22, false, 1 - (ViewConfiguration.getTapTimeout() >> 16),
                            View.getDefaultSize(0, 0) + 190).intern())) {
                        action = 18;
                        break matched;
                    }
                    break;
                case 779164621:
                    {
                        float minVolume = AudioTrack.getMinVolume();
                        if (name.equals(decodeString("",
                                (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 18, false,
                                ExpandableListView.getPackedPositionGroup(0L) + 11,
                                (ViewConfiguration.getTapTimeout() >> 16) + 193).intern())) {
                            int next = stateCounter + 29;
                            stateIndex = next % 128;
                            // On a match, the parity of stateCounter + 29 picks the action value,
                            // so the same name can lead to different calls.
                            action = next % 2 != 0 ? 55 : 19;
                            break matched;
                        }
                        break;
                    }
                case 801466981:
                    {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        switch (!name.equals(decodeString("",
                                14 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1), true,
                                8 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                186 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)).intern()) ? 0 : 1) {
                            case 1:
                                action = 11;
                                break matched;
                            default:
                                break;
                        }
                        break;
                    }
                case 1195083870:
                    {
                        int tableOffset = -162387382 - ExpandableListView.getPackedPositionType(0L);
                        short start = (short) (-37 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                        int charOffset = 440365203 - TextUtils.getTrimmedLength("");
                        byte key = (byte) View.MeasureSpec.getMode(0);
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        if (name.equals(decodeMethodName(tableOffset, start, charOffset, key,
                                -18 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)).intern())) {
                            action = 16;
                            break matched;
                        }
                        break;
                    }
                case 1323380041:
                    {
                        int tableOffset = TextUtils.lastIndexOf("", '0') - 162387420;
                        short start = (short) (TextUtils.lastIndexOf("", '0') - 22);
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        if (name.equals(decodeMethodName(tableOffset, start,
                                440365210 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                                (byte) TextUtils.indexOf("", "", 0, 0),
                                (ViewConfiguration.getScrollBarFadeDuration() >> 16) - 19).intern())) {
                            // The only case that sets no action, so a match here dispatches with
                            // the starting value 2.
                            break matched;
                        }
                        break;
                    }
                case 1340011123:
                    {
                        int length = 11 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        if (name.equals(decodeString("", length, false,
                                12 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                                Color.red(0) + 192).intern())) {
                            action = 3;
                            break matched;
                        }
                        break;
                    }
                case 1345250484:
                    {
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        if (name.equals(decodeMethodName((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)
                                - 162387303, (short) (TextUtils.indexOf("", '0', 0, 0) + 65),
                                423588005 - Color.rgb(0, 0, 0), (byte) (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                (ViewConfiguration.getTouchSlop() >> 8) - 19).intern())) {
                            action = 30;
                            break matched;
                        }
                        break;
                    }
                case 1939710523:
                    if (name.equals(decodeMethodName(Gravity.getAbsoluteGravity(0, 0) - 162387339,
                            (short) (-25 - (ViewConfiguration.getScrollDefaultDelay() >> 16)),
                            (byte) KeyEvent.getModifierMetaStateMask() + 440365210, (byte) View.getDefaultSize(0, 0),
                            Color.argb(0, 0, 0, 0) - 19).intern())) {
                        action = 26;
                        break matched;
                    }
                    break;
                case 2108820561:
                    if (name.equals(decodeString("",
                            (KeyEvent.getMaxKeyCode() >> 16) + 17, true,
                            (ViewConfiguration.getScrollDefaultDelay() >> 16) + 5, TextUtils.indexOf("", '0', 0) + 192)
                            .intern())) {
                        int next = stateCounter + 83;
                        stateIndex = next % 128;
                        int parity = next % 2;
                        action = 21;
                        break matched;
                    }
                    break;
                case 2109208793:
                    {
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        float complexToFloat = TypedValue.complexToFloat(0);
                        if (name.equals(decodeString("",
                                (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 15, false,
                                6 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                ExpandableListView.getPackedPositionType(0L) + 188).intern())) {
                            action = 4;
                            break matched;
                        }
                        break;
                    }
                default:
                    break;
            }
            // Reached through any plain break: either the hash matched no case or the full name
            // differed from the decoded string. Either way the final switch returns null.
            action = -1;
        }
        // Getters return their value directly. Adders and setters break out, and the method then
        // returns null. Every adder and setter reads only the first argument, through getArg.
        switch (action) {
            case 0:
                return getSessionIds();
            case 1:
                return getSessionTags();
            case 2:
                return getPluginNames();
            case 3:
                return getEventTypes();
            case 4:
                return getEventIds();
            case 5:
                // Needs a primary bundle stored earlier through action 17, because toJson is
                // called on the field directly.
                return getPrimaryBundle().toJson();
            case 6:
                // Needs a secondary bundle stored earlier through action 18, for the same reason
                // as action 5.
                return getSecondaryBundle().toJson();
            case 7:
                addSessionId(getArg(args, 0, String.class));
                break;
            case 8:
                // The first argument is passed on as a List. addAllUnique then ignores a null list
                // and skips empty or duplicate elements.
                addAllSessionIds(getArg(args, 0, List.class));
                break;
            case 9:
                addSessionTag(getArg(args, 0, String.class));
                break;
            case 10:
                addAllSessionTags(getArg(args, 0, List.class));
                break;
            case 11:
                addEventId(getArg(args, 0, String.class));
                break;
            case 12:
                addAllEventIds(getArg(args, 0, List.class));
                break;
            case 13:
                addEventType(getArg(args, 0, String.class));
                break;
            case 14:
                addAllEventTypes(getArg(args, 0, List.class));
                break;
            case 15:
                addPluginName(getArg(args, 0, String.class));
                break;
            case 16:
                addAllPluginNames(getArg(args, 0, List.class));
                break;
            case 17:
                // The first argument must be an Integer. It is unboxed and passed to
                // Bundle2.fromId, and the setter ignores a null result.
                setPrimaryBundle(Bundle2.fromId(getArg(args, 0, Integer.class).intValue()));
                break;
            case 18:
                setSecondaryBundle(Bundle2.fromId(getArg(args, 0, Integer.class).intValue()));
                break;
            case 19:
                setSessionId(getArg(args, 0, String.class));
                break;
            case 20:
                return getSessionId();
            case 21:
                setUserId(getArg(args, 0, String.class));
                break;
            case 22:
                return getUserId();
            case 23:
                setPluginName(getArg(args, 0, String.class));
                break;
            case 24:
                return getPluginName();
            case 25:
                setEventName(getArg(args, 0, String.class));
                break;
            case 26:
                return getEventName();
            case 27:
                setCampaign(getArg(args, 0, String.class));
                break;
            case 28:
                return getCampaign();
            case 29:
                return getJson();
            case 30:
                // Replaces every scalar field at once with the result of JsonUtils.copy of the
                // argument.
                setJson(getArg(args, 0, JSONObject.class));
                break;
            case 31:
                return getToken();
            case 32:
                setToken(getArg(args, 0, String.class));
                break;
            case 33:
                // Returns the Boolean from getSessionTagsObject, which says whether any session
                // id, tag or plugin name is stored.
                return getSessionTagsObject();
            case 34:
                // Returns a newly built object each time; repeated calls do not share state.
                return toJsonObject();
            default:
                break;
        }
        return null;
    }

    // Decodes a string: offsets each char, rotates by the shift and optionally reverses it.
    private static String decodeString(String encodedString, int len, boolean reverse, int shift, int offset) {
        char[] encodedChars = encodedString != null ? encodedString.toCharArray() : null;
        // DecodeState's static index, current and shift are shared by every caller, so the whole
        // decode holds its lock. Without it, concurrent calls would overwrite each other's index
        // between steps.
        synchronized (DecodeState.lock) {
            char[] decodedChars = new char[len];
            DecodeState.index = 0;
            while (DecodeState.index < len) {
                DecodeState.current = encodedChars[DecodeState.index];
                // Each output char is the input char plus offset, minus decodeKey on the next
                // line, in char arithmetic, so results wrap within 16 bits instead of going
                // negative.
                decodedChars[DecodeState.index] = (char) (DecodeState.current + offset);
                decodedChars[DecodeState.index] -= decodeKey;
                DecodeState.index++;
            }
            // Rotates left by shift, moving the first shift chars to the end. For example, abcde
            // with shift 2 becomes cdeab. A shift larger than len makes arraycopy throw, and a
            // zero or negative shift skips the rotation.
            if (shift > 0) {
                DecodeState.shift = shift;
                char[] reversedStr = new char[len];
                // Works from a copy because the two arraycopy calls write into decodedChars while
                // reading the original order.
                System.arraycopy(decodedChars, 0, reversedStr, 0, len);
                System.arraycopy(reversedStr, 0, decodedChars, len - DecodeState.shift, DecodeState.shift);
                System.arraycopy(reversedStr, DecodeState.shift, decodedChars, 0, len - DecodeState.shift);
            }
            // Without reverse the rotated chars are returned as they are. With it, they are
            // emitted back to front, so cdeab becomes baedc.
            if (!reverse) {
                return new String(decodedChars);
            }
            char[] finalStr = new char[len];
            DecodeState.index = 0;
            while (DecodeState.index < len) {
                finalStr[DecodeState.index] = decodedChars[(len - DecodeState.index) - 1];
                DecodeState.index++;
            }
            return new String(finalStr);
        }
    }

    // Decodes a string from the byte or short table, each char built from the previous one.
    private static String decodeMethodName(int encodedStringOffset, short start, int offset, byte key, int previous) {
        // DecodeState4 holds position, key, current and previous char in static fields, so the
        // lock keeps concurrent decodes from mixing their positions.
        synchronized (DecodeState4.lock) {
            int typeLenSomething = 0;
            StringBuilder name = new StringBuilder();
            // num is the output length, unless it equals -1. In that case the length comes from
            // the table entry at decodeOffset + encodedStringOffset plus decodeShift, narrowed to
            // byte or short.
            int num = previous + decodeShift;
            boolean isCompressed;
    
            if (num == -1) {
                isCompressed = true;
            } else {
                isCompressed = false;
            }
    
            if (isCompressed) {
                if (byteTable != null) {
                    num = (byte) (byteTable[decodeOffset + encodedStringOffset] + decodeShift);
                } else {
                    num = (short) (shortTable[decodeOffset + encodedStringOffset] + decodeShift);
                }
            }
    
            // A length of zero or below returns an empty builder, with no table read.
            if (num > 0) {
                typeLenSomething = (isCompressed ? 1 : 0);
                // Entries are read backward from this index for num - 1 chars. When the length
                // came from the table, the extra 1 makes the read stop one past the length entry.
                // For example, with num 4 the indexes read are base + 3, base + 2 and base + 1.
                DecodeState4.pos = (((encodedStringOffset + num) - 2) + decodeOffset) + typeLenSomething;
                DecodeState4.key = key;
                // The first char comes from offset plus decodeSalt alone, which is why the loop
                // counter starts at 1.
                DecodeState4.current = (char) (offset + decodeSalt);
                name.append(DecodeState4.current);
                DecodeState4.previous = DecodeState4.current;
                DecodeState4.counter = 1;
                while (DecodeState4.counter < num) {
                    if (byteTable != null) {
                        // Each later char is the previous char plus the table entry plus start,
                        // narrowed and then XORed with key, so the chars form a running sum. For
                        // example, a previous char a (97) and a term of 2 give c.
                        DecodeState4.current = (char) (DecodeState4.previous + ((byte) (byteTable[DecodeState4.pos--] + start) ^ DecodeState4.key));
                    } else {
                        DecodeState4.current = (char) (DecodeState4.previous + ((short) (shortTable[DecodeState4.pos--] + start) ^ DecodeState4.key));
                    }
                    name.append(DecodeState4.current);
                    DecodeState4.previous = DecodeState4.current;
                    DecodeState4.counter++;
                }
            }
            return name.toString();
        }
    }

    /**
     * Calls the inherited hashCode through super under a private name, bypassing any override
     * further down the hierarchy.
     */
    private int super$hashCode() {
        return super.hashCode();
    }
}

/*
 * Expression node that evaluates a map of named child expressions into a JSONObject. The
 * constructor stores each child under its key as returned by Encoder.encode. evaluate resolves
 * each child with the caller's scope and bridgeCall and puts the resulting value under that key,
 * and toString renders the same map using literals produced by decodeLiteral. Equality and hashing
 * depend only on the child map. decodeLiteral rebuilds text from byteTable or shortTable under a
 * shared lock, shifted by the static offsets.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ObjectExpression extends Expression {

    /**
     * Read only when byteTable is null; byteTable is checked first at every lookup.
     */
    private static short[] shortTable;
    /**
     * tableOffset, lengthOffset and charOffset are added in decodeLiteral to the caller-supplied
     * index, length and first char.
     */
    private static int tableOffset = -1117361102;
    private static int lengthOffset = 35;
    private static int charOffset = -712269078;
    private static byte[] byteTable = {};

    /**
     * Keys are the encoded forms, so the JSON output and toString both use encoded keys; HashMap
     * gives no fixed iteration order.
     */
    private Map<String, Expression> children = new HashMap();

    /**
     * If Encoder.encode maps two source keys to the same value, the later one in the source map's
     * iteration overwrites the earlier.
     */
    public ObjectExpression(Map<String, Expression> children, Context2 context) {
        super(context);
        Iterator<String> keys = children.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            this.children.put(Encoder.encode(key), children.get(key));
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // An opening literal comes first. Each entry then gets a separator (skipped before the
        // first), a key prefix, the key, a key suffix and the child's toString, and a closing
        // literal ends the text.
        sb.append(decodeLiteral(Gravity.getAbsoluteGravity(0, 0) + 1117361126,
                (short) ExpandableListView.getPackedPositionType(0L), 712269201 - KeyEvent.keyCodeFromString(""),
                (byte) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                (ViewConfiguration.getDoubleTapTimeout() >> 16) - 34).intern());
        boolean first = true;
        for (String key : this.children.keySet()) {
            if (!first) {
                sb.append(decodeLiteral(1117361126 - ExpandableListView.getPackedPositionType(0L),
                        (short) ExpandableListView.getPackedPositionGroup(0L),
                        (ViewConfiguration.getWindowTouchSlop() >> 8) + 712269122,
                        (byte) TextUtils.indexOf("", ""), -33 - (KeyEvent.getMaxKeyCode() >> 16)).intern());
            }
            first = false;
            // These literal arguments are recomputed from platform calls for every entry and
            // passed straight to decodeLiteral, which picks the table slice from them.
            int keyPrefixIndex = (ViewConfiguration.getFadingEdgeLength() >> 16) + 1117361127;
            short keyPrefixShift = (short) (ViewConfiguration.getLongPressTimeout() >> 16);
            float complexToFloat = TypedValue.complexToFloat(0);
            int keyPrefixChar = 712269112 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
            byte keyPrefixXor = (byte) Color.blue(0);
            float scrollFriction = ViewConfiguration.getScrollFriction();
            sb.append(decodeLiteral(keyPrefixIndex, keyPrefixShift, keyPrefixChar, keyPrefixXor,
                    (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 35).intern());
            sb.append(key);
            float minVolume = AudioTrack.getMinVolume();
            int keySuffixIndex = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 1117361127;
            short keySuffixShift = (short) (MotionEvent.axisFromString("") + 1);
            long elapsedRealtime = SystemClock.elapsedRealtime();
            float maxVolume = AudioTrack.getMaxVolume();
            sb.append(decodeLiteral(keySuffixIndex, keySuffixShift,
                    712269113 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                    (byte) (1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)),
                    -31 - KeyEvent.getDeadChar(0, 0)).intern());
            // Uses the child's toString, so nested objects render recursively.
            sb.append(this.children.get(key));
        }
        sb.append(decodeLiteral(1117361130 - TextUtils.getOffsetAfter("", 0),
                (short) (ViewConfiguration.getKeyRepeatDelay() >> 16),
                712269203 - KeyEvent.getDeadChar(0, 0),
                (byte) (ViewConfiguration.getWindowTouchSlop() >> 8),
                (ViewConfiguration.getScrollBarFadeDuration() >> 16) - 34).intern());
        return sb.toString();
    }

    @Override
    public final EvalResult evaluate(ExecutionScope scope, BridgeCall bridgeCall) {
        // Each child is fully resolved, so a child that yields a deferred Expression is unwound
        // before its value is stored.
        JSONObject result = new JSONObject();
        Iterator<String> keys = this.children.keySet().iterator();
        // The outer loop runs only once: the method returns as soon as the iterator is exhausted.
        while (true) {
            while (keys.hasNext()) {
                String innerArrayKey = keys.next();
                EvalResult value = this.children.get(innerArrayKey).resolve(scope, bridgeCall);
                // A JSONException from put is logged with the bridge call's tag, a decoded message
                // and describe(). That key is then left out, and evaluation continues with the
                // remaining children.
                try {
                    result.put(innerArrayKey, value.getValue());

                } catch (JSONException e) {
                    Logger2.log(bridgeCall.getTag(),
                            decodeLiteral(1117361102 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                    (short) (ImageFormat.getBitsPerPixel(0) + 1),
                                    712269147 - (ViewConfiguration.getEdgeSlop() >> 16),
                                    (byte) (android.os.Process.getGidForName("") + 1),
                                    (ViewConfiguration.getWindowTouchSlop() >> 8) - 10).intern() + describe(),
                            e);
                }
            }
            // An empty child map yields an empty JSONObject.
            return new EvalResult(result);
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ObjectExpression that = (ObjectExpression) o;

        // Context is ignored, so two nodes with equal encoded keys and equal child expressions are
        // equal regardless of context. hashCode uses the same map, which keeps the two methods
        // consistent.
        return children != null ? children.equals(that.children) : that.children == null;

    }

    @Override
    public final int hashCode() {
        return children != null ? children.hashCode() : 0;
    }

    // Decodes an obfuscated string literal from the lookup tables.
    private static String decodeLiteral(int tableIndex, short keyShift, int firstChar, byte xorKey, int lengthBase) {
        String result;
        // LiteralCipherState fields are static and shared, so the whole decode runs under its
        // lock.
        synchronized (LiteralCipherState.lock) {
            StringBuilder builder = new StringBuilder();
            // For example, lengthBase -34 gives length 1, so only the first char is emitted and no
            // table entry is read. A sum of exactly -1 means the length is stored in the table at
            // tableOffset + tableIndex.
            int length = lengthBase + lengthOffset;
            boolean lengthFromTable = length == -1;
            if (lengthFromTable) {
                if (byteTable != null) {
                    // The stored length is also shifted by lengthOffset, and the later start
                    // position moves one further to step past this entry.
                    length = (byte) (byteTable[tableOffset + tableIndex] + lengthOffset);
                } else {
                    length = (short) (shortTable[tableOffset + tableIndex] + lengthOffset);
                }
            }
            // A zero or negative length returns an empty string.
            if (length > 0) {
                // Reading starts at the computed end of the slice and walks backwards, one entry
                // for each char after the first.
                LiteralCipherState.position = tableIndex + length - 2 + tableOffset + (lengthFromTable ? 1 : 0);
                LiteralCipherState.key = xorKey;
                LiteralCipherState.current = (char) (firstChar + charOffset);
                builder.append(LiteralCipherState.current);
                LiteralCipherState.previous = LiteralCipherState.current;
                LiteralCipherState.count = 1;
                while (LiteralCipherState.count < length) {
                    if (byteTable != null) {
                        byte tableByte = byteTable[LiteralCipherState.position--];
                        // Each char is the previous char plus (entry + keyShift) XOR key, so the
                        // deltas accumulate and one wrong entry shifts every later char.
                        LiteralCipherState.current = (char) (LiteralCipherState.previous
                                + ((byte) (tableByte + keyShift) ^ LiteralCipherState.key));
                    } else {
                        short tableShort = shortTable[LiteralCipherState.position--];
                        LiteralCipherState.current = (char) (LiteralCipherState.previous
                                + ((short) (tableShort + keyShift) ^ LiteralCipherState.key));
                    }
                    builder.append(LiteralCipherState.current);
                    LiteralCipherState.previous = LiteralCipherState.current;
                    LiteralCipherState.count++;
                }
            }
            result = builder.toString();
        }
        return result;
    }

}

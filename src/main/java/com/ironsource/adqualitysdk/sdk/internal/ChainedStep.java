/*
 * Runs a loop built from four parts. primary runs once to start, secondary is tested before each
 * pass, next is the body, and fallback runs after each body pass that yields no value. execute
 * drives the loop, and runStep turns a missing part into a no-op. equals and hashCode compare all
 * four parts. toString interleaves the parts with literal fragments that decodeString rebuilds
 * from static tables under a shared lock.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

public final class ChainedStep extends BaseHandler {
    /**
     * Used by decodeString only while byteTable is null; a non-null byte table always takes
     * precedence.
     */
    private static short[] shortTable;
    private static int tempIndex = 0;
    private static int tempState = 1;
    /**
     * Added to startPosition to turn it into an index into whichever table is active.
     */
    private static int keyOffset = 725581750;
    /**
     * Added to lengthDelta. A sum of -1 means the length is read from the table itself.
     */
    private static int lengthOffset = 2;
    /**
     * Added to firstChar to give the first decoded character.
     */
    private static int charOffset = -1499822793;
    private static byte[] byteTable = {};
    /**
     * The fields accept null, but execute dereferences secondary and next without a check, so both
     * must be set before execute runs.
     */
    private Expression primary;
    private Expression secondary;
    private Expression fallback;
    private BaseHandler next;

    public ChainedStep(Expression primary, Expression secondary, Expression fallback, BaseHandler next) {
        this.primary = primary;
        this.secondary = secondary;
        this.fallback = fallback;
        this.next = next;
    }

    @Override
    public final ResponseHolder execute(RequestContext context, BridgeCall bridgeCall) {
        int zero = 2 % 2;
        int tick = tempIndex + 65;
        tempState = tick % 128;
        int tickParity = tick % 2;
        // The start step's result is ignored; it runs only for its effect on the context.
        runStep(this.primary, context, bridgeCall);
        while (true) {
            // The condition is resolved again on every pass. The loop ends only when it stops
            // matching, or when the body returns a value or a final result.
            if (this.secondary.resolve(context, bridgeCall).isMatch()) {
                ResponseHolder result = this.next.execute(context, bridgeCall);
                if (!result.hasValue()) {
                    // A final result without a value is handed back unchanged, which ends the loop
                    // early.
                    if (result.isFinal()) {
                        return result;
                    }
                    // The step part runs after each body pass that did not end the loop, before
                    // the condition is checked again.
                    runStep(this.fallback, context, bridgeCall);
                    int loopTick = tempState + 63;
                    tempIndex = loopTick % 128;
                    int loopParity = loopTick % 2;
                    continue;
                }
            }
            // Reached when the condition no longer matches or the body returned a value. Both
            // cases give an empty holder, so the body's value is not passed up.
            return new ResponseHolder(null);
        }
    }

    private static ResponseHolder runStep(Expression expr, RequestContext context, BridgeCall bridge) {
        int zero = 2 % 2;
        int tick = tempIndex + 113;
        tempState = tick % 128;
        int tickParity = tick % 2;
        // A null step does nothing and yields an empty holder, which lets primary and fallback be
        // omitted.
        if (expr != null) {
            return expr.resolve(context, bridge);
        }
        ResponseHolder empty = new ResponseHolder(null);
        int tick2 = tempState + 15;
        tempIndex = tick2 % 128;
        int tick2Parity = tick2 % 2;
        return empty;
    }

    @Override
    public final String toString() {
        int zero = 2 % 2;
        StringBuilder sb = new StringBuilder();
        sb.append(decodeString((ViewConfiguration.getKeyRepeatTimeout() >> 16) - 725581750,
                (short) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) - 84),
                (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1499822895,
                (byte) (100 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)),
                3 - (ViewConfiguration.getScrollBarSize() >> 8)).intern());
        // A null primary or fallback is skipped. secondary and next are appended as they are, so a
        // null one prints as null.
        if (this.primary != null) {
            sb.append(this.primary);
            int tick = tempState + 123;
            tempIndex = tick % 128;
            int tickParity = tick % 2;
        }
        float length = PointF.length(0.0F, 0.0F);
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        // PointF.length(0, 0) is 0, so its sign adds 0 and startPosition becomes -725581746, which
        // keyOffset turns into table index 4. The other decode arguments come from platform calls
        // on fixed inputs in the same way.
        int startPosition = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) - 725581746;
        short step = (short) (-119 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
        int firstChar = TextUtils.indexOf("", '0', 0) + 1499822853;
        byte xorKey = (byte) (-113 - (ViewConfiguration.getTapTimeout() >> 16));
        float complexToFloat = TypedValue.complexToFloat(0);
        sb.append(decodeString(startPosition, step, firstChar, xorKey,
                complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1).intern());
        sb.append(this.secondary);
        long globalActionKeyTimeout2 = ViewConfiguration.getGlobalActionKeyTimeout();
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        sb.append(decodeString(-725581745 - (globalActionKeyTimeout2 < 0L ? -1 : globalActionKeyTimeout2 == 0L ? 0 : 1),
                (short) (-119 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)),
                1499822852 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                (byte) (-113 - View.MeasureSpec.getSize(0)), -1 - ExpandableListView.getPackedPositionChild(0L))
                .intern());
        if (this.fallback != null) {
            int tick = tempIndex + 63;
            tempState = tick % 128;
            int tickParity = tick % 2;
            sb.append(this.fallback);
        }
        return sb.append(decodeString(-725581745 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                (short) (View.MeasureSpec.getMode(0) + 21),
                1499822834 - (ViewConfiguration.getMinimumFlingVelocity() >> 16), (byte) (-6 - Color.red(0)),
                ExpandableListView.getPackedPositionGroup(0L)).intern()).append(this.next).toString();
    }

    @Override
    public final boolean equals(Object o) {
        int zero = 2 % 2;
        if (this == o) {
            int tick = tempIndex + 87;
            tempState = tick % 128;
            int tickParity = tick % 2;
            return true;
        }
        if (o != null) {
            int tick = tempIndex + 109;
            tempState = tick % 128;
            if (tick % 2 == 0) {
                Class<?> ownClass = getClass();
                Class<?> otherClass = o.getClass();
                int trap = 72 / 0;
                if (ownClass != otherClass) {
                    return false;
                }
            } else if (getClass() != o.getClass()) {
                return false;
            }
            // Each part is compared null-aware: two nulls are equal, and a null and a non-null are
            // not.
            ChainedStep that = (ChainedStep) o;
            if (this.primary != null ? !this.primary.equals(that.primary) : that.primary != null) {
                int primaryTick = tempIndex + 115;
                tempState = primaryTick % 128;
                if (primaryTick % 2 != 0) {
                    return false;
                }
                ((ChainedStep) null).superHashCode();
                throw null;
            }
            if (this.secondary != null ? !this.secondary.equals(that.secondary) : that.secondary != null) {
                return false;
            }
            if (this.fallback != null ? !this.fallback.equals(that.fallback) : that.fallback != null) {
                return false;
            }
            // Once the first three parts match, comparing the last part gives the result directly.
            if (this.next != null) {
                int nextTick = tempState + 29;
                tempIndex = nextTick % 128;
                int nextParity = nextTick % 2;
                return this.next.equals(that.next);
            }
            if (that.next == null) {
                int endTick = tempIndex + 125;
                tempState = endTick % 128;
                int endParity = endTick % 2;
                int finalTick = tempIndex + 35;
                tempState = finalTick % 128;
                if (finalTick % 2 == 0) {
                    int trap = 46 / 0;
                    return true;
                }
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int zero = 2 % 2;
        int tick = tempState + 101;
        tempIndex = tick % 128;
        if (tick % 2 != 0) {
            throw null;
        }
        int primaryHash;
        if (this.primary != null) {
            int primaryTick = tempState + 85;
            tempIndex = primaryTick % 128;
            int primaryParity = primaryTick % 2;
            primaryHash = this.primary.hashCode();
        } else {
            primaryHash = 0;
        }
        // Combines the four parts with the multiplier 31, counting a null part as 0. For part
        // hashes 1, 2, 3 and 4 the result is ((1*31 + 2)*31 + 3)*31 + 4 = 31810.
        int result = primaryHash * 31;
        int secondaryHash;
        if (this.secondary != null) {
            int secondaryTick = tempState + 23;
            tempIndex = secondaryTick % 128;
            if (secondaryTick % 2 != 0) {
                this.secondary.hashCode();
                throw null;
            }
            secondaryHash = this.secondary.hashCode();
        } else {
            secondaryHash = 0;
        }
        return ((result + secondaryHash) * 31 + (this.fallback != null ? this.fallback.hashCode() : 0)) * 31
                + (this.next != null ? this.next.hashCode() : 0);
    }

    // Rebuilds an obfuscated string by walking the lookup table backwards from the start position.
    private static String decodeString(int startPosition, short step, int firstChar, byte xorKey, int lengthDelta) {
        String decoded;
        // Position, key and previous character are shared statics, so the lock keeps concurrent
        // decodes from mixing them.
        synchronized (DecodeState.LOCK) {
            StringBuilder sb = new StringBuilder();
            // With lengthOffset 2, a lengthDelta of 3 gives five characters. A delta of -3 gives
            // -1, which switches to reading the length from the table entry at startPosition +
            // keyOffset.
            int length = lengthDelta + lengthOffset;
            boolean lengthFromTable = length == -1;
            if (lengthFromTable) {
                if (byteTable != null) {
                    length = (byte) (byteTable[keyOffset + startPosition] + lengthOffset);
                } else {
                    length = (short) (shortTable[keyOffset + startPosition] + lengthOffset);
                }
            }
            // A length of zero or below yields the empty string.
            if (length > 0) {
                // Reading starts at the far end and moves down. For five characters from
                // startPosition s, the reads run from s + keyOffset + 3 down to s + keyOffset.
                // When the length came from the table, the start moves up by one so the length
                // entry itself is skipped.
                DecodeState.position = startPosition + length - 2 + keyOffset + (lengthFromTable ? 1 : 0);
                DecodeState.key = xorKey;
                // The first character comes straight from firstChar and consumes no table entry.
                DecodeState.current = (char) (firstChar + charOffset);
                sb.append(DecodeState.current);
                DecodeState.previous = DecodeState.current;
                DecodeState.index = 1;
                while (DecodeState.index < length) {
                    if (byteTable != null) {
                        byte value = byteTable[DecodeState.position--];
                        // Each table value plus step is cut to a byte, XORed with the key and
                        // added to the previous character. A wrong entry therefore shifts every
                        // character after it.
                        DecodeState.current = (char) (DecodeState.previous + ((byte) (value + step) ^ DecodeState.key));
                    } else {
                        short value = shortTable[DecodeState.position--];
                        DecodeState.current = (char) (DecodeState.previous + ((short) (value + step) ^ DecodeState.key));
                    }
                    sb.append(DecodeState.current);
                    DecodeState.previous = DecodeState.current;
                    DecodeState.index++;
                }
            }
            decoded = sb.toString();
        }
        return decoded;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}

/*
 * Applies an ad-quality segment to the manager's segment sender once the manager has started.
 * Before that, it logs an error whose tag and message are built by decodeString and returns
 * without keeping the segment. When the segment sender is null, the segment is dropped without a
 * log. decodeString shifts each char by offset minus charOffset, optionally rotates the result
 * left, then optionally reverses it, under a shared DecodeState lock.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.ironsource.adqualitysdk.sdk.ISAdQualitySegment;

final class SegmentTask extends Task2 {

    private static int flowCounter = 0;
    private static int flowSeed = 1;
    /**
     * Subtracted from every char in decodeString after the caller's offset is added.
     */
    private static int charOffset = 10;

    /**
     * The manager and segment captured when the task was created; onStart reads them later,
     * possibly on another thread.
     */
    private AdQualityManager val$manager;
    private ISAdQualitySegment val$segment;

    SegmentTask(AdQualityManager manager, ISAdQualitySegment segment) {
        this.val$manager = manager;
        this.val$segment = segment;
    }

    @Override
    public final void onStart() {
        int zero = 2 % 2;
        int i = flowCounter + 35;
        flowSeed = i % 128;
        switch (i % 2 == 0 ? 1 : 0) {
            case 1:
                AdQualityManager.isStarted(this.val$manager);
                ((SegmentTask) null).superHashCode();
                throw null;
            default:
                // An unstarted manager ends the task here, so a segment set this early is not kept
                // for later.
                if (!AdQualityManager.isStarted(this.val$manager)) {
                    int i2 = flowCounter + 9;
                    flowSeed = i2 % 128;
                    int i3 = i2 % 2;
                    // Color.rgb(0, 0, 0) is 0xFF000000, i.e. -16777216, so the length argument
                    // works out to 12. The arguments are offset, reverse flag, rotation, encoded
                    // string and length, in that order.
                    String s = decodeString(103 - TextUtils.indexOf("", '0', 0), false, 2 - (android.os.Process.myPid() >> 22), "", Color.rgb(0, 0, 0) + 16777228).intern();
                    long currentThread = SystemClock.currentThreadTimeMillis();
                    // The comparison yields 1 for any thread CPU time of 0 or more, giving an
                    // offset of 98. The reverse flag is true for the message, unlike the tag.
                    AdQualityLogger.logError(s,
                            decodeString((currentThread < -1L ? -1 : currentThread == -1L ? 0 : 1) + 97, true, (byte) KeyEvent.getModifierMetaStateMask() + 14, "", 103 - AndroidCharacter.getMirror('0')).intern());
                    int i4 = flowSeed + 13;
                    flowCounter = i4 % 128;
                    int i5 = i4 % 2;
                    return;
                }
                // 7 and 30 are only branch labels; 7 means a segment sender exists.
                switch (AdQualityManager.getSegmentSender(this.val$manager) != null ? 7 : 30) {
                    case 7:
                        AdQualityManager.getSegmentSender(this.val$manager).setSegment(this.val$segment);
                        break;
                    default:
                        break;
                }
                return;
        }
    }

    // Decodes an obfuscated string constant.
    private static String decodeString(int offset, boolean reverse, int rotation, String encoded, int length) {
        // A null encoded string leaves dataStr null, so any positive length then fails on the
        // first index. The encoded string must hold at least length chars.
        boolean flag = encoded == null;
        char[] dataStr;
        switch (flag ? 1 : 0) {
            case 0:
                dataStr = encoded.toCharArray();
                break;
            default:
                dataStr = null;
        }
        char[] chars;
        // DecodeState's fields are shared scratch state, so the lock stops concurrent decodes from
        // clobbering the loop index.
        synchronized (DecodeState.lock) {
            chars = new char[length];
            DecodeState.index = 0;
            while (DecodeState.index < length) {
                DecodeState.current = dataStr[DecodeState.index];
                // Each char becomes encoded + offset - 10, wrapped to 16 bits. For example, 65
                // with offset 104 gives 159.
                chars[DecodeState.index] = (char) (DecodeState.current + offset);
                chars[DecodeState.index] = (char) (chars[DecodeState.index] - charOffset);
                DecodeState.index++;
            }
            boolean rotate = rotation > 0;
            switch (rotate ? 1 : 0) {
                case 0:
                    break;
                default:
                    // Rotates left by shift, for example "abcdef" with 2 becomes "cdefab". A shift
                    // larger than length makes arraycopy throw.
                    DecodeState.shift = rotation;
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    System.arraycopy(copy, 0, chars, length - DecodeState.shift, DecodeState.shift);
                    System.arraycopy(copy, DecodeState.shift, chars, 0, length - DecodeState.shift);
            }
            // Reversal runs after the rotation, so "cdefab" would end as "bafedc".
            switch (reverse ? 1 : 0) {
                case 0:
                    break;
                default:
                    char[] reversed = new char[length];
                    DecodeState.index = 0;
                    while (DecodeState.index < length) {
                        reversed[DecodeState.index] = chars[(length - DecodeState.index) - 1];
                        DecodeState.index++;
                    }
                    chars = reversed;
            }
            String result = new String(chars);
            return result;
        }
    }

    /**
     * Returns Object's identity hash, since the superclass here is Object.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}

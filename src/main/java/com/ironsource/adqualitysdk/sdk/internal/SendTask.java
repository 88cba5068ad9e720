/*
 * Appends one ad name, as a single-element list, to the manager's controller under a key that
 * decodePair produces. decodePair runs 16 rounds of a mixing step over each pair of chars using
 * four static key chars, then keeps the first length chars. The parity of the running counter
 * picks which length expression is used.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.view.ViewConfiguration;

import java.util.Collections;

final class SendTask extends Task2 {

    private static int flowCounter = 0;
    private static int flowSeed = 1;
    /**
     * The four key parts are fixed chars that feed the round function; keyPart2 and keyPart3
     * update the second char, keyPart0 and keyPart1 the first.
     */
    private static char keyPart2 = '\u67cb';
    private static char keyPart1 = '\u86b4';
    private static char keyPart3 = '\u327d';
    private static char keyPart0 = '\u2857';

    private SendAction parent;
    private String val$name;

    SendTask(SendAction owner, String name) {
        this.parent = owner;
        this.val$name = name;
    }

    @Override
    public final void onStart() {
        int zero = 2 % 2;
        int i = flowCounter + 101;
        flowSeed = i % 128;
        AdQualityController controller;
        int length;
        // Both branches fetch the same controller and differ only in length. On the first call
        // flowCounter is 0, so i is 101, which is odd, and the 23-based branch runs.
        switch (i % 2 == 0 ? 33 : 83) {
            case 33:
                controller = AdQualityManager.getController(this.parent.outer.manager);
                length = 113 >>> (ViewConfiguration.getEdgeSlop() >>> 11);
                break;
            default:
                controller = AdQualityManager.getController(this.parent.outer.manager);
                length = 23 - (ViewConfiguration.getEdgeSlop() >> 16);
                break;
        }
        controller.appendAdData(decodePair("", length).intern(), Collections.singletonList(this.val$name));
        int i2 = flowSeed + 69;
        flowCounter = i2 % 128;
        int i3 = i2 % 2;
    }

    // Decodes an obfuscated string constant, two chars at a time.
    private static String decodePair(String s, int length) {
        String pairStr;
        char[] src = s == null ?
                null :
                s.toCharArray();
        synchronized (ByteCipherState.lock) {
            // The loop reads index + 1 each step, so src must have an even length. length must not
            // exceed src.length, or the final String constructor throws.
            char[] dst = new char[src.length];

            ByteCipherState.index = 0;

            char[] buffer = new char[2];
            while (ByteCipherState.index < src.length) {
                buffer[0] = src[ByteCipherState.index];
                buffer[1] = src[ByteCipherState.index + 1];

                // sum starts at 58224 and drops by 40503 each round. The int results are cut to 16
                // bits when stored back into the char buffer.
                int sum = 58224;

                for (int i = 0; i < 16; i++) {
                    // Each round first updates the second char from the first, then the first from
                    // the updated second. Changing this order would produce different output.
                    buffer[1] -= (((buffer[0] << 4) + keyPart2)
                            ^ (buffer[0] + sum)
                            ^ ((buffer[0] >>> 5) + keyPart3));
                    buffer[0] -= (((buffer[1] << 4) + keyPart0)
                            ^ (buffer[1] + sum)
                            ^ ((buffer[1] >>> 5) + keyPart1));
                    sum -= 40503;
                }

                dst[ByteCipherState.index] = buffer[0];
                dst[ByteCipherState.index + 1] = buffer[1];

                ByteCipherState.index += 2;
            }

            // Only the first length decoded chars are kept, dropping any padding pair.
            pairStr = new String(dst, 0, length);
        }
        return pairStr;
    }
}

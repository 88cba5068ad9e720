/*
 * A task created by its ReportController$3 owner that sends one report through the owner's
 * controller when a controller flag allows it. run reads that flag through access$15900. Only when
 * it is true does run call report, with a decoded string, on the object from access$15800, and
 * then call access$16000 with false.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.view.View;

final class ReportTask extends Task2 {
    private static int stepIndex = 0;
    private static int nextIndex = 1;
    /**
     * Key XORed into every decoded character; only its low 16 bits affect the result.
     */
    private static long cipherKey = -3671819755908917909L;

    private ReportController$3 owner;

    ReportTask(ReportController$3 al3_3) {
        this.owner = al3_3;
    }

    @Override
    public final void run() throws Exception {
        int nextIndex2 = stepIndex + 27;
        nextIndex = nextIndex2 % 128;
        boolean ready;
        if (nextIndex2 % 2 == 0) {
            ready = ReportController.access$15900(this.owner.this$0);
            int i = 80 / 0;
        } else {
            ready = ReportController.access$15900(this.owner.this$0);
        }
        // When the flag is false, nothing is reported and access$16000 is not called.
        if (!ready) {
            int nextIndex3 = nextIndex + 117;
            stepIndex = nextIndex3 % 128;
            return;
        }
        int nextIndex4 = nextIndex + 67;
        stepIndex = nextIndex4 % 128;
        // Reporting comes before the access$16000(false) call. If report throws, that call is
        // skipped and the exception leaves run.
        ReportController.access$15800(this.owner.this$0).report(ﻐ("", 35729 - View.MeasureSpec.getMode(0)).intern());
        ReportController.access$16000(this.owner.this$0, false);
        int nextIndex5 = nextIndex + 117;
        stepIndex = nextIndex5 % 128;
    }

    // XOR-decodes the characters with the index, the given key and the class key.
    private static String ﻐ(String str, int i) {
        char[] charArray = (char[]) (str != null ? str.toCharArray() : str);
        // The lock is needed because the key and index used by the loop are static fields of
        // BufferState.
        synchronized (BufferState.lock) {
            BufferState.key = i;
            char[] cArr = new char[charArray.length];
            BufferState.index = 0;
            while (BufferState.index < charArray.length) {
                // Each char is XORed with index * key and with the low 16 bits of cipherKey. Index
                // 0 therefore uses only cipherKey, and index 1 also XORs in the key itself.
                cArr[BufferState.index] = (char) (int) (charArray[BufferState.index] ^ BufferState.index * BufferState.key ^ cipherKey);
                BufferState.index++;
            }
            str = new String(cArr);
        }
        return str;
    }
}

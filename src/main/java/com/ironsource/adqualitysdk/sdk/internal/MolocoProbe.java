/*
 * Supplies the Moloco SDK's name, its Moloco entry class and its version to the SdkProbe
 * framework, and wraps the version in a MolocoAdBridge. Both strings come from decryptChars, which
 * XORs a window of the static table with a per-index term and a single char key; each caller
 * builds the offset, key and length from Android calls on constant arguments. The static counters
 * are advanced modulo 128 on each call, and getSdkClass uses their parity to choose a branch.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.moloco.sdk.publisher.Moloco;

public final class MolocoProbe extends SdkProbe {

    // Flow counters; their parity picks the branch taken
    private static int flowCounter = 0;
    private static int branchCounter = 1;

    @Override
    public final String getSdkName() {
        int next = branchCounter + 107;
        flowCounter = next % 128;
        String name = decryptChars(View.getDefaultSize(0, 0), (char) (TextUtils.indexOf("", "", 0) + 46164),
                31 - (ViewConfiguration.getLongPressTimeout() >> 16)).intern();
        int after = branchCounter + 113;
        flowCounter = after % 128;
        return name;
    }

    @Override
    public final Class getSdkClass() {
        int next = flowCounter + 1;
        branchCounter = next % 128;
        Class<Moloco> sdkClass = Moloco.class;
        int after = flowCounter + 37;
        branchCounter = after % 128;
        if (after % 2 == 0) {
            throw null;
        }
        return sdkClass;
    }

    @Override
    public final AdapterBase createAdapter() {
        MolocoAdBridge adapter = new MolocoAdBridge(getSdkVersion());
        int next = flowCounter + 87;
        branchCounter = next % 128;
        return adapter;
    }

    @Override
    public final String getSdkVersion() {
        int next = flowCounter + 59;
        branchCounter = next % 128;
        String version = decryptChars(TextUtils.indexOf("", "", 0, 0) + 31, (char) (-1 - android.os.Process.getGidForName("")),
                6 - View.MeasureSpec.makeMeasureSpec(0, 0)).intern();
        int after = flowCounter + 23;
        branchCounter = after % 128;
        return version;
    }

    private static char[] table = new char[]{};
    private static long indexKey = 2745517201509961113L;

    private static String decryptChars(int keysOffset, char key, int len) {
        // The loop index lives in the shared AdSettingsDecryptState, so decodes must not
        // interleave.
        synchronized (AdSettingsDecryptState.lock) {
            char[] r = new char[len];
            for (AdSettingsDecryptState.index = 0; AdSettingsDecryptState.index < len; AdSettingsDecryptState.index++) {
                // Output char i is table[keysOffset + i] XOR (i times indexKey) XOR key, cut to
                // its low 16 bits by the char cast; for i = 0 the middle term is zero, so the
                // first char is just the table entry XOR key. keysOffset plus len must not exceed
                // the table length.
                r[AdSettingsDecryptState.index] = (char) (table[AdSettingsDecryptState.index + keysOffset] ^ (AdSettingsDecryptState.index * indexKey) ^ key);
            }
            return new String(r);
        }
    }
}

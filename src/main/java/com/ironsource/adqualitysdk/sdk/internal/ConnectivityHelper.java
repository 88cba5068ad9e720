/*
 * Owns a connectivity receiver built on the application context and hands send work to a
 * background task until unregistered. send wraps a non-empty key and its JSON body in a settings
 * state and passes it to execute, which schedules it through CipherUtils.runAsync; an empty key is
 * only logged. Once unregister has run, execute logs a warning instead of scheduling, so sends
 * must come before it. Log text comes from decodeString, a pairwise substitution over a table laid
 * out as rows of cipherKey entries.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;

import org.json.JSONObject;

public final class ConnectivityHelper {
    /**
     * Set by unregister and never reset, so a helper cannot be reused once unregistered.
     */
    private boolean unregistered = false;
    final ConnectivityReceiver connectivityReceiver;

    /**
     * Static accessors let nested classes reach execute and the receiver.
     */
    static void access$15700(ConnectivityHelper helper, EventCallback eventCallback, AdSettingsDecryptState adSettingsDecryptState) {
        helper.execute(eventCallback, adSettingsDecryptState);
    }

    static ConnectivityReceiver access$15800(ConnectivityHelper helper) {
        return helper.connectivityReceiver;
    }

    public ConnectivityHelper(Context context) {
        // The application context is kept so the receiver does not hold a short-lived Activity
        // context.
        this.connectivityReceiver = new ConnectivityReceiver(context.getApplicationContext());
    }


    public final ConnectivityReceiver getConnectivityReceiver() {
        return this.connectivityReceiver;
    }

    /**
     * The receiver is unregistered before the flag is raised; any execute call after this returns
     * logs rather than runs.
     */
    public final void unregister() {
        this.connectivityReceiver.unregister();
        this.unregistered = true;
    }


    public final void send(final String str, final JSONObject jSONObject, EventCallback eventCallback) {
        // TextUtils.isEmpty treats null and "" alike, so either one skips sending.
        if (!TextUtils.isEmpty(str)) {
            // ConnectivityHelper$1 carries the body and key as the state handed to execute.
            execute(eventCallback, new ConnectivityHelper$1(jSONObject, str));
        } else {
            // Shifting the long-press timeout right by 16 gives 0 for any timeout under 65536 ms,
            // so this length is normally 14.
            int tagLength = (ViewConfiguration.getLongPressTimeout() >> 16) + 14;
            // complexToFloat(0) is 0.0, so the sign term is 0 and the byte is 46;
            // TextUtils.indexOf on an empty string returns -1, making the second length 77, and a
            // scroll bar size under 256 keeps that byte at 99.
            float complexToFloat = TypedValue.complexToFloat(0);
            AdQualityLogger.logVerbose(decodeString("", tagLength,
                    (byte) ((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 46)).intern(),
                    decodeString("",
                    76 - TextUtils.indexOf("", '0', 0, 0),
                    (byte) ((ViewConfiguration.getScrollBarSize() >> 8) + 99)).intern());
        }
    }

    final void execute(final EventCallback eventCallback, final AdSettingsDecryptState adSettingsDecryptState) {
        if (!this.unregistered) {
            // Work runs in ConnectivityHelper$5 asynchronously, so send returns before the
            // callback is invoked.
            CipherUtils.runAsync(new ConnectivityHelper$5(this, eventCallback, adSettingsDecryptState));
        } else {
            // A positive CPU time makes the sign term 1 and the length 14, or 15 if it reads 0;
            // getMode(0) is 0, so the byte is 46.
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            // Color.rgb(0, 0, 0) is 0xFF000000, i.e. -16777216, so the second length is 63, and an
            // edge slop under 65536 keeps the byte at 87.
            AdQualityLogger.logWarning(decodeString("",
                    15 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                    (byte) (46 - View.MeasureSpec.getMode(0))).intern(),
                    decodeString("",
                    Color.rgb(0, 0, 0) + 16777279,
                    (byte) (87 - (ViewConfiguration.getEdgeSlop() >> 16))).intern());
        }
    }

    /**
     * State passed from send through execute to the async task, which reads the DecryptedSettings
     * from it.
     */
    interface AdSettingsDecryptState {
        DecryptedSettings getSettings();
    }


    /**
     * Grid width for decodeString: a table index is row * cipherKey + column.
     */
    private static char cipherKey = 6;
    private static char[] cipherTable = {};

    // Decodes an obfuscated string pairwise through a substitution table.
    private static String decodeString(String str, int i, byte b) {
        int evenLength;
        char[] charArray = (char[]) (str != null ? str.toCharArray() : str);
        // The loop cursor and pair fields are shared statics in DecodeState2, so the lock keeps
        // concurrent decodes from overwriting each other's state.
        synchronized (DecodeState2.lock) {
            char[] table = cipherTable;
            char key = cipherKey;
            char[] decoded = new char[i];
            // With an odd length the last char has no partner and is only shifted down by b.
            if (i % 2 != 0) {
                evenLength = i - 1;
                decoded[evenLength] = (char) (charArray[evenLength] - b);
            } else {
                evenLength = i;
            }
            if (evenLength > 1) {
                for (DecodeState2.index = 0; DecodeState2.index < evenLength; DecodeState2.index += 2) {
                    DecodeState2.charA = charArray[DecodeState2.index];
                    DecodeState2.charB = charArray[DecodeState2.index + 1];
                    // An equal pair skips the table and each char is just shifted down by b.
                    if (DecodeState2.charA == DecodeState2.charB) {
                        decoded[DecodeState2.index] = (char) (DecodeState2.charA - b);
                        decoded[DecodeState2.index + 1] = (char) (DecodeState2.charB - b);
                    } else {
                        // Each char is read as a grid cell: with key 6, char 20 gives row 3,
                        // column 2.
                        DecodeState2.rowA = DecodeState2.charA / key;
                        DecodeState2.colA = DecodeState2.charA % key;
                        DecodeState2.rowB = DecodeState2.charB / key;
                        DecodeState2.colB = DecodeState2.charB % key;
                        // Same column: both rows step back by one, wrapping through + key - 1 so
                        // row 0 becomes key - 1.
                        if (DecodeState2.colA == DecodeState2.colB) {
                            DecodeState2.rowA = ((DecodeState2.rowA + key) - 1) % key;
                            DecodeState2.rowB = ((DecodeState2.rowB + key) - 1) % key;
                            int first = (DecodeState2.rowA * key) + DecodeState2.colA;
                            int second = (DecodeState2.rowB * key) + DecodeState2.colB;
                            decoded[DecodeState2.index] = table[first];
                            decoded[DecodeState2.index + 1] = table[second];
                        } else if (DecodeState2.rowA == DecodeState2.rowB) {
                            DecodeState2.colA = ((DecodeState2.colA + key) - 1) % key;
                            DecodeState2.colB = ((DecodeState2.colB + key) - 1) % key;
                            int first = (DecodeState2.rowA * key) + DecodeState2.colA;
                            int second = (DecodeState2.rowB * key) + DecodeState2.colB;
                            decoded[DecodeState2.index] = table[first];
                            decoded[DecodeState2.index + 1] = table[second];
                        } else {
                            int first = (DecodeState2.rowA * key) + DecodeState2.colB;
                            int second = (DecodeState2.rowB * key) + DecodeState2.colA;
                            decoded[DecodeState2.index] = table[first];
                            decoded[DecodeState2.index + 1] = table[second];
                        }
                    }
                }
            }
            str = new String(decoded);
        }
        return str;
    }
}

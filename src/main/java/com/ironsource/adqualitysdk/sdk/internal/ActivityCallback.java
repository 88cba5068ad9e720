package com.ironsource.adqualitysdk.sdk.internal;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.Collections;
import java.util.List;

final class ActivityCallback implements ActivityListener2 {
    private static int seedA = 0;
    private static int seedB = 1;
    private static char xorKey = '\u0004';
    private static char[] keyTable = {};
    final BridgeCall owner;
    private List params;

    ActivityCallback(BridgeCall bridgeCall, List list) {
        this.owner = bridgeCall;
        this.params = list;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        int i = 2 % 2;
        int i2 = seedA + 21;
        seedB = i2 % 128;
        int i3 = i2 % 2;
        sendEvent(decryptString("", (ViewConfiguration.getDoubleTapTimeout() >> 16) + 11, (byte) (81 - (ViewConfiguration.getScrollBarSize() >> 8))).intern(), activity, params);
        int i4 = seedA + 27;
        seedB = i4 % 128;
        if (i4 % 2 == 0) {
            throw null;
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        int i = 2 % 2;
        int i2 = seedA + 35;
        seedB = i2 % 128;
        int length;
        byte b;
        if (i2 % 2 != 0) {
            length = ExpandableListView.getPackedPositionChild(0L) + 16;
            b = (byte) (29 - TextUtils.indexOf("", "", 0, 0));
        } else {
            length = ExpandableListView.getPackedPositionChild(0L) * 63;
            b = (byte) (5 % TextUtils.indexOf("", "", 0, 1));
        }
        sendEvent(decryptString("", length, b).intern(), activity, this.params);
    }

    private void sendEvent(String name, Activity activity, List<String> params) {
        int i = 2 % 2;
        int i2 = seedA + 45;
        seedB = i2 % 128;
        if (i2 % 2 != 0) {
            if (BridgeCall.isAllowed(activity, params)) {
                final Activity activity2 = activity;
                final BridgeCall bridgeCall = this.owner;
                final String fullName = new StringBuilder().append(decryptString("", (ViewConfiguration.getKeyRepeatDelay() >> 16) + 17, (byte) (22 - TextUtils.getCapsMode("", 0, 0))).intern()).append(name).toString();
                BridgeCall.dispatchEvent(bridgeCall, fullName, true, false, Collections.singletonList(activity));
                final BridgeCall bridgeCall2 = this.owner;
                final String fullName2 = fullName;
                MainThreadDispatcher.runOffMainThread(new Task2() {
                    @Override
                    public final void run() {
                        BridgeCall.dispatchEvent(bridgeCall2, fullName2, false, false, Collections.singletonList(activity2));
                    }
                });
                int i3 = seedA + 125;
                seedB = i3 % 128;
                int i4 = i3 % 2;
            }
            return;
        }
        BridgeCall.isAllowed(activity, params);
        throw null;
    }

    private static String decryptString(String str2, int i, byte b) {
        char[] charArray;
        if (str2 != null) {
            charArray = str2.toCharArray();
        } else {
            charArray = null;
        }
        char[] cArr = charArray;
        synchronized (DecodeState2.lock) {
            char[] cArr2 = keyTable;
            char c = xorKey;
            char[] cArr3 = new char[i];
            if (i % 2 != 0) {
                i--;
                cArr3[i] = (char) (cArr[i] - b);
            }
            if (i > 1) {
                DecodeState2.index = 0;
                while (DecodeState2.index < i) {
                    DecodeState2.charA = cArr[DecodeState2.index];
                    DecodeState2.charB = cArr[DecodeState2.index + 1];
                    if (DecodeState2.charA == DecodeState2.charB) {
                        cArr3[DecodeState2.index] = (char) (DecodeState2.charA - b);
                        cArr3[DecodeState2.index + 1] = (char) (DecodeState2.charB - b);
                    } else {
                        DecodeState2.rowA = DecodeState2.charA / c;
                        DecodeState2.colA = DecodeState2.charA % c;
                        DecodeState2.rowB = DecodeState2.charB / c;
                        DecodeState2.colB = DecodeState2.charB % c;
                        if (DecodeState2.colA == DecodeState2.colB) {
                            DecodeState2.rowA = ((c + DecodeState2.rowA) - 1) % c;
                            DecodeState2.rowB = ((c + DecodeState2.rowB) - 1) % c;
                            cArr3[DecodeState2.index] = cArr2[(DecodeState2.rowA * c) + DecodeState2.colA];
                            cArr3[DecodeState2.index + 1] = cArr2[(DecodeState2.rowB * c) + DecodeState2.colB];
                        } else if (DecodeState2.rowA == DecodeState2.rowB) {
                            DecodeState2.colA = ((c + DecodeState2.colA) - 1) % c;
                            DecodeState2.colB = ((c + DecodeState2.colB) - 1) % c;
                            cArr3[DecodeState2.index] = cArr2[(DecodeState2.rowA * c) + DecodeState2.colA];
                            cArr3[DecodeState2.index + 1] = cArr2[(DecodeState2.rowB * c) + DecodeState2.colB];
                        } else {
                            cArr3[DecodeState2.index] = cArr2[(DecodeState2.rowA * c) + DecodeState2.colB];
                            cArr3[DecodeState2.index + 1] = cArr2[(DecodeState2.rowB * c) + DecodeState2.colA];
                        }
                    }
                    DecodeState2.index += 2;
                }
            }
            str2 = new String(cArr3);
        }
        return str2;
    }
}

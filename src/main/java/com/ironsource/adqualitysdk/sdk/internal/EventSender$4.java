package com.ironsource.adqualitysdk.sdk.internal;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class EventSender$4 extends Task2 {

    private static char scrambleKey = '\u0005';
    private static char[] lookupTable = {};
    private EventSender eventSender;
    private boolean flag;
    private JSONArray array;
    final EventSender.EventCallback callback;

    EventSender$4(EventSender eventSender, boolean flag, JSONArray array, EventSender.EventCallback callback) {
        this.eventSender = eventSender;
        this.flag = flag;
        this.array = array;
        this.callback = callback;
    }

    @Override
    public final void execute() throws Exception {
        final JSONObject payload = this.eventSender.buildPayload(null, this.flag, false, false);
        try {
            int length = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 6;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            payload.put(decodeText("", length,
                    (byte) (36 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1))).intern(), this.array);
        } catch (JSONException e1) {
            AdQualityLogger.logWarningWithThrowable(decodeText("",
                    23 - ExpandableListView.getPackedPositionGroup(0L), (byte) (TextUtils.getOffsetBefore("", 0) + 122)).intern(),
                    decodeText("",
                            24 - KeyEvent.keyCodeFromString(""), (byte) (91 - View.getDefaultSize(0, 0))).intern(), e1);
        }
        MainThreadDispatcher.runOffMainThread(new EventSender$4$3(this, payload));
    }

    // decodes a string by swapping character pairs through the lookup table
    private static String decodeText(String text, int length, byte shift) {
        char[] chars = text != null ? text.toCharArray() : null;
        String result;
        synchronized (DecodeState2.lock) {
            char[] table = lookupTable;
            char key = scrambleKey;
            char[] decoded = new char[length];
            if (length % 2 != 0) {
                length--;
                decoded[length] = (char) (chars[length] - shift);
            }
            if (length > 1) {
                DecodeState2.index = 0;
                while (DecodeState2.index < length) {
                    DecodeState2.first = chars[DecodeState2.index];
                    DecodeState2.second = chars[DecodeState2.index + 1];
                    if (DecodeState2.first == DecodeState2.second) {
                        decoded[DecodeState2.index] = (char) (DecodeState2.first - shift);
                        decoded[DecodeState2.index + 1] = (char) (DecodeState2.second - shift);
                    } else {
                        DecodeState2.firstRow = DecodeState2.first / key;
                        DecodeState2.firstColumn = DecodeState2.first % key;
                        DecodeState2.secondRow = DecodeState2.second / key;
                        DecodeState2.secondColumn = DecodeState2.second % key;
                        if (DecodeState2.firstColumn == DecodeState2.secondColumn) {
                            DecodeState2.firstRow = (DecodeState2.firstRow + key - 1) % key;
                            DecodeState2.secondRow = (DecodeState2.secondRow + key - 1) % key;
                            int firstIndex = DecodeState2.firstRow * key + DecodeState2.firstColumn;
                            int secondIndex = DecodeState2.secondRow * key + DecodeState2.secondColumn;
                            decoded[DecodeState2.index] = table[firstIndex];
                            decoded[DecodeState2.index + 1] = table[secondIndex];
                        } else if (DecodeState2.firstRow == DecodeState2.secondRow) {
                            DecodeState2.firstColumn = (DecodeState2.firstColumn + key - 1) % key;
                            DecodeState2.secondColumn = (DecodeState2.secondColumn + key - 1) % key;
                            int firstIndex = DecodeState2.firstRow * key + DecodeState2.firstColumn;
                            int secondIndex = DecodeState2.secondRow * key + DecodeState2.secondColumn;
                            decoded[DecodeState2.index] = table[firstIndex];
                            decoded[DecodeState2.index + 1] = table[secondIndex];
                        } else {
                            int firstIndex = DecodeState2.firstRow * key + DecodeState2.secondColumn;
                            int secondIndex = DecodeState2.secondRow * key + DecodeState2.firstColumn;
                            decoded[DecodeState2.index] = table[firstIndex];
                            decoded[DecodeState2.index + 1] = table[secondIndex];
                        }
                    }
                    DecodeState2.index += 2;
                }
            }
            result = new String(decoded);
        }
        return result;
    }
}

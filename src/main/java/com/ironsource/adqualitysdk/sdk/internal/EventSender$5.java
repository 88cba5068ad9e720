package com.ironsource.adqualitysdk.sdk.internal;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.json.JSONObject;

final class EventSender$5 extends Task2 {

    private static char scrambleKey = '\u0004';
    private static char[] lookupTable = {};
    private EventSender eventSender;
    private String name;
    private JSONObject params;
    private JSONObject overrides;
    private boolean flag;
    final EventSender.EventCallback callback;

    EventSender$5(EventSender eventSender, String name, JSONObject params, JSONObject overrides, boolean flag, EventSender.EventCallback callback) {
        this.eventSender = eventSender;
        this.name = name;
        this.params = params;
        this.overrides = overrides;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public final void execute() throws Exception {
        if (this.name.equals(decodeText("",
                View.resolveSizeAndState(0, 0, 0) + 13, (byte) (View.combineMeasuredStates(0, 0) + 26)).intern())) {
            this.eventSender.counter++;
        }
        int sequence = this.eventSender.sequence;
        this.eventSender.sequence++;
        JSONObject params = EventJsonFactory.copy(this.params);
        params.put(decodeText("", 4 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                (byte) (View.MeasureSpec.makeMeasureSpec(0, 0) + 51)).intern(), this.name);
        float complexToFloat = TypedValue.complexToFloat(0);
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        params.put(decodeText("", 2 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                (byte) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 74)).intern(), sequence);
        int length = (ViewConfiguration.getPressedStateDuration() >> 16) + 9;
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        String packageName = decodeText("", length,
                (byte) ((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 123)).intern();
        if (this.overrides != null) {
            packageName = this.overrides.optString(EventFields.SOURCE);
            params.put(EventFields.REFERRAL_URL, this.overrides.optString(EventFields.REFERRAL_URL, null));
        }
        if (TextUtils.isEmpty(packageName)) {
            packageName = decodeText("", 4 - (KeyEvent.getMaxKeyCode() >> 16),
                    (byte) ((ViewConfiguration.getLongPressTimeout() >> 16) + 126)).intern();
        }
        params.put(EventFields.EVENT_NAME, packageName);
        if (!params.has(EventFields.ORIGINAL_EVENT_NAME)) {
            params.put(EventFields.ORIGINAL_EVENT_NAME, packageName);
        }
        final JSONObject payload = this.eventSender.buildPayload(params, this.flag, true,
                this.name.equals(decodeText("", 7 - TextUtils.getOffsetAfter("", 0),
                        (byte) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 2)).intern()));
        MainThreadDispatcher.runOffMainThread(new EventSender$5$2(this, payload));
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

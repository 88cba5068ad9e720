/*
 * EventSender moves event sending onto its own background thread: sendEvent and sendEvents each
 * post a task object to that thread, and the task builds a payload through buildPayload and then
 * hands it off the main thread. buildPayload adds several things to the base payload: the two
 * clock readings, the stored event name and type, a count, SDK state and settings, and, when
 * asked, the latest touch. counter and sequence are package-visible so the posted tasks can update
 * them; those tasks run in order on the single handler thread. Field keys and the thread name come
 * from two private decoders, which read static tables under per-decoder locks.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventSender extends BaseSender {

    // lookup data for the string decoders
    private static char[] shiftedChars = {};
    /**
     * These two flags pick which input decodeIndexed reads; useByteInput is checked first.
     */
    private static boolean useCharInput = true;
    private static boolean useByteInput = true;
    /**
     * Subtracted from every character that decodeIndexed looks up in indexedChars.
     */
    private static int charOffset = 284;
    private static char[] indexedChars = {};

    /**
     * Incremented by the single-event task when the event name matches one decoded value; getCount
     * reports it.
     */
    int counter;
    /**
     * Starts at 1, and each single-event task reads it and then increments it, so the first event
     * carries 1 and the next carries 2.
     */
    int sequence;
    /**
     * Taken from eventId and written into every payload by buildPayload.
     */
    private String eventName;
    /**
     * Bound to the private HandlerThread, so all posted send work runs there one task at a time.
     */
    private final Handler handler;
    private int eventType;

    /**
     * Handed to the posted task objects along with each send.
     */
    public interface EventCallback {
        void onEventGenerated(JSONObject event);
    }

    EventSender(Context context, final DeviceInfo deviceInfo, int eventType, String eventId, long sessionStartTimeStamp) {
        super(context, deviceInfo, sessionStartTimeStamp);
        this.eventType = eventType;
        counter = 0;
        sequence = 1;
        eventName = eventId;

        final HandlerThread thread = new HandlerThread(decodeShifted(new int[]{}, "", false).intern());
        // The thread has to be started before getLooper, which returns null for a thread that is
        // not running.
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Only the posting is synchronized; the payload is built later on the handler thread, so this
     * returns before the event exists.
     */
    public final synchronized void sendEvent(final String event,
                                final JSONObject payloadParams,
                                final JSONObject options,
                                final boolean waitGaid,
                                final EventCallback callback) {
        handler.post(new EventSender$5(this, event, payloadParams, options, waitGaid, callback));
    }

    /**
     * Passes false for addId to the task, so batched payloads get no touch data.
     */
    public final void sendEvents(final JSONArray messages, final boolean waitGaid, final EventCallback callback) {
        handler.post(new EventSender$4(this, waitGaid, messages, callback));
    }

    private int getCount() {
        // Reports 1 when nothing has been counted, so counter 0 gives 1 and counter 3 gives 3.
        return (counter == 0) ? 1 : counter;
    }

    /*
     * Builds the event payload with timing, event and session fields
     */
    @Override
    public final JSONObject buildPayload(JSONObject jsonPayload, boolean waitGaid, boolean addId, boolean directToDisk) throws JSONException {
        long messageTime;
        long monotonicTime;

        // Both clocks are read under this object's monitor so they form one pair; sendEvent and
        // addDeviceInfo lock the same monitor.
        synchronized (this) {
            messageTime = TimeUtils.currentTime();
            monotonicTime = TimeUtils.monotonicTime();
        }
        //create base payload
        JSONObject payload = super.buildPayload(jsonPayload, waitGaid, addId, directToDisk);
        // use the original message time when the payload carries one
        try {
            // optLong yields 0 when the key is missing or not numeric, so 0 means the payload
            // carries no original time; the key is removed either way so it is never sent.
            long originalMessageTime = payload.optLong(EventFields.ORIGINAL_TIME);
            payload.remove(EventFields.ORIGINAL_TIME);
            if (originalMessageTime != 0) {
                // The send-time values are stored first under separate keys, and then both times
                // are moved back to the original moment. Example: messageTime 10000 and original
                // 7000 give a difference of 3000, so a monotonicTime of 50000 becomes 47000.
                long monotonicTimeDiff = messageTime - originalMessageTime;
                payload.put(decodeShifted(new int[]{}, "", false).intern(), messageTime);
                payload.put(decodeIndexed(null, TextUtils.indexOf("", "") + 127, null, "").intern(), monotonicTime);
                // update times
                messageTime = originalMessageTime;
                monotonicTime -= monotonicTimeDiff;
            }
            payload.put(decodeShifted(new int[]{}, "", false).intern(), messageTime);
            payload.put(decodeIndexed(null, KeyEvent.keyCodeFromString("") + 127, null, "").intern(), monotonicTime);
            payload.put(decodeShifted(new int[]{}, "", false).intern(), eventName);
            payload.put(decodeIndexed(null, TextUtils.indexOf("", "", 0) + 127, null, "").intern(), eventType);
            payload.put(decodeIndexed(null, View.MeasureSpec.getMode(0) + 127, null, "").intern(), getCount());

            // The flag is added only when enabled and is left out, not set to false, otherwise.
            if (SdkManager.getInstance().isEnabled()) {
                payload.put(decodeShifted(new int[]{}, "", false).intern(), true);
            }

            JsonSettings jsonSettings = SdkManager.getInstance().getSettings();
            // A null settings object or an empty string adds nothing.
            if (jsonSettings != null) {
                String settingValue = jsonSettings.getString();
                if (!TextUtils.isEmpty(settingValue)) {
                    payload.put(decodeShifted(new int[]{}, "", false).intern(), settingValue);
                }
            }

            // Only the single-event task passes true here, so only individual events get touch
            // data.
            if (addId) {
                addDeviceInfo(payload);
            }
        } catch (JSONException e) {
            // On failure the payload is still returned, holding whatever fields were put before
            // the exception.
            AdQualityLogger.logWarningWithThrowable(
                    decodeShifted(new int[]{}, "", false).intern(),
                    decodeShifted(new int[]{}, "", true).intern(),
                    e);
        }
        return payload;
    }

    private synchronized void addDeviceInfo(JSONObject message) {
        // Reads the most recent touch recorded by the shared ViewTouchMonitor and turns its x, y,
        // time and action into JSON.
        final DeviceInfo2 lastTouch = ViewTouchMonitor.getInstance().getLastTouch();
        JSONObject userTouchJson = null;

        userTouchJson = EventJsonFactory.createTouchJson(lastTouch.getX(), lastTouch.getY(), lastTouch.getTime(), lastTouch.getAction());

        try {
            message.put(decodeShifted(new int[]{}, "", false).intern(), userTouchJson);
            return;
        } catch (JSONException e) {
            AdQualityLogger.logWarningWithThrowable(
                    decodeShifted(new int[]{}, "", false).intern(),
                    decodeIndexed(null, KeyEvent.keyCodeFromString("") + 127, null, "").intern(),
                    e);
        }
    }

    // decodes a string from a slice of shiftedChars, optionally rotated, reversed and shifted
    private static String decodeShifted(int[] params, String flags, boolean reverse) {
        // params holds the start, length, shift and rotation over shiftedChars. The steps run in a
        // fixed order: flag-driven rebuild, rotation, reversal, then shift subtraction.
        try {
            byte[] flagBytes = flags != null ? flags.getBytes("") : null;
            String result;
            synchronized (ShiftDecodeState.lock) {
                int start = params[0];
                int length = params[1];
                int shift = params[2];
                int rotation = params[3];
                char[] table = shiftedChars;
                char[] chars = new char[length];
                System.arraycopy(table, start, chars, 0, length);
                if (flagBytes != null) {
                    char[] decoded = new char[length];
                    ShiftDecodeState.index = 0;
                    char previous = '\0';
                    while (ShiftDecodeState.index < length) {
                        if (flagBytes[ShiftDecodeState.index] == 1) {
                            // Each output is twice the input plus the flag bit, minus the previous
                            // output. Example: inputs 5 and 7 with flags 1 and 0 give 11, then 14
                            // minus 11, which is 3.
                            decoded[ShiftDecodeState.index] = (char) ((chars[ShiftDecodeState.index] << 1) + 1 - previous);
                        } else {
                            decoded[ShiftDecodeState.index] = (char) ((chars[ShiftDecodeState.index] << 1) - previous);
                        }
                        previous = decoded[ShiftDecodeState.index];
                        ShiftDecodeState.index++;
                    }
                    chars = decoded;
                }
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    // Rotates left. Example: length 5 and rotation 2 turn a b c d e into c d e a
                    // b.
                    int rest = length - rotation;
                    System.arraycopy(copy, 0, chars, rest, rotation);
                    System.arraycopy(copy, rotation, chars, 0, rest);
                }
                if (reverse) {
                    char[] reversed = new char[length];
                    ShiftDecodeState.index = 0;
                    while (ShiftDecodeState.index < length) {
                        reversed[ShiftDecodeState.index] = chars[length - ShiftDecodeState.index - 1];
                        ShiftDecodeState.index++;
                    }
                    chars = reversed;
                }
                if (shift > 0) {
                    ShiftDecodeState.index = 0;
                    while (ShiftDecodeState.index < length) {
                        // Subtracts params[2], which is the same value as shift, from every
                        // character.
                        chars[ShiftDecodeState.index] = (char) (chars[ShiftDecodeState.index] - params[2]);
                        ShiftDecodeState.index++;
                    }
                }
                result = new String(chars);
            }
            return result;
        } catch (Throwable thrown) {
            // Any throwable, including a checked encoding exception from getBytes, is passed on
            // unchanged.
            throw rethrow(thrown);
        }
    }

    // decodes a string by looking up reversed indices in indexedChars
    private static String decodeIndexed(String text, int offset, int[] indices, String flags) {
        try {
            byte[] flagBytes = flags != null ? flags.getBytes("") : null;
            char[] chars = text != null ? text.toCharArray() : null;
            String result;
            synchronized (IndexDecodeState.lock) {
                char[] table = indexedChars;
                int base = charOffset;
                // Reads the flag bytes from last to first. Each byte plus offset indexes the
                // table, and charOffset is then subtracted. Example: bytes 2 and 5 with offset 127
                // give table[132]-284, then table[129]-284.
                if (useByteInput) {
                    char[] decoded = new char[IndexDecodeState.length = flagBytes.length];
                    IndexDecodeState.index = 0;
                    while (IndexDecodeState.index < IndexDecodeState.length) {
                        decoded[IndexDecodeState.index] = (char) (table[flagBytes[IndexDecodeState.length - 1 - IndexDecodeState.index] + offset] - base);
                        IndexDecodeState.index++;
                    }
                    return new String(decoded);
                }
                // The character path subtracts offset from each character instead of adding it.
                if (useCharInput) {
                    char[] decoded = new char[IndexDecodeState.length = chars.length];
                    IndexDecodeState.index = 0;
                    while (IndexDecodeState.index < IndexDecodeState.length) {
                        decoded[IndexDecodeState.index] = (char) (table[chars[IndexDecodeState.length - 1 - IndexDecodeState.index] - offset] - base);
                        IndexDecodeState.index++;
                    }
                    return new String(decoded);
                }
                // Used only when both flags are false, and it reads indices the same way as the
                // character path.
                char[] decoded = new char[IndexDecodeState.length = indices.length];
                IndexDecodeState.index = 0;
                while (IndexDecodeState.index < IndexDecodeState.length) {
                    decoded[IndexDecodeState.index] = (char) (table[indices[IndexDecodeState.length - 1 - IndexDecodeState.index] - offset] - base);
                    IndexDecodeState.index++;
                }
                result = new String(decoded);
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable propagates as is. The
        // RuntimeException return type lets callers write throw rethrow(...) so the code still
        // type-checks as ending in a throw.
        throw (T) thrown;
    }
}

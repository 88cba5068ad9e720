/*
 * Runs after a generated event has been stored. It asks the reporter for an immediate flush, then
 * runs the caller's optional callback. An exception from that callback is caught and passed to
 * ErrorTracker with decoded tag and message strings, so the task itself finishes normally. decode
 * builds those strings by stepping a four-slot key and state and XORing each input char with the
 * current key char.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.text.AndroidCharacter;
import android.view.KeyEvent;
import android.widget.ExpandableListView;

final class EventCallbackTask extends SafeRunnable
{
    private static long cipherKey = 0L;
    private static int cipherSeed = 0;
    private static char cipherChar = '\ueb8a';
    private EventCallback owner;

    EventCallbackTask(EventCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public void safeRun()
    {
        // The flush is requested before the callback runs, whether or not there is a callback.
        this.owner.reporter.scheduleFlush(true);

        // The callback is null for events sent through sendEvent or dispatchEvent, which pass no
        // callback down to EventCallback.
        if (owner.callback != null)
        {
            try
            {
                owner.callback.safeRun();
            }
            catch (Exception e)
            {
                String tag = decode("", (char) (AndroidCharacter.getMirror('0') - 48), "\0\0\0\0",
                        1588060536 - KeyEvent.normalizeMetaState(0), "").intern();
                char seed = (char) (52284 - android.os.Process.getGidForName(""));
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                ErrorTracker.reportWithOptions(tag,
                        decode("", seed, "\0\0\0\0",
                                packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1, "").intern(),
                        e, false, false, true);
            }
        }
    }

    // Decodes an obfuscated string literal
    private static String decode(String input, char seed, String state, int offset, String key)
    {
        char[] keyChars = (char[]) (key != null ? key.toCharArray() : key);
        char[] stateChars = (char[]) (state != null ? state.toCharArray() : state);
        char[] inputChars = (char[]) (input != null ? input.toCharArray() : input);
        String result;
        synchronized (MixCipher.lock)
        {
            char[] keyCopy = (char[]) keyChars.clone();
            char[] stateCopy = (char[]) stateChars.clone();
            // The seed goes into the first key char and the offset into the third state char. Both
            // changes are made on clones, so the caller's arrays stay as they were.
            keyCopy[0] = (char) (seed ^ keyCopy[0]);
            stateCopy[2] += (char) offset;
            int length = inputChars.length;
            char[] output = new char[length];
            MixCipher.index = 0;
            while (MixCipher.index < length)
            {
                int next = (MixCipher.index + 2) % 4;
                int slot = (MixCipher.index + 3) % 4;
                // The remainder comes from key slot index%4 and state slot (index+2)%4. The
                // quotient stored as carry in state slot (index+3)%4 comes from key slot
                // (index+3)%4. The remainder then replaces that key slot and is XORed into the
                // output char with the three static fields.
                MixCipher.temp = (char) ((keyCopy[MixCipher.index % 4] * 32718 + stateCopy[next]) % 65535);
                stateCopy[slot] = (char) ((keyCopy[slot] * 32718 + stateCopy[next]) / 65535);
                keyCopy[slot] = MixCipher.temp;
                int position = MixCipher.index;
                char current = inputChars[MixCipher.index];
                output[position] = (char) (int) (keyCopy[slot] ^ current ^ cipherKey ^ cipherSeed ^ cipherChar);
                MixCipher.index++;
            }
            result = new String(output);
        }
        return result;
    }
}

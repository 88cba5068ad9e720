/*
 * Runs off the main thread after an activity resumes. It first tells the reporter's event observer
 * about a decoded event name. It then sends an event whose extra fields come from
 * ActivityCallbacks.buildActivityInfo for the resumed activity. Both steps run inside safeRun of
 * the SafeRunnable base.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.app.Activity;
import android.text.TextUtils;

final class ActivityResumeTask extends SafeRunnable
{
    private static long cipherKey = 1327653029420734818L;
    private ActivityCallbacks owner;
    private Activity activity;

    ActivityResumeTask(ActivityCallbacks owner, Activity activity)
    {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void safeRun()
    {
        owner.reporter.eventListener.onEvent(decode("", -1 - TextUtils.lastIndexOf("", '0', 0, 0)).intern());
        owner.reporter.sendEvent(decode("", TextUtils.getOffsetAfter("", 0)).intern(), ActivityCallbacks.buildActivityInfo(activity));
    }

    // Decodes an obfuscated string literal
    private static String decode(String s, int i)
    {
        char[] cs = (char[]) (s != null ? s.toCharArray() : s);
        String result;
        synchronized (StreamCipher.lock)
        {
            // StreamCipher.expand builds the working array from cipherKey, the input and the int
            // argument. Its first four chars serve as a repeating key: each later char is XORed
            // with one of them and with its position past those four times cipherKey. The four
            // header chars are left out of the returned string.
            char[] chars = StreamCipher.expand(cipherKey, cs, i);
            StreamCipher.index = 4;
            while (StreamCipher.index < chars.length)
            {
                StreamCipher.position = StreamCipher.index - 4;
                chars[StreamCipher.index] = (char) (int) (chars[StreamCipher.index] ^ chars[StreamCipher.index % 4] ^ StreamCipher.position * cipherKey);
                StreamCipher.index++;
            }
            result = new String(chars, 4, chars.length - 4);
        }
        return result;
    }
}

/*
 * Turns activity visibility callbacks into reporting work. On resume or pause it gives a task to
 * MainThreadDispatcher.runOffMainThread and passes itself, so the task can reach the shared
 * EventReporter. buildActivityInfo puts the activity's fully qualified class name into a new JSON
 * object under a decoded key. If JSON fails, it logs a warning and returns the object without that
 * field.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.app.Activity;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class ActivityCallbacks implements ActivityVisibilityListener
{
    private static long cipherKey = 7967641974981648715L;
    /**
     * The reporter shared with the resume and pause tasks, which use its event observer and send
     * events through it.
     */
    final EventReporter reporter;

    ActivityCallbacks(EventReporter reporter)
    {
        this.reporter = reporter;
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        MainThreadDispatcher.runOffMainThread(new ActivityResumeTask(this, activity));
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
        MainThreadDispatcher.runOffMainThread(new ActivityPauseTask(this, activity));
    }

    /**
     * Static so that ActivityResumeTask can call it without an instance; each call returns a new
     * object holding one field.
     */
    static JSONObject buildActivityInfo(Activity activity)
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put(decode("", TextUtils.getOffsetAfter("", 0) + 21139).intern(), activity.getClass().getName());
        }
        catch (JSONException e)
        {
            SdkLog.logWarning(decode("", 54059 - TextUtils.getOffsetBefore("", 0)).intern(),
                    decode("", TextUtils.lastIndexOf("", '0', 0, 0) + 14282).intern());
        }
        return json;
    }

    // Decodes an obfuscated string literal
    private static String decode(String s, int i)
    {
        // Each char is XORed with its index times the int argument and with cipherKey. The loop
        // index lives in a static XorCipher field, so the lock keeps concurrent callers from
        // sharing it.
        char[] cs = (char[]) (s != null ? s.toCharArray() : s);
        String result;
        synchronized (XorCipher.lock)
        {
            XorCipher.key = i;
            char[] out = new char[cs.length];
            XorCipher.index = 0;
            while (XorCipher.index < cs.length)
            {
                out[XorCipher.index] = (char) (int) (cs[XorCipher.index] ^ XorCipher.index * XorCipher.key ^ cipherKey);
                XorCipher.index++;
            }
            result = new String(out);
        }
        return result;
    }
}

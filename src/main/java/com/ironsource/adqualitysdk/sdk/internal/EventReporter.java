/*
 * Collects SDK events, stores them in a local cache and sends them in batches.
 * dispatchEventWithCallback drops excluded names; otherwise EventSender generates the JSON,
 * EventCallback filters it, and processEvent strips ignored keys, saves the record, notifies log
 * listeners and runs the callback. Flushes run on a private HandlerThread. flushEvents loads from
 * the cache only while isPaused is true, a session key exists and no send is running.
 * BatchSendListener then orders and filters the records, sendBatch posts them, and success starts
 * another flush. Activity start and stop, session end and refresh listeners drive initialize,
 * deactivate and pauseSending.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EventReporter
{
    private static char[] cipherChars = {};
    private static long cipherKey = -6541674891350291979L;
    private static int[] cipherBlocks = {};

    private Context context;
    private String label;

    /**
     * Handler on the thread started in the constructor. postFlush clears it before each post, so
     * only the most recently scheduled flush stays queued.
     */
    private Handler handler;

    EventObserver eventListener;
    /**
     * Guarded by this. notifyListeners copies it under the lock before handing the copy to the
     * main thread.
     */
    private List<EventLogListener> listeners;

    EncodedStrings configProvider;
    SessionTracker sessionTracker;
    /**
     * Event record cache backed by the shared LocalStorage; records are saved, removed, counted
     * and loaded in batches through it.
     */
    EventCache eventSender;

    private EventSender eventDispatcher;
    private ActivityVisibilityMonitor eventStore;

    /**
     * Applied to each generated event in EventCallback and again to each record in sendBatch. A
     * true result in sendBatch makes it call eventSender.save with that record's id and no
     * callback.
     */
    EventFilter eventFilter;
    private SessionEndListener lifecycleListener;

    /**
     * Set by flushEvents when a load starts. It is cleared by BatchSendListener on every outcome
     * and by the error path in postFlush. While it is true, further flushes return early, so
     * batches never overlap.
     */
    private boolean isSending;
    /**
     * flushEvents sends nothing unless this is true. pauseSending sets it; the constructor and
     * stop clear it.
     */
    private boolean isPaused;

    List<LocalStorage.Callback> pendingEvents = new ArrayList<LocalStorage.Callback>();
    /**
     * The handler that was default before the constructor; the replacement handler forwards each
     * uncaught exception to it after reporting.
     */
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;

    /**
     * False after construction in idle mode and after deactivate; initialize sets it true.
     * deactivate acts only while it is true.
     */
    private boolean isActive;

    public EventReporter(Context context, DeviceInfo deviceInfo, EncodedStrings configProvider,
                         boolean idleMode, String label, EventObserver eventListener)
    {
        this.listeners = new ArrayList<EventLogListener>();
        this.eventListener = eventListener;
        // Saved before being replaced, so a crash still reaches the previous handler.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
        {
            private static long cipherKey = -1631276058012243647L;

            @Override
            public void uncaughtException(Thread thread, Throwable ex)
            {
                // Reports the throwable to ErrorTracker and runs initialize again. It then passes
                // the crash on to the saved handler, so the thread still ends as it would have.
                ErrorTracker.reportUncaught(decode("", 1 - (ViewConfiguration.getJumpTapTimeout() >> 16)).intern(),
                        decode("", 1 - (ViewConfiguration.getScrollBarSize() >> 8)).intern(),
                        decode("", 1 - (ViewConfiguration.getScrollBarSize() >> 8)).intern(), ex);
                initialize();
                defaultExceptionHandler.uncaughtException(thread, ex);
            }

            // Decodes an obfuscated string literal
            private static String decode(String s, int i)
            {
                char[] cs = (char[]) (s != null ? s.toCharArray() : s);
                String result;
                synchronized (StreamCipher.lock)
                {
                    // Same header-keyed XOR as in ActivityResumeTask, but with this class's own
                    // cipherKey.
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
        });

        this.configProvider = configProvider;
        this.context = context;

        // One storage instance serves the event cache, the run counter and the stored UUID.
        LocalStorage storage = new LocalStorage(context,
                decodeChars(25 - (android.os.Process.myPid() >> 22), ViewConfiguration.getTouchSlop() >> 8,
                        (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern(),
                decodeBlocks(new int[]{}, View.MeasureSpec.makeMeasureSpec(0, 0) + 24).intern());

        this.eventSender = new EventCache(decodeBlocks(new int[]{}, 7 - ExpandableListView.getPackedPositionChild(0L)).intern(),
                decodeBlocks(new int[]{}, TextUtils.indexOf("", "") + 6).intern(), storage);

        // Read before EventSender and EventFilter are built, because both receive the incremented
        // counter.
        int counter = readCounter(storage);

        this.eventDispatcher = new EventSender(context, deviceInfo, counter, loadOrCreateUuid(storage),
                AppContext.getInstance().getInitData());

        this.sessionTracker = new SessionTracker(context);

        this.isPaused = false;

        // Flush runnables run on this dedicated thread, not on the thread that schedules them.
        HandlerThread thread = new HandlerThread(decodeBlocks(new int[]{}, 14 - (ViewConfiguration.getLongPressTimeout() >> 16)).intern());
        thread.start();
        handler = new Handler(thread.getLooper());

        this.eventFilter = new EventFilter(counter);

        // In idle mode the reporter starts inactive, so deactivate does nothing until initialize
        // has run once.
        this.isActive = !idleMode;
        this.label = label;

        // Must come after the handler is created, because postFlush posts to it.
        scheduleFlush(true);

        registerLifecycle();
    }

    /**
     * Clears isPaused so later flushes send nothing, drops any queued flush, shuts the session
     * tracker down, then detaches the session end listener and releases the visibility monitor.
     */
    public synchronized void stop()
    {
        this.isPaused = false;

        if (this.handler != null)
        {
            this.handler.removeCallbacksAndMessages(null);
        }

        this.sessionTracker.shutdown();

        unregisterLifecycle();
    }

    /**
     * Called on refresh. Setting isPaused lets flushEvents send. It then flushes at once when
     * flushNow is true; otherwise it schedules based on the cached count.
     */
    private synchronized void pauseSending(boolean flushNow)
    {
        this.isPaused = true;
        if (flushNow)
        {
            scheduleFlush(true);
        }
        else
        {
            scheduleFlush(false);
        }
    }

    public synchronized void addListener(EventLogListener listener)
    {
        this.listeners.add(listener);
    }

    public synchronized void addEvent(LocalStorage.Callback event)
    {
        this.pendingEvents.add(event);
    }

    /**
     * Runs on activity stop. While active, it posts a StartTask through start() and marks the
     * reporter inactive, so repeated stops post only one task until initialize runs again.
     */
    private void deactivate()
    {
        if (this.isActive)
        {
            start();

            this.isActive = false;
        }
    }

    /**
     * Called from initialize. Off the main thread, it tells the observer about a decoded event
     * name and sends that event with empty extra fields.
     */
    public void registerCallbacks()
    {
        MainThreadDispatcher.runOffMainThread(new SafeRunnable()
        {
            private static char key0 = '\u7641';
            private static char key3 = '\u273d';
            private static char key1 = '\uc288';
            private static char key2 = '\u9fe8';

            @Override
            public void safeRun()
            {
                eventListener.onEvent(decode("", (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 11).intern());
                sendEvent(decode("", (ViewConfiguration.getTapTimeout() >> 16) + 11).intern(), new JSONObject());
            }

            // Decodes an obfuscated string literal
            private static String decode(String s, int length)
            {
                char[] cs = (char[]) (s != null ? s.toCharArray() : s);
                String result;
                synchronized (PairCipher.lock)
                {
                    // Works on the input two chars at a time, with 16 rounds that each subtract
                    // mixed shifts of one half from the other using the four static key chars. The
                    // sum starts at 58224 and drops by 40503 each round. Only the first length
                    // chars are kept.
                    char[] out = new char[cs.length];
                    PairCipher.index = 0;
                    char[] pair = new char[2];
                    while (PairCipher.index < cs.length)
                    {
                        pair[0] = cs[PairCipher.index];
                        pair[1] = cs[PairCipher.index + 1];
                        int sum = 58224;
                        for (int round = 0; round < 16; round++)
                        {
                            pair[1] -= pair[0] + sum ^ (pair[0] << 4) + key0 ^ (pair[0] >>> 5) + key1;
                            pair[0] -= pair[1] + sum ^ (pair[1] << 4) + key2 ^ (pair[1] >>> 5) + key3;
                            sum -= 40503;
                        }
                        out[PairCipher.index] = pair[0];
                        out[PairCipher.index + 1] = pair[1];
                        PairCipher.index += 2;
                    }
                    result = new String(out, 0, length);
                }
                return result;
            }
        });
    }

    public void start()
    {
        MainThreadDispatcher.runOffMainThread(new StartTask(this));
    }

    /**
     * Runs on every activity start and from the crash handler. It marks the reporter active, sends
     * the registration event and restarts the flush schedule. Any exception is reported to
     * ErrorTracker instead of being thrown to the caller.
     */
    public void initialize()
    {
        try
        {
            this.isActive = true;
            registerCallbacks();
            reset();
        }
        catch (Exception e)
        {
            String tag = decodeBlocks(new int[]{}, 9 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)).intern();
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            ErrorTracker.report(tag,
                    decodeChars((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 26,
                            View.MeasureSpec.makeMeasureSpec(0, 0) + 25,
                            (char) (28675 - TextUtils.indexOf("", "", 0))).intern(),
                    e, false);
        }
    }

    /**
     * Under the reporter lock, drops every queued flush before requesting an immediate one, so a
     * restart replaces the schedule rather than adding to it.
     */
    public void reset()
    {
        synchronized(this)
        {
            if (this.handler != null)
            {
                this.handler.removeCallbacksAndMessages(null);
            }

            scheduleFlush(true);
        }
    }

    /**
     * Puts scope, appuid and iaAppKey under decoded field names, adds eventName only when it is
     * non-empty, then merges extra in. On a JSONException it logs an error and returns whatever
     * fields were put before the failure.
     */
    public static JSONObject buildEventJson(String scope, String appuid, String iaAppKey, String eventName, JSONObject extra)
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put(decodeBlocks(new int[]{}, (ViewConfiguration.getPressedStateDuration() >> 16) + 5).intern(), scope);
            int appuidLength = 5 - (ViewConfiguration.getLongPressTimeout() >> 16);
            float minVolume = AudioTrack.getMinVolume();
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            json.put(decodeChars(appuidLength, (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 51,
                    (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 54368)).intern(), appuid);
            json.put(decodeBlocks(new int[]{}, TextUtils.getTrimmedLength("") + 6).intern(), iaAppKey);
            if (!TextUtils.isEmpty(eventName))
            {
                int eventNameLength = TextUtils.indexOf("", "", 0) + 5;
                long uptimeMillis = SystemClock.uptimeMillis();
                json.put(decodeChars(eventNameLength, 57 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                        (char) (View.resolveSize(0, 0) + 59942)).intern(), eventName);
            }
            // A null extra is allowed and simply skipped.
            if (extra != null)
            {
                JsonUtils.merge(json, extra);
            }
        }
        catch (JSONException e)
        {
            SdkLog.logError(decodeBlocks(new int[]{}, 9 - TextUtils.getCapsMode("", 0, 0)).intern(),
                    decodeBlocks(new int[]{}, AndroidCharacter.getMirror('0') - 22).intern(), e);
        }
        return json;
    }

    public void sendEvent(String eventName, JSONObject extra)
    {
        dispatchEvent(eventName, extra, null);
    }

    private void dispatchEvent(String eventName, JSONObject extra, JSONObject defaultFields)
    {
        dispatchEventWithCallback(eventName, extra, defaultFields, null);
    }

    /**
     * Logs the event, then either drops it because its name is in the settings' excluded list, or
     * asks EventSender to generate it with the current session token. The EventCallback passed
     * along stores the result and later runs callback. Any exception thrown here is reported
     * through ErrorTracker instead of reaching the caller.
     */
    public void dispatchEventWithCallback(final String eventName, final JSONObject extraFields,
                                          final JSONObject defaultFields, final SafeRunnable callback)
    {
        SdkLog.logJson(decodeBlocks(new int[]{}, View.resolveSize(0, 0) + 9).intern(),
                decodeBlocks(new int[]{}, (ViewConfiguration.getTapTimeout() >> 16) + 22).intern() + eventName
                        + decodeBlocks(new int[]{}, (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 17).intern(),
                extraFields);

        try
        {
            // Excluded names are only logged; nothing is generated, stored or sent for them.
            if (getSettings().getExcludedEvents().contains(eventName))
            {
                SdkLog.log(decodeBlocks(new int[]{}, (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 9).intern(),
                        decodeChars((ViewConfiguration.getScrollBarSize() >> 8) + 29, Color.green(0) + 61,
                                (char) (39352 - Color.alpha(0))).intern() + eventName
                                + decodeBlocks(new int[]{}, 21 - View.resolveSizeAndState(0, 0, 0)).intern());
            }
            else
            {
                SdkLog.log(decodeBlocks(new int[]{}, (ViewConfiguration.getTouchSlop() >> 8) + 9).intern(),
                        decodeBlocks(new int[]{}, (ViewConfiguration.getFadingEdgeLength() >> 16) + 32).intern() + eventName);
                // The session token is read at dispatch time, so the event carries the token
                // current when it was requested.
                this.eventDispatcher.generateEvent(eventName, extraFields, defaultFields,
                        this.sessionTracker.getSessionState().getToken(), new EventCallback(this, callback));
            }
        }
        catch (Exception e)
        {
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            ErrorTracker.reportWithOptions(decodeBlocks(new int[]{}, 9 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)).intern(),
                    decodeBlocks(new int[]{}, 18 - KeyEvent.keyCodeFromString("")).intern(), e, false, false, true);
        }
    }

    /**
     * At session end, the flush is timed by the cached count rather than run immediately.
     */
    private void onSessionEnd()
    {
        scheduleFlush(false);
    }

    /**
     * Sets up the outside triggers. Session end schedules a counted flush. Activity start runs
     * initialize and activity stop runs deactivate. App refresh calls pauseSending(true), which
     * enables sending and flushes at once. unregisterLifecycle undoes only the session end
     * listener and the visibility monitor.
     */
    private void registerLifecycle()
    {
        lifecycleListener = new SessionEndListener()
        {
            @Override
            public void onEnd()
            {
                onSessionEnd();
            }
        };
        sessionTracker.getSessionState().addEndListener(lifecycleListener);

        // The ActivityCallbacks inside is bound to this reporter and posts resume and pause tasks
        // for it.
        eventStore = new ActivityVisibilityMonitor(new ActivityCallbacks(this));
        ActivityTracker.getInstance().addListener(new ActivityStateListener()
        {
            @Override
            public void onActivityStarted(Activity activity)
            {
                initialize();
            }

            @Override
            public void onActivityStopped(Activity activity)
            {
                deactivate();
            }
        });

        AppContext.getInstance().addRefreshListener(
            new Refresher()
            {
                @Override
                public void onRefresh()
                {
                    pauseSending(true);
                }
            });
    }

    private void unregisterLifecycle()
    {
        if (lifecycleListener != null)
        {
            sessionTracker.getSessionState().removeEndListener(lifecycleListener);
        }
        eventStore.release();
        eventStore = null;
    }

    /**
     * Reads the stored run counter, adds one and writes it back, so each construction gets a value
     * one higher than the last. For example, a stored 4 returns and stores 5; with nothing stored,
     * it returns and stores 1. A stored value that is not an integer makes parseInt throw
     * NumberFormatException out of the constructor.
     */
    private static int readCounter(LocalStorage storage)
    {
        int counter = 1;

        String cachedCounter = storage.getString(decodeChars((android.os.Process.getThreadPriority(0) + 20 >> 6) + 10,
                Color.argb(0, 0, 0, 0) + 90, (char) (ViewConfiguration.getKeyRepeatDelay() >> 16)).intern());
        if (!TextUtils.isEmpty(cachedCounter))
        {
            counter = Integer.parseInt(cachedCounter) + 1;
        }

        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        storage.put(decodeChars(10 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 90,
                (char) (1 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1))).intern(),
                String.valueOf(counter));

        return counter;
    }

    /**
     * Opens a LocalStorage with decoded name and key and returns the UUID held there, creating one
     * if none exists.
     */
    public String getDeviceId()
    {
        LocalStorage storage = new LocalStorage(context,
                decodeChars(25 - Color.green(0), TextUtils.lastIndexOf("", '0', 0, 0) + 1,
                        (char) Gravity.getAbsoluteGravity(0, 0)).intern(),
                decodeBlocks(new int[]{}, 24 - KeyEvent.normalizeMetaState(0)).intern());
        return loadOrCreateUuid(storage);
    }

    /**
     * Returns the stored UUID. When none is stored, it generates a random one with UUID.randomUUID
     * and saves it under a decoded key before returning it.
     */
    private static String loadOrCreateUuid(LocalStorage storage)
    {
        String uuid = storage.getString(decodeBlocks(new int[]{}, View.MeasureSpec.getMode(0) + 16).intern());
        if (TextUtils.isEmpty(uuid))
        {
            uuid = UUID.randomUUID().toString();
            storage.put(decodeBlocks(new int[]{}, (KeyEvent.getMaxKeyCode() >> 16) + 16).intern(), uuid);
        }
        return uuid;
    }

    // synchronized property Sending
    private synchronized boolean isSendingNow()
    {
        return this.isSending;
    }

    private synchronized void setSending(boolean sending)
    {
        this.isSending = sending;
    }

    /**
     * Looks up the settings through AppContext on every call instead of keeping a copy, so later
     * changes there take effect.
     */
    private synchronized AdSettings getSettings()
    {
        return AppContext.getInstance().getSettings();
    }

    private synchronized boolean isPausedNow()
    {
        return this.isPaused;
    }

    /**
     * With immediate true, it posts a flush with no delay. Otherwise it asks the cache for its
     * count: it posts at once when the count has reached the batch threshold, else after
     * getBatchSize milliseconds. For example, with a threshold of 50, 60 cached events give delay
     * 0, while 10 give the configured flush delay, or 100 in test mode.
     */
    synchronized void scheduleFlush(boolean immediate)
    {
        if (immediate)
        {
            flushNow();
        }
        else
        {
            this.eventSender.getCount(new EventCache.CountCallback()
            {
                @Override
                public void onCount(int count)
                {
                    postFlush(isWithinLimit(count) ? 0 : getBatchSize());
                }
            });
        }
    }

    private void flushNow()
    {
        postFlush(0);
    }

    /**
     * Replaces any queued flush with one that runs flushEvents after delay milliseconds on the
     * handler thread. A Throwable is logged and the sending flag cleared, so later flushes are not
     * blocked.
     */
    private void postFlush(int delay)
    {
        // Clearing first means a burst of schedule calls leaves a single pending flush, timed by
        // the last call.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new SafeRunnable()
        {
            private static short[] shortTable;
            private static int tableOffset = -745182829;
            private static int lengthOffset = 99;
            private static int charOffset = -1379652356;
            private static byte[] byteTable = {};

            @Override
            public void safeRun()
            {
                try
                {
                    flushEvents();
                }
                catch (Throwable e)
                {
                    short shift = (short) (-35 - (byte) KeyEvent.getModifierMetaStateMask());
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    int lengthBase = -91 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
                    byte mask = (byte) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                    float minVolume = AudioTrack.getMinVolume();
                    String tag = decode(shift, lengthBase, mask, (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 745182829,
                            Gravity.getAbsoluteGravity(0, 0) + 1379652421).intern();
                    float maxVolume = AudioTrack.getMaxVolume();
                    SdkLog.logThrowable(tag,
                            decode((short) (73 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)),
                                    (ViewConfiguration.getLongPressTimeout() >> 16) - 68,
                                    (byte) (ViewConfiguration.getWindowTouchSlop() >> 8),
                                    android.os.Process.getGidForName("") + 745182838,
                                    TextUtils.indexOf("", '0', 0) + 1379652426).intern(), e);
                    setSending(false);
                }
            }

            // Decodes an obfuscated string literal
            private static String decode(short shift, int lengthBase, byte mask, int position, int charBase)
            {
                String result;
                synchronized (ChainCipher.lock)
                {
                    StringBuilder builder = new StringBuilder();
                    // The length is lengthBase plus lengthOffset, or is read from the table when
                    // that sum is -1. The first char is charBase plus charOffset. Each later char
                    // is the previous one plus a table value with shift added and mask XORed, read
                    // backwards from the computed position. A length of zero or less yields an
                    // empty result.
                    int length = lengthBase + lengthOffset;
                    int fromTable;
                    if (length == -1)
                    {
                        fromTable = 1;
                    }
                    else
                    {
                        fromTable = 0;
                    }
                    if (fromTable != 0)
                    {
                        if (byteTable != null)
                        {
                            length = (byte) (byteTable[tableOffset + position] + lengthOffset);
                        }
                        else
                        {
                            length = (short) (shortTable[tableOffset + position] + lengthOffset);
                        }
                    }
                    if (length > 0)
                    {
                        ChainCipher.position = position + length - 2 + tableOffset + (fromTable != 0 ? 1 : 0);
                        ChainCipher.mask = mask;
                        ChainCipher.current = (char) (charBase + charOffset);
                        builder.append(ChainCipher.current);
                        ChainCipher.previous = ChainCipher.current;
                        ChainCipher.index = 1;
                        while (ChainCipher.index < length)
                        {
                            if (byteTable != null)
                            {
                                byte value = byteTable[ChainCipher.position--];
                                ChainCipher.current = (char) (ChainCipher.previous + ((byte) (value + shift) ^ ChainCipher.mask));
                            }
                            else
                            {
                                short value = shortTable[ChainCipher.position--];
                                ChainCipher.current = (char) (ChainCipher.previous + ((short) (value + shift) ^ ChainCipher.mask));
                            }
                            builder.append(ChainCipher.current);
                            ChainCipher.previous = ChainCipher.current;
                            ChainCipher.index++;
                        }
                    }
                    result = builder.toString();
                }
                return result;
            }
        }, delay);
    }

    /**
     * True once the cached count reaches the batch threshold; an equal count counts, so 50 cached
     * events with a threshold of 50 flush at once.
     */
    private boolean isWithinLimit(int count)
    {
        return count >= getSettings().getBatchThreshold();
    }

    /**
     * Starts a send only when isPaused is true, the dispatcher's session has a non-empty key and
     * no send is already running. It then passes the batch threshold to the cache's load, with a
     * BatchSendListener to handle the result.
     */
    private synchronized void flushEvents()
    {
        if (isPausedNow())
        {
            if (!TextUtils.isEmpty(this.eventDispatcher.getSession().getKey()))
            {
                if (!isSendingNow())
                {
                    // Set before the load, so a flush that arrives while the load or send is
                    // pending returns early; BatchSendListener clears it.
                    setSending(true);
                    String tag = decodeBlocks(new int[]{}, 9 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern();
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    SdkLog.log(tag,
                            decodeChars(26 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                    99 - TextUtils.lastIndexOf("", '0', 0, 0),
                                    (char) (TextUtils.indexOf("", '0', 0, 0) + 39925)).intern());

                    this.eventSender.load(getSettings().getBatchThreshold(), new BatchSendListener(this));
                }
            }
        }
    }

    /**
     * Asks AppContext whether this record's type is allowed for the label given to the
     * constructor.
     */
    private boolean canSend(SessionRecord event)
    {
        return AppContext.getInstance().isEventAllowed(event.getType(), this.label);
    }

    /**
     * Converts each record to JSON, fills in a time field when one is missing, and runs the
     * filter. It then sends all records as one array with the current session token.
     * BatchResultCallback receives both the JSON array and the records, along with listener.
     */
    private void sendBatch(final List<SessionRecord> events, final RequestListener listener)
    {
        JSONArray events2send = new JSONArray();

        for (SessionRecord event: events)
        {
            JSONObject log = event.toJson();
            // When the checked decoded key is absent, a decoded key is set to the record's
            // EventKeys.TIME value, or 0 if that is missing. A JSONException is ignored, and the
            // event is sent without the field.
            if (!log.has(decodeBlocks(new int[]{}, (ViewConfiguration.getJumpTapTimeout() >> 16) + 3).intern()))
            {
                try
                {
                    log.put(decodeBlocks(new int[]{}, 2 - MotionEvent.axisFromString("")).intern(), log.optLong(EventKeys.TIME));
                }
                catch (JSONException ignored)
                {}
            }

            // A true filter result saves the record id again with no callback. The log is added to
            // the batch either way.
            if (this.eventFilter.process(log))
            {
                this.eventSender.save(event.getId(), null);
            }

            events2send.put(log);
        }
        eventDispatcher.sendBatch(events2send, this.sessionTracker.getSessionState().getToken(),
                new BatchResultCallback(this, events2send, events, listener));
    }

    /**
     * Runs for each generated event. Ignored keys are removed from the JSON in place before the
     * record is built, so the record does not carry them. The record is then dispatched with the
     * session config, saved with its callback and shown to log listeners, and the callback is
     * posted to the main thread.
     */
    void processEvent(JSONObject event, SafeRunnable callback)
    {
        stripIgnoredKeys(event);

        SessionRecord record = new SessionRecord(EventCache.createRecord(event));

        record.dispatch(getSettings().getSessionConfig());

        this.eventSender.save(record.getId(), callback);

        notifyListeners(record.toJson());

        MainThreadDispatcher.runOnMainThread(callback);
    }

    /**
     * Acts only when ListenerConfig is enabled. It copies the listeners under the lock and hands
     * the copy to a main-thread task, so listeners added meanwhile don't affect that notification.
     */
    private void notifyListeners(JSONObject json)
    {
        if (ListenerConfig.getInstance().isEnabled())
        {
            ArrayList<EventLogListener> listeners2notify;
            synchronized (this)
            {
                listeners2notify = new ArrayList<EventLogListener>(this.listeners);
            }
            MainThreadDispatcher.runOnMainThread(new ListenerNotifyTask(listeners2notify, json));
        }
    }

    private void stripIgnoredKeys(JSONObject json)
    {
        for (String key: getSettings().getIgnoredKeys())
        {
            json.remove(key);
        }
    }

    /**
     * Returns the delay used by scheduleFlush: 100 when there are no settings or in test mode,
     * otherwise the configured flush delay.
     */
    private int getBatchSize()
    {
        if (getSettings() == null)
        {
            return 100;
        }

        return (!AppContext.getInstance().isTestMode()) ? getSettings().getFlushDelay() : 100;
    }

    /**
     * Picks the test identifier in test mode and the normal identifier otherwise.
     */
    final String getIdentifier()
    {
        return AppContext.getInstance().isTestMode() ? getSettings().getTestIdentifier() : getSettings().getIdentifier();
    }

    // Decodes an obfuscated string literal from the character table
    private static String decodeChars(int length, int offset, char key)
    {
        // Reads length chars of cipherChars starting at offset, XORing each with its index times
        // cipherKey and with key. The index is a static TableCipher field, hence the lock.
        String result;
        synchronized (TableCipher.lock)
        {
            char[] chars = new char[length];
            TableCipher.index = 0;
            while (TableCipher.index < length)
            {
                chars[TableCipher.index] = (char) (int) (cipherChars[TableCipher.index + offset] ^ TableCipher.index * cipherKey ^ key);
                TableCipher.index++;
            }
            result = new String(chars);
        }
        return result;
    }

    // Decodes an obfuscated string literal stored as encrypted blocks
    private static String decodeBlocks(int[] blocks, int length)
    {
        // Processes the ints two at a time as one 64-bit block with 16 rounds, using round keys
        // from a copy of cipherBlocks and keys 16 and 17 for a final XOR. BlockCipher.reverseKeys
        // is called on that copy before and after each block. Only the first length chars are
        // returned.
        String result;
        synchronized (BlockCipher.lock)
        {
            char[] halves = new char[4];
            char[] out = new char[blocks.length << 1];
            // reverseKeys is given this clone, never the static array itself.
            int[] keys = (int[]) cipherBlocks.clone();
            BlockCipher.index = 0;
            while (BlockCipher.index < blocks.length)
            {
                halves[0] = (char) (blocks[BlockCipher.index] >> 16);
                halves[1] = (char) blocks[BlockCipher.index];
                halves[2] = (char) (blocks[BlockCipher.index + 1] >> 16);
                halves[3] = (char) blocks[BlockCipher.index + 1];
                BlockCipher.left = (halves[0] << 16) + halves[1];
                BlockCipher.right = (halves[2] << 16) + halves[3];
                BlockCipher.reverseKeys(keys);
                for (int round = 0; round < 16; round++)
                {
                    BlockCipher.right = BlockCipher.round(BlockCipher.left ^= keys[round]) ^ BlockCipher.right;
                    int temp = BlockCipher.left;
                    BlockCipher.left = BlockCipher.right;
                    BlockCipher.right = temp;
                }
                int last = BlockCipher.left;
                BlockCipher.left = BlockCipher.right;
                BlockCipher.right = last;
                BlockCipher.right = last ^ keys[16];
                BlockCipher.left ^= keys[17];
                halves[0] = (char) (BlockCipher.left >>> 16);
                halves[1] = (char) BlockCipher.left;
                halves[2] = (char) (BlockCipher.right >>> 16);
                halves[3] = (char) BlockCipher.right;
                BlockCipher.reverseKeys(keys);
                out[BlockCipher.index << 1] = halves[0];
                out[(BlockCipher.index << 1) + 1] = halves[1];
                out[(BlockCipher.index << 1) + 2] = halves[2];
                out[(BlockCipher.index << 1) + 3] = halves[3];
                BlockCipher.index += 2;
            }
            result = new String(out, 0, length);
        }
        return result;
    }

    /**
     * Carries one batch from the cache load to the server response. Every ending clears the
     * sending flag, and success also requests another immediate flush.
     */
    private final class BatchSendListener implements RequestListener, EventCache.LoadCallback
    {
        private EventReporter reporter;

        BatchSendListener(EventReporter reporter)
        {
            this.reporter = reporter;
        }

        @Override
        public void onLoaded(List<CachedEvent> events)
        {
            try
            {
                if (events != null)
                {
                    if (!events.isEmpty())
                    {
                        // PriorityQueue orders the records by SessionRecord's natural ordering, so
                        // they are sent in that order rather than load order.
                        Queue<SessionRecord> queue = new PriorityQueue<SessionRecord>();
                        for (CachedEvent event : events)
                        {
                            queue.add(new SessionRecord(event));
                        }

                        List<SessionRecord> sent = new ArrayList<SessionRecord>();

                        for (SessionRecord event = queue.poll(); event != null; event = queue.poll())
                        {
                            if (canSend(event))
                            {
                                if (TextUtils.isEmpty(event.getSessionKey()))
                                {
                                    // Records saved without a session key get the dispatcher's
                                    // current key before sending.
                                    event.setSessionKey(reporter.eventDispatcher.getSession().getKey());
                                }
                                sent.add(event);
                            }
                            else
                            {
                                // Disallowed records are removed from the cache by id rather than
                                // kept for a later batch.
                                reporter.eventSender.remove(event.getId());
                            }
                        }

                        if (!sent.isEmpty())
                        {
                            reporter.sendBatch(sent, this);
                            // Returns with the flag still set while the request is in flight;
                            // onSuccess or onError clears it.
                            return;
                        }
                    }
                }

                // Reached with a null, empty or fully disallowed load; clearing the flag lets the
                // next flush start.
                reporter.setSending(false);
            }
            catch (Exception e)
            {
                reporter.setSending(false);
            }
        }

        @Override
        public void onError(ServerResponse info, String requestBody)
        {
            reporter.setSending(false);
        }

        @Override
        public void onSuccess(ServerResponse info)
        {
            this.reporter.setSending(false);
            // The follow-up flush can pick up events that were cached beyond this batch.
            this.reporter.scheduleFlush(true);
        }
    }
}

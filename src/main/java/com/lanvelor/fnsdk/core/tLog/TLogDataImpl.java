/*
 * Sends TLog statistics. init stores the game tag and platform in ChannelEnv. logEvent reads the
 * server URL from the app's meta-data and posts one event on a new thread through FNHttpRequest,
 * with a TLogEventParamsListener hook that fills the request. The outcome is then reported on the
 * main thread.
 */
package com.lanvelor.fnsdk.core.tLog;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.http.FNHttpRequest;
import com.lanvelor.fnsdk.core.log2.ChannelEnv;

/**
 * TLog statistics: initLogCustomEvent sets the game tag and platform, tlogEvent posts one event to
 * the TLog server named by the meta-data {@link #META_TLOG_URL}.
 */
public class TLogDataImpl {
    public static final String META_TLOG_URL = "com.lanvelor.fnsdk.TLOG_URL";
    private static final TLogDataImpl INSTANCE = new TLogDataImpl();

    public static TLogDataImpl getInstance() {
        return INSTANCE;
    }

    public void init(String gameTag, String gamePlat) {
        // Null or empty input leaves the value already in ChannelEnv.
        if (gameTag != null && gameTag.length() > 0) {
            ChannelEnv.tlogGameTag = gameTag;
        }
        if (gamePlat != null && gamePlat.length() > 0) {
            ChannelEnv.tlogGamePlat = gamePlat;
        }
    }

    /** Posts the event in the background; the listener hears 0 on an HTTP 2xx answer, else 1. */
    public void logEvent(final Context context, final String eventName, final SsjjFNListener listener) {
        final String url = getUrl(context);
        // A missing URL fails at once on the calling thread, with no thread or request started.
        if (url.length() == 0) {
            listener.onCallback(1, "tlog url not set", null);
            return;
        }
        // Each event starts its own thread, because post blocks on the network.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String msg;
                try {
                    FNHttpRequest request = new FNHttpRequest(url)
                            .setBeforeRequestListener(new TLogEventParamsListener(TLogDataImpl.this, eventName, context));
                    int status = request.post();
                    // Only 2xx counts as success: 204 gives 0, while 302 or 500 give 1.
                    code = status >= 200 && status < 300 ? 0 : 1;
                    msg = "tlog " + eventName + " http " + status;
                } catch (Exception e) {
                    code = 1;
                    msg = "tlog " + eventName + " failed: " + e.getMessage();
                }
                LogUtil.i(msg);
                final int c = code;
                final String m = msg;
                // Posting to the main looper delivers the thread's result to the listener on the
                // UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCallback(c, m, null);
                    }
                });
            }
        }, "fn-tlog").start();
    }

    private static String getUrl(Context context) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // A missing key, a non-string value or no meta-data at all gives "", which logEvent
            // treats as not set.
            String url = meta == null ? null : meta.getString(META_TLOG_URL);
            return url == null ? "" : url;
        } catch (Exception e) {
            return "";
        }
    }
}

/*
 * Collects analytics events and posts them as a JSON array over plain HttpURLConnection. The
 * common fields from dataSdkInit and updateUserInfo are copied into each event, then the event's
 * own fields, then event, time, serverIp and serverType. All events go into one pending array
 * guarded by the instance lock. One background thread either flushes on a fixed delay or runs a
 * flush right after each event. Events logged before dataSdkInit wait in the queue, because flush
 * skips sending while serverUrl is null or empty.
 */
package com.prirotor.dataSdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The game's data (statistics) SDK: each event is the common fields from init and updateUserInfo
 * plus its own, posted as a JSON array to the server given at init. With cycleMs > 0 events wait
 * and go out together once per cycle; otherwise each goes out at once. The init values are kept
 * in the "yhdatasdk_sp" preferences.
 */
public class YhDataSDK {
    private static final String TAG = "YhDataSDK";
    private static final String SP_NAME = "yhdatasdk_sp";
    /**
     * Created eagerly, so the static dynamic_sdk and every caller share one executor, one set of
     * common fields and one queue.
     */
    private static final YhDataSDK instance = new YhDataSDK();

    /**
     * There is only one thread, so the periodic flush and the immediate flushes run in order and
     * never overlap on the network.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Keys only grow: a later merge overwrites a key with the same name and never removes one.
     */
    private final JSONObject common = new JSONObject();
    /**
     * flush replaces this array instead of clearing it, so the batch it sends cannot change while
     * events are added during the POST.
     */
    private JSONArray pending = new JSONArray();
    private String serverUrl;
    private String serverIp = "";
    private String serverType = "";
    private int debug;
    /**
     * This never goes back to false, so a second dataSdkInit with a different cycleMs keeps the
     * first schedule. Every event uses its negation as sendNow.
     */
    private boolean cycleStarted;

    public static YhDataSDK getInstance() {
        return instance;
    }

    public synchronized void dataSdkInit(Activity activity, String serverUrl, String paramJson, int debug, int cycleMs, String serverIp, String serverType) {
        this.serverUrl = serverUrl;
        this.debug = debug;
        this.serverIp = serverIp == null ? "" : serverIp;
        this.serverType = serverType == null ? "" : serverType;
        // The merge runs before the save, so the stored params already contain the keys just
        // passed in.
        merge(paramJson);
        SharedPreferences.Editor sp = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        sp.putString("serverUrl", serverUrl).putString("params", common.toString()).putInt("cycleMs", cycleMs).apply();
        // A cycleMs of zero or below starts no schedule, so every event then triggers its own
        // flush.
        if (cycleMs > 0 && !cycleStarted) {
            cycleStarted = true;
            // With a fixed delay and cycleMs 5000, the first flush runs 5 s after init and each
            // later one runs 5 s after the previous flush ends.
            executor.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    flush();
                }
            }, cycleMs, cycleMs, TimeUnit.MILLISECONDS);
        }
        // When a cycle has just started, the init event waits in the queue for the first tick
        // instead of going out at once.
        event("init", new JSONObject(), !cycleStarted);
    }

    public synchronized void updateUserInfo(String userJson) {
        merge(userJson);
    }

    public synchronized void updateNetworkServerIp(String ip, String serverType) {
        this.serverIp = ip == null ? "" : ip;
        this.serverType = serverType == null ? "" : serverType;
    }

    /** The device model, once per call. */
    public void model_reg(Activity activity) {
        try {
            // This is built outside the lock; event takes the lock itself.
            event("model_reg", new JSONObject().put("brand", Build.BRAND).put("model", Build.MODEL)
                    .put("osVersion", Build.VERSION.RELEASE), !cycleStarted);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void client_patch(Activity activity, int type, String latestVersion, int patchSize, int downloadTime, String reason) {
        try {
            event("client_patch", new JSONObject().put("type", type).put("latestVersion", latestVersion)
                    .put("patchSize", patchSize).put("downloadTime", downloadTime).put("reason", reason), !cycleStarted);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void upLoadOtherLogs(String logs) {
        try {
            event("other_logs", new JSONObject().put("logs", logs), !cycleStarted);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dynamic_sdk(Activity activity, int type) {
        try {
            // This reads cycleStarted straight from the shared instance, the same way the instance
            // methods do.
            instance.event("dynamic", new JSONObject().put("type", type), !instance.cycleStarted);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void merge(String json) {
        try {
            // Text that does not parse as a JSON object, null included, is only logged, and common
            // stays as it was.
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                common.put(key, obj.get(key));
            }
        } catch (Exception e) {
            Log.e(TAG, "bad params: " + json);
        }
    }

    private synchronized void event(String name, JSONObject fields, boolean sendNow) {
        try {
            // The common fields are copied through their text form, so a later merge cannot change
            // an event that is already queued.
            JSONObject event = new JSONObject(common.toString());
            Iterator<String> keys = fields.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // An event's own field replaces a common field with the same key. The four fixed
                // keys written next replace both, so a param named "time" is overwritten.
                event.put(key, fields.get(key));
            }
            event.put("event", name).put("time", System.currentTimeMillis())
                    .put("serverIp", serverIp).put("serverType", serverType);
            pending.put(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The flush is scheduled even if building the event failed; it then sends whatever else is
        // pending.
        if (sendNow) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    flush();
                }
            });
        }
    }

    private void flush() {
        JSONArray batch;
        String url;
        // The lock covers only the swap of the queue, so event callers are not held up during the
        // network call, which can take up to 10 s to connect and 10 s to read.
        synchronized (this) {
            // In this case nothing is taken, so events logged before a server URL is set stay
            // queued until a later flush.
            if (pending.length() == 0 || serverUrl == null || serverUrl.length() == 0) {
                return;
            }
            batch = pending;
            // A batch that fails to send is logged and is not put back in the queue.
            pending = new JSONArray();
            url = serverUrl;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(batch.toString().getBytes("UTF-8"));
            out.close();
            // Reading the response code completes the exchange. Any status, including an error
            // status, ends the attempt without a retry.
            int code = conn.getResponseCode();
            if (debug == 1) {
                Log.i(TAG, "sent " + batch.length() + " events: " + code);
            }
        } catch (Exception e) {
            Log.e(TAG, "send failed: " + e.getMessage());
        }
    }
}

/*
 * Uploads crash, ANR and launch reports by HTTP POST and reports each outcome to an
 * FNCrashListener. Launch data goes straight to sendWithRetry; report files first pass through
 * uploadLogFile, which checks the path and size and builds a query-string URL from baseInfo. Every
 * upload then runs in sendWithRetry as an AsyncTask on the shared threadPool, with up to three
 * attempts. Before each attempt the report file on disk is rewritten with ANR exit details,
 * retryMsg and optional encryption, so the file is state shared between attempts. The
 * delete-on-result callbacks decide when report files are removed, and crash files keep a failure
 * count in default SharedPreferences.
 */
package com.lanvelor.fnsdk.tool.crashcatch2.core;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.lanvelor.fnsdk.tool.crashcatch2.FNToolConfig;
import com.lanvelor.fnsdk.tool.crashcatch2.utils.CrashInfoManager;
import com.lanvelor.fnsdk.tool.crashcatch2.utils.CrashLog;
import com.lanvelor.fnsdk.tool.crashcatch2.utils.CrashUtil;
import com.lanvelor.fnsdk.tool.crashcatch2.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FNUploadManager {
    /**
     * Shared pool for every task started through executeAsync, so up to five uploads run at the
     * same time.
     */
    public static ExecutorService threadPool = Executors.newFixedThreadPool(5);
    /**
     * Fixed list of nine device-field keys, filled in the instance initializer of an anonymous
     * ArrayList subclass.
     */
    public static ArrayList deviceInfoKeys = new ArrayList<String>() {
        {
            add("did");
            add("oaid");
            add("product");
            add("device");
            add("brand");
            add("osVer");
            add("os");
            add("mno");
            add("nm");
        }
    };

    /**
     * Shuts down the running pool and installs a new five-thread pool. Shutdown lets tasks already
     * submitted finish but refuses new ones, so later uploads go only to the new pool.
     */
    public static void init() {
        if(threadPool != null && !threadPool.isShutdown()) {
            threadPool.shutdown();
        }

        threadPool = Executors.newFixedThreadPool(5);
    }

    /**
     * Sends a custom event from a new thread that owns its own Looper, so the HTTP handler that
     * InvokeYDLogManager uses posts to that thread. The caller spins for 1.5 seconds and then
     * points the handler back at the main looper.
     */
    public static void sendYDLog(final String category,final String eventName,final String content) {
        try {
            final long time = System.currentTimeMillis();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CrashLog.i( "sendYDLog begin");
                    // Looper.prepare must come before Looper.myLooper(), which returns null on a
                    // fresh thread that has not prepared one.
                    Looper.prepare();
                    CrashUtil.setFNHttpHandler(new Handler(Looper.myLooper()));
                    InvokeYDLogManager.getInstance().logCustomEvent(category, eventName, content);
                    // loop() keeps the thread alive to handle messages posted to its handler, so
                    // the thread outlives this call.
                    Looper.loop();
                }
            }).start();

            // Busy-waits on the calling thread until 1500 ms have passed since time was taken.
            // While this runs, the background thread's handler stays installed.
            while(true) {
                if(System.currentTimeMillis() - time >= 1500) {
                    break;
                }
            }

            // Restores a main-looper handler, so later CrashUtil HTTP work posts to the main
            // thread again.
            CrashUtil.setFNHttpHandler(new Handler(Looper.getMainLooper()));
            CrashLog.i( "sendYDLog end");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the launch baseInfo with no file. The empty uploadFilePath makes sendWithRetry write
     * baseInfo into a temporary file and send that. If anything throws before sendWithRetry is
     * reached, the exception is swallowed and the listener is never called.
     */
    public static void sendLaunchInfo(final FNCrashListener fncrashListener) {
        try {
            String uploadUrl = "https://crash-report.example/api/crash";//地址
            // A non-empty FNToolConfig.uploadUrl replaces the built-in endpoint.
            if (!TextUtils.isEmpty(FNToolConfig.uploadUrl)) {
                uploadUrl = FNToolConfig.uploadUrl;
            }
            JSONObject baseInfo = CrashInfoManager.getInstance().getLaunchBaseInfo();
            String url = buildUploadUrl(uploadUrl, baseInfo);
            CrashLog.i("crashcatchUrl " + url);

            String uploadFilePath = "";
            //上传
            sendWithRetry(url, uploadFilePath,  baseInfo, false, fncrashListener, "启动");
        } catch (Throwable e) {
        }
    }

    /**
     * Uploads a stored crash file and cleans up by result. Success deletes the file and its
     * counter. Each failure raises a counter keyed by the absolute path in default
     * SharedPreferences, and the file is dropped once the count reaches five. The null header
     * makes the URL come from the file's own baseInfo. isAnr is true, so the first attempt's
     * retryMsg is already set.
     */
    public static void sendThenDeleteCrashLog(final File file) {
        // A one-element array lets the anonymous listener update the count. It starts from the
        // stored value, for example 2 after two earlier failed runs.
        final int[] reportCount = new int[1];
        final String filePath = file.getAbsolutePath();
        final String fileName = file.getName();
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(CrashInfoManager.getInstance().getContext());
        reportCount[0] = sharedPreferences.getInt(filePath, 0);
        // Start time for the use_time field. The callback subtracts it, so use_time covers the
        // whole upload, including retries and their one-second sleeps.
        final long time = System.currentTimeMillis();
        FNUploadManager.uploadLogFile(null, filePath, true, new FNCrashListener() {
            @Override
            public void onCallback(int code, String msg) {

                CrashLog.i( "上报回调" + " code: " + code + "msg: " + msg);
                StringBuffer stringBuffer = new StringBuffer("");
                stringBuffer.append("type:restart");
                // report_count is the ordinal of this run, so a stored 2 is reported as 3.
                stringBuffer.append("|report_count:" + (reportCount[0] + 1));
                stringBuffer.append("|report_start:");
                stringBuffer.append(time);
                stringBuffer.append("|use_time:");
                stringBuffer.append(System.currentTimeMillis() - time);
                stringBuffer.append("|file_name:");
                stringBuffer.append(fileName);
                stringBuffer.append("|rid:");
                stringBuffer.append(CrashUtil.getChannelEnvField("rid"));

                if (code == 0) {
                    // sendYDLog blocks this pool thread for about 1.5 seconds before the file is
                    // deleted.
                    FNUploadManager.sendYDLog("fncrash", "report_succ", stringBuffer.toString());

                    File file = new File(filePath);
                    if (file.exists()) {
                        boolean delete = file.delete();//上报成功之后删除该文件
                        CrashLog.i(file.getName() + " is delete? " + delete);
                        sharedPreferences.edit().remove(filePath).apply();
                    }
                } else {
                    FNUploadManager.sendYDLog("fncrash", "report_fail", stringBuffer.toString());
                    // Worked case: a stored 4 becomes 5 here, so the check below deletes the file
                    // and removes its key. The key is removed only if the file still exists.
                    reportCount[0]++;
                    sharedPreferences.edit().putInt(filePath, reportCount[0]).apply();

                    if(reportCount[0] >= 5) {
                        File file = new File(filePath);
                        if (file.exists()) {
                            boolean delete = file.delete();//多次上报失败之后删除该文件
                            CrashLog.i(file.getName() + " is delete? " + delete);
                            sharedPreferences.edit().remove(filePath).apply();
                        }
                    }
                }
            }
        });
    }

    /**
     * Uploads a report file with a given header. The file is deleted on success, and for ANR
     * reports whatever the result. A non-ANR failure leaves the file in place.
     */
    public static void sendThenDeleteExceptionLog(final JSONObject header, final String filePath, final boolean isAnr) {
        uploadLogFile(header, filePath, isAnr, new FNCrashListener() {
            @Override
            public void onCallback(int code, String msg) {
                CrashLog.i( "上报回调" + " code: " + code + "msg: " + msg);

                if (code == 0 || isAnr) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        boolean delete = file.delete();
                        CrashLog.i(file.getName() + " is delete? " + delete);
                    }
                }
            }
        });
    }

    /**
     * Checks the file and builds the upload URL, then hands off to sendWithRetry with a null
     * baseInfo. Early exits report code 1 on the calling thread, at once. Results from
     * sendWithRetry arrive later on a pool thread.
     */
    public static void uploadLogFile(final JSONObject header, final String filePath, final boolean isAnr, final FNCrashListener fncrashListener) {
        String catchToolUrl = "https://crash-report.example/api/crash";//地址
        if (!TextUtils.isEmpty(FNToolConfig.uploadUrl)) {
            catchToolUrl = FNToolConfig.uploadUrl;
        }

        if ((TextUtils.isEmpty(filePath))) {//路径为空
            if (fncrashListener != null) {
                fncrashListener.onCallback(1, "logPath为空！");
            }

            return;
        }

        // The limit is 2,097,152 bytes. A larger file is reported as too large and also deleted
        // here, before any network work.
        if (FNUploadManager.getFileSize(filePath) > (2 * 1024 * 1024)) {//文件大于2M
            if (fncrashListener != null) {
                fncrashListener.onCallback(1, "文件过大！");
            }

            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }

            return;
        }

        String url;
        // A supplied header provides the query parameters. Otherwise they come from the baseInfo
        // object stored in the file.
        if (header != null) {
            url = buildUploadUrl(catchToolUrl, header);
        } else {
            //从崩溃的json文件中读取baseInfo
            JSONObject oldBaseInfo = null;
            try {
                String json = CrashUtil.getJsonStringFromPath(filePath);
                oldBaseInfo = new JSONObject(json).getJSONObject("baseInfo");
            } catch (Throwable e) {

            }

            // A file that is not a JSON object, or has no baseInfo object, stops here with code 1
            // and is not deleted by this method.
            if (oldBaseInfo == null) {
                if (fncrashListener != null) {
                    fncrashListener.onCallback(1, "获取oldBaseInfo失败");
                }
                return;
            }
            url = buildUploadUrl(catchToolUrl, oldBaseInfo);
        }
        CrashLog.i( "crashcatchUrl: " + url);
        //上传
        sendWithRetry(url, filePath,  null, isAnr, fncrashListener, "");

    }

    /**
     * Makes up to three POST attempts with one second between them. The listener gets code 0 on
     * the first reply whose code is 0, or code 1 once after the third failure. The body is a file
     * streamed by CrashUtil.writeDs. With an empty path, baseInfo must be non-null and is written
     * to a temporary file under CrashUtil.getFilePath(); otherwise the report at path is sent. tag
     * prefixes every callback message.
     */
    public static void sendWithRetry(final String url, final String path, final JSONObject baseInfo, final boolean isAnr, final FNCrashListener fncrashListener, final String tag) {
        // Holds the last failure text, which goes into the next attempt's baseInfo.retryMsg. For
        // ANR reports even the first attempt carries the fixed text set below.
        final String[] mRetryMsg = new String[1];
        mRetryMsg[0] = "";
        if (isAnr) {
            mRetryMsg[0] = "report fail when crash!";
        }
        executeAsync(new AsyncTask<String, Integer, String>() {
            @Override
            public String doInBackground(String... sParams) {

                int retryCount = 0;
                do {
                    try {
                        URL u = new URL(url);
                        // Each attempt opens a new connection, with a 10 s connect timeout and a
                        // 20 s read timeout.
                        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
                        conn.setDoInput(true);
                        conn.setDoOutput(true);
                        conn.setUseCaches(false);
                        conn.setConnectTimeout(10 * 1000);
                        conn.setReadTimeout(20 * 1000);
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("Charset", "UTF-8");
                        conn.setRequestProperty("Content-Type", "text/plain");

                        // Getting the output stream connects before the body is prepared, so a
                        // connect failure lands in the outer catch and counts as one attempt.
                        DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
                        if (TextUtils.isEmpty(mRetryMsg[0])) {
                            mRetryMsg[0] = "";
                        }
                        if (TextUtils.isEmpty(path)) {
                            String temFileName = "temFile.fncrash";
                            String filePath = CrashUtil.getFilePath() + File.separator + temFileName;
                            // baseInfo is changed in place, so the caller's object also gains
                            // retryMsg.
                            baseInfo.put("retryMsg", mRetryMsg[0]);
                            JSONObject header = new JSONObject();
                            try {
                                header.put("baseInfo", baseInfo);
                            } catch (Throwable e) {

                            }
                            // With encryption on, the whole header is replaced by the wrapper
                            // object from encryptPayload before it is written.
                            if (FNToolConfig.encrypt) {
                                header = encryptPayload(header.toString());
                            }
                            CrashUtil.writeJsonToPath(header, filePath);
                            CrashUtil.writeDs(ds, filePath);
                        } else {
                            // The crash file is rewritten in place before it is sent. With
                            // encryption on, an object report is written back in plain form after
                            // sending, so later attempts still find its "baseInfo".
                            JSONObject plainHeader = null;
                            try {
                                String json = CrashUtil.getJsonStringFromPath(path);
                                Object jsonObj = new JSONTokener(json).nextValue();
                                // An object report gets ANR exit details and the current retryMsg
                                // merged in, and is written back to the same path before sending.
                                if (jsonObj instanceof JSONObject) {
                                    JSONObject header = (JSONObject) jsonObj;
                                    // Adds data only when crashType is anr and the API level is at
                                    // least 30; otherwise the header is left unchanged.
                                    addAnrInfo(header);
                                    JSONObject oldBaseInfo = header.getJSONObject("baseInfo");
                                    oldBaseInfo.put("retryMsg", mRetryMsg[0]);

                                    if (FNToolConfig.encrypt) {
                                        plainHeader = header;
                                        header = encryptPayload(header.toString());
                                    }
                                    CrashUtil.writeJsonToPath(header, path);
                                } else if(jsonObj instanceof JSONArray) {
                                    if (FNToolConfig.encrypt) {// 如果为数组再加密一层
                                        JSONArray jsonArray = (JSONArray)jsonObj;
                                        JSONObject header  = encryptPayload(jsonArray.toString());
                                        CrashUtil.writeJsonToPath(header, path);
                                    }
                                }


                            } catch (Throwable e) {
                                // Parse and rewrite errors are only printed, and the file is still
                                // sent in whatever state it is in.
                                e.printStackTrace();
                            }

                            try {
                                CrashUtil.writeDs(ds, path);
                            } finally {
                                // Runs even when writeDs throws, so a failed send does not leave
                                // the file encrypted for the next attempt.
                                if (plainHeader != null) {
                                    CrashUtil.writeJsonToPath(plainHeader, path);
                                }
                            }                        }

                        //获取返回值
                        InputStream is = conn.getInputStream();
                        // The reply must be a JSON object whose code is an Integer. Any other
                        // reply throws and counts as a failed attempt.
                        String result = convertStream2String(is);
                        JSONObject resultJson = new JSONObject(result);
                        int code = (Integer) resultJson.get("code");

                        String reason = "";
                        try {
                            // If message is absent, get throws and msg is read instead. If both
                            // are absent, the outer catch treats the attempt as failed.
                            reason = String.valueOf(resultJson.get("message"));//兼容不同服务器返回信息
                        } catch (Throwable e) {
                            reason = String.valueOf(resultJson.get("msg"));
                        }


                        //如果服务器返回code为0，则上传成功，否则重试
                        if (code == 0) {

                            if (fncrashListener != null) {
                                fncrashListener.onCallback(0, tag + "上传成功！code：" + code + " msg: " + reason);
                            }
                            break;
                        }

                        // Trace: attempts one and two fail and each sleeps one second. Attempt
                        // three fails, retryCount becomes 3, the listener gets code 1, and the
                        // loop ends.
                        retryCount++;
                        mRetryMsg[0] = tag + "上传失败！code：" + code + " msg: " + reason;
                        if (retryCount < 3) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException ie) {

                            }
                        } else {
                            if (fncrashListener != null) {
                                fncrashListener.onCallback(1, tag + "上传失败！code：" + code + " msg: " + reason);
                            }
                        }
                    } catch (Throwable e) {
                        // Network, JSON and file errors use the same count. A null e.getMessage()
                        // shows up as the text "null".
                        mRetryMsg[0] = tag + "上传失败！" + e.getMessage();
                        retryCount++;
                        if (retryCount < 3) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException ie) {

                            }
                        } else {
                            if (fncrashListener != null) {
                                fncrashListener.onCallback(1, tag + "上传失败！" + e.getMessage());
                            }
                        }
                    }
                } while (retryCount < 3);

                return "";
            }
        }, new String[0]);
    }

    /**
     * Appends every baseInfo entry as a URL-encoded query parameter, in the map's order. With
     * encryption on, the base URL comes back unchanged, because the data then travels only in the
     * encrypted body. For example, {a:1,b:x} gives the base URL plus "?&a=1&b=x". crashDesc is cut
     * to 300 characters and retryMsg to 100, each followed by "...".
     */
    public static String buildUploadUrl(String baseUrl, JSONObject baseInfo) {
        if (FNToolConfig.encrypt) {
            return baseUrl;
        }

        try {
            String baseJson = baseInfo.toString();
            LinkedHashMap<String, String> mapBaseInfos = CrashUtil.baseInfoJsonToMap(baseJson);
            Iterator<String> iterator = mapBaseInfos.keySet().iterator();
            // s is added to baseUrl only after the loop finishes, so any exception returns the
            // bare base URL.
            StringBuilder s = new StringBuilder(2048);
            s.append("?");
            while (iterator.hasNext()) {
                String key = iterator.next();
                s.append("&");
                s.append(key);
                s.append("=");
                String value = mapBaseInfos.get(key);

                if (key.equalsIgnoreCase("crashDesc")) {
                    if (mapBaseInfos.get(key).length() > 300) {
                        value = value.substring(0, 300);
                        value += "...";
                    }
                }
                if (key.equalsIgnoreCase("retryMsg")) {
                    if (mapBaseInfos.get(key).length() > 100) {
                        value = value.substring(0, 100);
                        value += "...";
                    }
                }

                // The one-argument encode uses the platform default charset.
                s.append(URLEncoder.encode(value));
            }


            baseUrl += s;
        } catch (Throwable e) {

        }

        return baseUrl;
    }

    /**
     * Returns 0 for an empty path, a missing file or any error. Otherwise it returns the count
     * that FileInputStream.available() reports for the newly opened file.
     */
    public static long getFileSize(String filePath) {
        if(TextUtils.isEmpty(filePath)) {
            return 0;
        }
        long size = 0;
        try {
            File file = new File(filePath);//获取文件
            if (file.exists()) {
                FileInputStream f = new FileInputStream(file);
                size = f.available();
            }
        } catch (Throwable e) {
        }

        return size;
    }

    /**
     * Puts the result of StringUtils.deCustomize over the string's default-charset bytes into a
     * data field and sets et to 1. On any error it returns an empty object, which callers then
     * write and send as the report.
     */
    public static JSONObject buildEncryptedJson(String plain) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("data", StringUtils.deCustomize(plain.getBytes()));
            payload.put("et", 1);
            return payload;
        } catch (Throwable t) {
            return new JSONObject();
        }
    }

    /**
     * Reads to the end of the stream in 512-byte chunks and decodes with the default charset. A
     * read error returns an empty string, which then fails JSON parsing in sendWithRetry.
     */
    public static String convertStream2String(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buff = new byte[512];
        int len = -1;
        try {
            while ((len = in.read(buff)) != -1) {
                out.write(buff, 0, len);
            }
            return new String(out.toByteArray());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The single wrapping step sendWithRetry calls; it delegates to buildEncryptedJson.
     */
    public static JSONObject encryptPayload(String plain) {
        return buildEncryptedJson(plain);
    }

    /**
     * For a report whose baseInfo.crashType is anr, reads the newest process exit record. If that
     * record is an ANR, its description, pid, process name, importance, PSS, RSS and trace text go
     * into crash.otherThread. A missing field, a null context or no matching record leaves the
     * report unchanged, and every error is printed and swallowed.
     */
    public static void addAnrExitInfo(JSONObject jsonObject) {
        // ApplicationExitInfo and getHistoricalProcessExitReasons exist only from API 30.
        if(Build.VERSION.SDK_INT < 30) {
            return;
        }

        try {
            JSONObject baseInfo = jsonObject.getJSONObject("baseInfo");
            if("anr".equalsIgnoreCase((baseInfo.get("crashType").toString()))) {
                if(CrashInfoManager.getInstance().getContext() == null){
                    return;
                }

                StringBuilder tombstoneAllInfo = new StringBuilder();

                ActivityManager am = (ActivityManager) CrashInfoManager.getInstance().getContext().getSystemService("activity");
                String packageName = CrashInfoManager.getInstance().getContext().getPackageName();
                // A pid of 0 covers all processes of the package, and maxNum 1 keeps only the
                // newest record, so the loop sees at most one entry.
                List<ApplicationExitInfo> exitInfoList = am.getHistoricalProcessExitReasons(packageName, 0, 1);
                if(exitInfoList != null && exitInfoList.size() > 0) {
                    try {
                        for (int i=0; i<exitInfoList.size(); i++) {
                            // If the newest exit was not an ANR, nothing is collected, even when
                            // an older ANR record exists.
                            if(exitInfoList.get(i).getReason() != ApplicationExitInfo.REASON_ANR) {
                                continue;
                            }

                            tombstoneAllInfo.append("Description: " + exitInfoList.get(i).getDescription() + "\n");
                            tombstoneAllInfo.append("Pid: " + exitInfoList.get(i).getPid() + "\n");
                            tombstoneAllInfo.append("ProcessName: " + exitInfoList.get(i).getProcessName() + "\n");
                            tombstoneAllInfo.append("Importance（The importance of the process that it used to have before the death.）: " + exitInfoList.get(i).getImportance() + "\n");
                            tombstoneAllInfo.append("Pss（Last proportional set size of the memory that the process had used in kB.）: " + exitInfoList.get(i).getPss() + "\n");
                            tombstoneAllInfo.append("Rss（Last resident set size of the memory that the process had used in kB.）: " + exitInfoList.get(i).getRss() + "\n");

                            InputStream tombstoneInputStream = exitInfoList.get(i).getTraceInputStream();
                            byte[] bytes = new byte[1024];
                            // getTraceInputStream returns null when no trace was kept; then only
                            // the summary lines are added.
                            if (tombstoneInputStream != null) {
                                int readLength;
                                while ((readLength = tombstoneInputStream.read(bytes)) != -1) {
                                    tombstoneAllInfo.append(new String(bytes, 0, readLength));
                                }
                            }

                            break;
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                } else {
                    CrashLog.i("exitInfoList " + " is null");
                }

                try {
                    // otherThread is set only when something was collected. A report without a
                    // crash object throws here and the error is printed.
                    if(tombstoneAllInfo.length() > 0) {
                        JSONObject crash = jsonObject.getJSONObject("crash");
                        crash.put("otherThread", tombstoneAllInfo.toString());
                    } else {
                        CrashLog.i("anr " + "tombstone is null");
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by sendWithRetry for every object report. The API-level and crashType checks live in
     * addAnrExitInfo.
     */
    public static void addAnrInfo(JSONObject jsonObject) {
        addAnrExitInfo(jsonObject);
    }

    /**
     * Reads threadPool when called, so a pool installed by init applies only to tasks started
     * afterwards.
     */
    public static void executeAsync(AsyncTask task, Object... params) {
        executeOn(threadPool, task, params);
    }

    /**
     * If executeOnExecutor throws, falls back to task.execute, which uses AsyncTask's default
     * serial executor.
     */
    public static void executeOn(Executor executor, AsyncTask task, Object... params) {
        try {
            task.executeOnExecutor(executor, params);
        } catch (Throwable error) {
            task.execute(params);
        }
    }
}

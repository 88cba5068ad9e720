/*
 * Runs crash and event reporting for an Android app as one shared singleton. initCrash parses the
 * caller's JSON into publicMap, then posts a signed init request. Only when that request succeeds
 * does it open crash.db and install the Java handler, the xCrash native and ANR callbacks and
 * Breakpad, and then upload leftover dump files and replay stored failed reports. Every live
 * report copies the device and game fields in publicMap under the instance lock, is signed with an
 * MD5 over its own fields, and is posted through OkHttpHelper. A live upload that fails is kept in
 * crash.db with a type code from 0 to 3, and uploadFiledInfoData later replays it by its row id.
 */
package com.yh.crashsdk.crash_sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.sample.breakpad.BreakpadInit;
import com.yh.crashsdk.bean.BasicParameter;
import com.yh.crashsdk.bean.FailedInfoBean;
import com.yh.crashsdk.bean.InitUrlBean;
import com.yh.crashsdk.bean.ResultBean;
import com.yh.crashsdk.listener.CrashSdkListener;
import com.yh.crashsdk.util.CrashUtil;
import com.yh.crashsdk.util.InternetUtil;
import com.yh.crashsdk.util.JsonParamsUtils;
import com.yh.crashsdk.util.MD5Tool;
import com.yh.crashsdk.util.SharePreferenceUtil;
import com.yh.crashsdk.util.SystemUtil;
import com.yh.crashsdk.util.YLog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import xcrash.ICrashCallback;
import xcrash.TombstoneManager;
import xcrash.TombstoneParser;
import xcrash.XCrash;

/**
 * Singleton whose mutable fields are shared by the caller's thread, the executor's threads and the
 * HTTP callbacks.
 */
public class CrashDispatcher {
    private final String TAG = "CrashSdk";
    /**
     * Common report fields. initMap fills it, updateGameInfo refreshes it, and each report copies
     * it while holding the instance lock.
     */
    private Map<String, Object> publicMap = new HashMap<>();
    private CrashSdkListener listener;
    private String gameId;

    private static CrashDispatcher crashDispatcher;
    private Context mContext;
    private String ip = "";
    private String imei = "";
    /**
     * Random per-init UUID that is sent as batchNo. updateBatchNo replaces it when the caller's
     * uid changes.
     */
    private String batchNo;
    /**
     * Index of the file that uploadFile is sending. Because it is an instance field, its value
     * carries over between the chained callbacks.
     */
    private int counter = 0;
    /**
     * Failed attempts on the current dump file. uploadFile resets it to 0 whenever it moves to the
     * next file.
     */
    private int already_upload = 0;

    /**
     * Makes updateGameInfo read the device fields below only once per instance.
     */
    private boolean init_deviceInfo = false;
    private String identifier = "";//手机的标识
    private String version = "";
    private String cpuType = "";
    private String brand = "";
    private String model = "";
    private String os = "";
    private File externalReportPath = null;

    private final int MAX_THREAD_COUNT = 5;
    /**
     * Fixed pool that runs replays of stored failed reports. resendFailedInfo looks at its queue
     * before it adds more work.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(MAX_THREAD_COUNT);


    /**
     * Stays null until the init request succeeds. Until then uploadFiledInfoData and
     * saveFailedInfo do nothing.
     */
    private CrashDbHlper crashDbHlper;


    private CrashDispatcher() {
    }

    public static synchronized CrashDispatcher getInstance() {
        // The getter is synchronized, so threads racing on first use still get one instance.
        if (crashDispatcher == null)
            crashDispatcher = new CrashDispatcher();
        return crashDispatcher;
    }

    /**
     * 初始化崩溃信息监听服务
     *
     * @param context 上下文
     * @param map     初始化参数的json字符串
     * @param cb      监听服务回调接口
     */
    public void initCrash(Context context, String map, CrashSdkListener cb) {
        // A null context returns at once and cb is never called.
        if (context == null) {
            return;
        }

        listener = cb;
        mContext = context;
        // initMap has to run first, because initURL reads gameId, version and the channels from
        // publicMap, and ip and imei from fields that initMap sets.
        initMap(mContext, map);//初始化,获取app的数据
        initURL();//向服务端发送参数,初始化url
    }

    /**
     * 初始化服务端域名
     */
    private void initURL() {
        Gson gson = new Gson();

        Map<String, Object> map = new HashMap<>();
        map.put("gameId", publicMap.get("gameId"));
        map.put("sdkVersion", "1.2.1");
        map.put("version", publicMap.get("version"));
        map.put("clientVersion", publicMap.get("clientVersion"));
        map.put("project", publicMap.get("project"));
        map.put("ip", ip);
        map.put("imei", imei);
        map.put("channelId", publicMap.get("channelId"));
        map.put("subChannelId", publicMap.get("subChannelId"));

        map.put("timestamp", System.currentTimeMillis());
        // The sign is the MD5 of formatUrlMap over every entry, timestamp included. It is computed
        // before "sign" is added, so it never covers itself.
        map.put("sign", MD5Tool.calcMD5(JsonParamsUtils.formatUrlMap(map, false).getBytes()));

        String param = gson.toJson(map);

        // 发送初始化请求
        OkHttpHelper.getinstance().post(Constant.initURL(), param, new BaseCallback<InitUrlBean>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onSuccess(Response response, InitUrlBean t) {
                YLog.d("初始化结果: " + t);
                try {
                    // A null body, a non-zero code or a null message all count as failure. isInit
                    // is cleared and the listener gets -1.
                    if (t == null || t.getCode() != 0 || t.getMessage() == null) {
                        Constant.isInit = false; // 设置为初始化失败
                        listener.callback(-1, "初始化失败");
                        return;
                    }
                    Constant.isInit = true; // 设置为初始化成功

                    InitUrlBean.DataBean dataBean = t.getData();
                    if (dataBean != null) {
                        // Cycle in seconds that errorUpload and cleanExpiredErrorRecords use to
                        // throttle repeated errors.
                        Constant.errorLogCycle = dataBean.getErrorLogCycle();
                        
                        // 更新域名配置
                        if (!TextUtils.isEmpty(dataBean.getDomainName())) {
                            Constant.URL = dataBean.getDomainName();
                        }

                    }
                    // The database exists only from here on. Reports that fail before this point
                    // are not stored.
                    crashDbHlper = CrashDbHlper.getInstance(mContext);

                    initJavaCrashHandler();//初始化java层crash监听
                    initXcrash();//初始化xcrash服务
                    // initBreakpad sets externalReportPath, so it has to run before
                    // crashLogUpload. Otherwise no dump file would be found.
                    initBreakpad(); // 初始化breakpad服务(原生)
                    // The listener hears the server's success before the dump and replay uploads
                    // start.
                    listener.callback(t.getCode(), t.getMessage());

                    //crash日志上报
                    crashLogUpload(mContext);

                    //上报上次上报失败的文件
                    uploadFiledInfoData();

                } catch (Exception e) {
                    // Any exception in the setup above reports -1, although isInit has already
                    // been set to true.
                    e.printStackTrace();
                    listener.callback(-1, "初始化失败");
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                // Only onError notifies the listener. onFailure is empty, so a request that never
                // gets a response leaves the caller without a callback.
                listener.callback(-1, "初始化失败");
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }
        });
    }

    /**
     * 上报上次上报失败的文件
     */
    private void uploadFiledInfoData() {

        if (crashDbHlper != null) {

            crashDbHlper.openReadLink();

            // Type codes match the saveFailedInfo calls: 0 is activeUpload, 1 is functionUpload, 2
            // is errorUpload and 3 is anrLogUpload.
            List<FailedInfoBean> failedInfoBeans = crashDbHlper.queryFailInfo();
            for (int i = 0; i < failedInfoBeans.size(); i++) {

                FailedInfoBean bean = failedInfoBeans.get(i);

                if (bean.getType() == 0) {
                    // Each replay passes the row id instead of -1. On success the row is deleted,
                    // and on failure saveFailedInfo does not insert it a second time. The
                    // listeners are empty, so replays stay silent.
                    executorService.submit(new Runnable() {
                        @Override
                        public void run() {
                            activeUpload(mContext, bean.getFailedInfo(), bean.getId(), new CrashSdkListener() {
                                @Override
                                public void callback(int code, String message) {

                                }
                            });
                        }
                    });
                } else if (bean.getType() == 1) {
                    executorService.submit(new Runnable() {
                        @Override
                        public void run() {
                            functionUpload(mContext, bean.getFailedInfo(), bean.getId(), new CrashSdkListener() {
                                @Override
                                public void callback(int code, String message) {

                                }
                            });
                        }
                    });
                } else if (bean.getType() == 2) {
                    executorService.submit(new Runnable() {
                        @Override
                        public void run() {
                            errorUpload(mContext, bean.getFailedInfo(), bean.getId(), new CrashSdkListener() {
                                @Override
                                public void callback(int code, String message) {

                                }
                            });
                        }
                    });
                } else if (bean.getType() == 3) {
                    executorService.submit(new Runnable() {
                        @Override
                        public void run() {
                            anrLogUpload(mContext, bean.getFailedInfo(), bean.getId());
                        }
                    });
                }

            }
        }

    }

    public void initBreakpad() {


        // Dump directory under the app's private files dir. It is kept in externalReportPath for
        // crashLogUpload.
        externalReportPath = new File(mContext.getFilesDir(), "crashDump");

        String path = externalReportPath.getAbsolutePath();

        //判断明明文件夹在不在，不存在就创建，创建成功之后初始化Breakpad
        if (externalReportPath.exists()) {
            BreakpadInit.initBreakpad(path);
        } else {
            // If mkdirs fails, Breakpad is not initialised, but externalReportPath stays set and
            // crashLogUpload still lists the path.
            boolean bool = externalReportPath.mkdirs();
            if (bool) {
                BreakpadInit.initBreakpad(path);
            }
        }
    }

    /**
     * 初始化java层crash监听
     */
    private void initJavaCrashHandler() {
        JavaCrashHandler excHandler = new JavaCrashHandler();//实例化崩溃监听类
        // Replaces the thread default handler, so this hook must be installed before any crash it
        // should see.
        Thread.setDefaultUncaughtExceptionHandler(excHandler);//此行代码是监听java层崩溃的核心,具体怎么实现的,可以查看JavaCrashHandler类,直接实现UncaughtExceptionHandler的接口
        excHandler.setExceptionCallBack(new JavaCrashHandler.ExceptionCallBack() {
            @Override
            public void callBack(String name, String message, String stackTrace) {
                //崩溃回调的数据
                Gson gson = new Gson();
                Map<String, Object> map = new HashMap<>();
                // Copies publicMap under the same lock that updateGameInfo and the upload methods
                // use. A report made on the crashing thread then never sees a half-updated map.
                synchronized (CrashDispatcher.this) {
                    map.putAll(publicMap);
                }
                // Unlike the native and ANR callbacks, this path does not call updateGameInfo
                // first, so it sends publicMap as it already stands.
                Long time = System.currentTimeMillis();
                String str = SystemUtil.long2Str(time);
                map.put("from", "java");
                map.put("name", name);
                map.put("message", message);
                map.put("stackTrace", stackTrace);
                map.put("time", str);
                map.put("timestamp", time);
                map.put("sign", MD5Tool.calcMD5(JsonParamsUtils.formatUrlMap(map, false).getBytes()));
                String param = gson.toJson(map);
                // Id -1 marks a live report. If it fails, it is stored as type 3.
                anrLogUpload(mContext, param, -1);
            }
        });
    }



    /**
     * 初始化服务
     */
    public void initXcrash() {
        // The app version passed to xCrash is a fixed literal, not the version in publicMap. Each
        // kind of log is capped at 10 files.
        XCrash.init(mContext,
                new XCrash.InitParameters()
                        .setAppVersion("1.2.3-beta456-patch789") // 应用版本号
                        .setJavaRethrow(true) // 存在设置了自己实现的{@link Thread.UncaughtExceptionHandler}
                        .setJavaLogCountMax(10) // 设置java日志的最大数量
                        .setJavaDumpAllThreadsWhiteList(new String[]{"^main$", "^Binder:.*", ".*Finalizer.*"}) // 设置Dump所有线程的白名单
                        .setJavaDumpAllThreadsCountMax(10) // 设置Dump所有线程的最大数量
                        .setNativeRethrow(true) // 存在设置了自己实现的信号处理器
                        .setNativeLogCountMax(10) // 设置native层日志最大数量
                        .setNativeDumpAllThreadsWhiteList(new String[]{"^xcrash\\.sample$", "^Signal Catcher$", "^Jit thread pool$", ".*(R|r)ender.*", ".*Chrome.*"}) // 原生层dump所有线程的白名单
                        .setNativeDumpAllThreadsCountMax(10) // 设置dump指定线程的最大数量
                        .setNativeCallback(nativeCallback) // 设置原生层崩溃的回调接口
                        .setAnrRethrow(true) // 存在设置了自己实现的信号处理器
                        .setAnrLogCountMax(10) // 设置anr的日志最大数量
                        .setAnrCallback(anrFastCallback) // anr日志信息的回调接口
                        .setPlaceholderCountMax(3) // 设置占位文件数量
                        .setPlaceholderSizeKb(512) // 设置占位文件大小
                        .setLogFileMaintainDelayMs(1000) // 设置维护日志文件的延迟时间
        );
    }

    /**
     * ANR信息回调接口实现
     */
    ICrashCallback anrFastCallback = new ICrashCallback() {
        @Override
        public void onCrash(String logPath, String emergency) throws Exception {
            Log.e(TAG, "anrFastCallback：" + logPath);


            // Extra sections are appended only when emergency is null.
            if (emergency == null) {
                TombstoneManager.appendSection(logPath, "expanded_key_1", "expanded_content");
                TombstoneManager.appendSection(logPath, "expanded_key_2", "expanded_content_row_1\nexpanded_content_row_2");
            }
            // An empty string only refreshes defaults and identity fields. No request fields are
            // merged.
            updateGameInfo(mContext, "");

            Map<String, Object> params = new HashMap<>();
            Gson gson = new Gson();
            synchronized (CrashDispatcher.this) {
                params.putAll(publicMap);
            }
            Long time = System.currentTimeMillis();
            String str = SystemUtil.long2Str(time);
            params.put("time", str);
            params.put("timestamp", time);
            params.put("name", "Anr_Exception");
            params.put("from", "anr");
            params.put("message", "");


            // getANRException searches the string form of the parsed tombstone map for the stack.
            Map<String, String> tombstone = TombstoneParser.parse(logPath, emergency);

            //解析得到anr异常的堆栈信息
            String stackTrace = SystemUtil.getANRException(tombstone.toString());

            // If no stack is found, nothing is uploaded and nothing is stored, so that ANR is
            // lost.
            if (TextUtils.isEmpty(stackTrace)) {
                return;
            }


            //设置anr异常堆栈信息
            params.put("stackTrace", stackTrace);
            //大括号内的进行sign处理，结果插入map中
            params.put("sign", MD5Tool.calcMD5(JsonParamsUtils.formatUrlMap(params, false).getBytes()));

            //转成json字符串
            String param = gson.toJson(params);
            //调用anrLogUpload方法上报异常信息，带入的id为-1，说明不是历史请求
            anrLogUpload(mContext, param, -1);

        }
    };

    /**
     * 原生层异常信息回调接口实现
     */
    ICrashCallback nativeCallback = new ICrashCallback() {
        @Override
        public void onCrash(String logPath, String emergency) throws Exception {
            Log.e(TAG, "nativeCallback: " + logPath);


            if (emergency == null) {
                TombstoneManager.appendSection(logPath, "expanded_key_1", "expanded_content");
                TombstoneManager.appendSection(logPath, "expanded_key_2", "expanded_content_row_1\nexpanded_content_row_2");
            }
            updateGameInfo(mContext, "");

            Map<String, Object> params = new HashMap<>();
            Gson gson = new Gson();
            synchronized (CrashDispatcher.this) {
                params.putAll(publicMap);
            }
            Long time = System.currentTimeMillis();
            String str = SystemUtil.long2Str(time);
            params.put("time", str);
            params.put("timestamp", time);
            params.put("name", "Native_Exception");
            params.put("from", "native");

            //设置原生异常message
            params.put("message", new JSONObject(TombstoneParser.parse(logPath, emergency)).optString("signal"));
            //设置原生异常堆栈信息
            params.put("stackTrace", new JSONObject(TombstoneParser.parse(logPath, emergency)).optString("backtrace"));
            params.put("sign", MD5Tool.calcMD5(JsonParamsUtils.formatUrlMap(params, false).getBytes()));
            String param = gson.toJson(params);
            anrLogUpload(mContext, param, -1);
        }
    };

    /**
     * 初始化固定值参数
     */
    private void initMap(Context context, String map) {
        try {
            // If the JSON is malformed, the rest is skipped and publicMap stays partly filled.
            // initURL still runs with the missing values as null.
            JSONObject jsonObject = new JSONObject(map);
            //生成任意UUID字符串
            batchNo = UUID.randomUUID().toString();

            // Both gameId and gameKey must be non-empty to be used. Otherwise the stored
            // Constant.gameId is used and Constant.gameKey is left as it was.
            if (TextUtils.isEmpty(jsonObject.optString("gameId")) || TextUtils.isEmpty(jsonObject.optString("gameKey"))) {
                gameId = Constant.gameId;
                publicMap.put("gameId", Constant.gameId);
            } else {
                gameId = jsonObject.optString("gameId");
                publicMap.put("gameId", jsonObject.optString("gameId"));
                Constant.gameKey = jsonObject.optString("gameKey");
                Constant.gameId = jsonObject.optString("gameId");
            }

            publicMap.put("project", context.getPackageName());
            publicMap.put("version", jsonObject.optString("version"));
            publicMap.put("clientVersion", jsonObject.optString("clientVersion"));
            publicMap.put("channelId", jsonObject.optString("channelId"));
            publicMap.put("subChannelId", jsonObject.optString("subChannelId"));
            publicMap.put("batchNo", batchNo);
            ip = jsonObject.optString("ip");
            imei = jsonObject.optString("imei");
            if (!TextUtils.isEmpty(jsonObject.optString("url"))) {
                Constant.URL = jsonObject.optString("url");
            }

            // gameKey不写入日志
            jsonObject.remove("gameKey");
            YLog.d("初始化数据: " + jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新publicMap中的数据，每次调用接口的时候都会更新一次这个publicMap
     */
    public synchronized void updateGameInfo(Context mContext, String map) {
        YLog.d("updateGameInfo: " + map);
        this.mContext = mContext;

        if (!init_deviceInfo) {
            init_deviceInfo = true;

            identifier = SystemUtil.getDeviceImei(mContext);
            version = SystemUtil.getVerName(mContext);

            cpuType = SystemUtil.getCpuType();
            brand = SystemUtil.getDeviceBrand();
            model = SystemUtil.getSystemModel();
            os = SystemUtil.getSystemVersion();
        }


        //当传递过来的字符串是有值的时候，才调用该方法
        if (!TextUtils.isEmpty(map)) {


            updateBatchNo(mContext, map, publicMap);
            mergeJsonIntoPublicMap(map, publicMap);


        }

        // 根据字段需求，如果 publicMap 中缺少某些便于后台使用的字段，我们需要为其赋默认值。
        if (isEmptyValue(publicMap.get("platform"))) {
            publicMap.put("platform", "andr");
        }
        if (isEmptyValue(publicMap.get("version"))) {
            publicMap.put("version", version);
        }
        if (isEmptyValue(publicMap.get("cpuCore"))) {
            publicMap.put("cpuCore", String.valueOf(SystemUtil.getNumCores()));
        }
        if (isEmptyValue(publicMap.get("cpuType"))) {
            publicMap.put("cpuType", cpuType);
        }
        if (isEmptyValue(publicMap.get("memSize"))) {
            publicMap.put("memSize", SystemUtil.getMemoryInfo(mContext));
        }
        if (isEmptyValue(publicMap.get("os"))) {
            publicMap.put("os", os);
        }
        if (isEmptyValue(publicMap.get("brand"))) {
            publicMap.put("brand", brand);
        }
        if (isEmptyValue(publicMap.get("model"))) {
            publicMap.put("model", model);
        }
        if (isEmptyValue(publicMap.get("wifi"))) {
            publicMap.put("wifi", InternetUtil.getWifi(mContext));
        }

        //publicMap会被多次使用 , 入库之前需要更新必要的基础参数
        publicMap.put("identifier", identifier);
        publicMap.put("batchNo", batchNo);
        publicMap.put("project", mContext != null ? mContext.getPackageName() : "");
        publicMap.put("gameId", gameId);
        publicMap.put("macAddr", SystemUtil.getMacAddress(mContext));

        YLog.d("updateGameInfo入库数据: " + publicMap.toString());
        //将上面组装好的publicMap的数据进行一个本地的存储，供下面进行使用
        SharePreferenceUtil.keepData(mContext, publicMap);
    }

    /**
     * Only null or an empty string counts as empty. A number 0 becomes "0" and counts as set.
     */
    private boolean isEmptyValue(Object value) {
        return value == null || TextUtils.isEmpty(value.toString());
    }

    private void mergeJsonIntoPublicMap(String rawJson, Map<String, Object> target) {
        if (TextUtils.isEmpty(rawJson) || target == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(rawJson);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // JSON nulls are skipped, so a null in a request never erases a value already in
                // the map.
                if (jsonObject.isNull(key)) {
                    continue;
                }
                try {
                    // Only BasicParameter's fields are shared; a report's own fields (message,
                    // stackTrace, function...) stay in that report.
                    BasicParameter.class.getDeclaredField(key);
                } catch (NoSuchFieldException e) {
                    continue;
                }

                target.put(key, jsonObject.opt(key));
            }
        } catch (JSONException e) {
            YLog.e("mergeJsonIntoPublicMap error: " + e.getMessage());
        }
    }

    /**
     * 错误信息上传接口(主动调用的上传)
     *
     * @param mContext
     * @param requestBody
     */
    public void errorUpload(Context mContext, String requestBody, int id, CrashSdkListener listener) {
        YLog.d("errorUpload: " + requestBody);
        
        // 检查是否需要进行错误日志周期性上报逻辑处理
        String errorKey = SystemUtil.generateErrorKey(requestBody);
        if (!TextUtils.isEmpty(Constant.errorLogCycle)) {
            try {
                int cycleSeconds = Integer.parseInt(Constant.errorLogCycle);
                if (cycleSeconds > 0) {
                    Long lastReportTime = mReportedErrorMap.get(errorKey);
                    if (lastReportTime != null) {
                        long currentTime = System.currentTimeMillis();
                        // Integer division rounds down. With a cycle of 60, a repeat 59.9 s after
                        // the last one gives 59, which is below 60, so it is dropped. A repeat
                        // after 61 s is sent.
                        long timeDiff = (currentTime - lastReportTime) / 1000; // 转换为秒
                        
                        if (timeDiff < cycleSeconds) {
                            // 在设定的周期内，拦截重复上报
                            YLog.d("错误重复上报被拦截: " + errorKey + ", 距离上次上报时间: " + timeDiff + "秒, 间隔限制: " + cycleSeconds + "秒");
                            return;
                        }
                    }
                }
            } catch (NumberFormatException e) {
                YLog.e("errorLogCycle 格式错误: " + Constant.errorLogCycle);
            }
        }
        
        // 记录当前错误的上报时间
        mReportedErrorMap.put(errorKey, System.currentTimeMillis());
        
        // 清理过期的记录，避免内存泄漏
        cleanExpiredErrorRecords();
        
        // Replaces the field that the init callbacks use. The onSuccess below uses the method's
        // own listener parameter.
        CrashDispatcher.this.listener = listener;
        CrashDispatcher.this.mContext = mContext;
        Gson gson = new Gson();

        Map<String, Object> params = new HashMap<>();

        String param = null;
        try {
            JSONObject jsonObject = new JSONObject(requestBody);

            // Id -1 means a live report, which gets publicMap merged in. Any other id is a stored
            // body that already carries those fields.
            if (id == -1) {
                // Live uploads run on the executor's threads; publicMap is updated and copied
                // under one lock, so no upload reads it while another one changes it.
                synchronized (this) {
                    updateGameInfo(mContext, requestBody);
                    // Gson turns the body into a HashMap, with JSON numbers as Double. putAll then
                    // lets publicMap's values replace request keys that share a name.
                    params = gson.fromJson(requestBody, params.getClass());
                    params.putAll(publicMap);
                }
            } else {
                params = gson.fromJson(requestBody, params.getClass());
                // The old sign is removed, so the body can be signed again once the timestamp is
                // reformatted.
                params.remove("sign");
            }

            long tempTime = jsonObject.optLong("timestamp");

            // optLong returns 0 when timestamp is absent or not numeric, and the current time is
            // used instead.
            if (tempTime == 0) {
                tempTime = System.currentTimeMillis();
            }

            params.put("timestamp", CrashUtil.timestampFormat(tempTime));
            params.put("sign", MD5Tool.calcMD5(JsonParamsUtils.formatUrlMap(params, false).getBytes()));
            param = gson.toJson(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Keeps the signed body in a final local so the callbacks can store it as type 2.
        final String failedInfo = param;
        OkHttpHelper.getinstance().post(Constant.errorUploadURL(), param, new BaseCallback<ResultBean>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response, ResultBean t) {
                try {
                    if (t == null || t.getCode() != 0 || t.getMessage() == null) {
                        return;
                    }
                    listener.callback(t.getCode(), t.getMessage());

                    // A replay deletes its own row. A live success calls resendFailedInfo to push
                    // the backlog.
                    if (id != -1) {
                        crashDbHlper.deleteFailedInfoData(id);
                    } else {
                        resendFailedInfo();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                saveFailedInfo(2, failedInfo, id);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                saveFailedInfo(2, failedInfo, id);
            }
        });
    }

    /**
     * 错误信息上传接口(被动上传)
     *
     * @param mContext
     * @param requestBody
     */
    public void anrLogUpload(Context mContext, String requestBody, int id) {
        YLog.d("anrLogUpload: " + requestBody);
        this.mContext = mContext;
        Map<String, Object> params = new HashMap<>();
        OkHttpHelper.getinstance().post(Constant.anrLogUploadURL(), requestBody, new BaseCallback<ResultBean>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response, ResultBean t) {
                try {
                    if (t == null || t.getCode() != 0 || t.getMessage() == null) {
                        return;
                    }

                    if (id != -1) {
                        crashDbHlper.deleteFailedInfoData(id);
                    } else {
                        resendFailedInfo();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                saveFailedInfo(3, requestBody, id);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                saveFailedInfo(3, requestBody, id);
            }
        });
    }

    /**
     * 主动上报接口(主动调用的上传)
     *
     * @param mContext
     * @param requestBody
     */
    public void activeUpload(Context mContext, String requestBody, int id, CrashSdkListener listener) {
        YLog.d("activeUpload: " + requestBody);
        Map<String, Object> params = new HashMap<>();
        Gson gson = new Gson();

        try {
            JSONObject jsonObject = new JSONObject(requestBody);

            CrashDispatcher.this.mContext = mContext;

            if (id == -1) {
                synchronized (this) {
                    updateGameInfo(mContext, requestBody);
                    params = gson.fromJson(requestBody, params.getClass());
                    params.putAll(publicMap);
                }
            } else {
                params = gson.fromJson(requestBody, params.getClass());
                params.remove("sign");
            }

            long tempTime = jsonObject.optLong("timestamp");

            if (tempTime == 0) {
                tempTime = System.currentTimeMillis();
            }

            //为空的时候,params这个map中没有值
            if (TextUtils.isEmpty(jsonObject.optString("args"))) {
                params.put("args", "");
            }

            params.put("timestamp", CrashUtil.timestampFormat(tempTime));
            String content = JsonParamsUtils.formatUrlMap(params, false);
            YLog.d("content:" + content);
            String sign = MD5Tool.calcMD5(content.getBytes());
            YLog.d("sign:" + sign);
            params.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String param = gson.toJson(params);
        OkHttpHelper.getinstance().post(Constant.activeUploadURL(), param, new BaseCallback<ResultBean>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response, ResultBean t) {
                try {
                    if (t == null || t.getCode() != 0 || t.getMessage() == null) {
                        return;
                    }

                    if (listener != null) {
                        listener.callback(t.getCode(), t.getMessage());
                    }

                    // A live success replays the backlog. A replay deletes its row only when the
                    // database is open.
                    if (id == -1) {
                        resendFailedInfo();
                    } else if (crashDbHlper != null) {
                        crashDbHlper.deleteFailedInfoData(id);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                // param is the signed JSON, so a replay re-sends the same fields, with the sign
                // removed and then re-computed.
                saveFailedInfo(0, param, id);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                saveFailedInfo(0, param, id);
            }
        });
    }

    /**
     * 功能信息上传接口(主动调用的上传)
     *
     * @param mContext
     * @param requestBody
     */
    public void functionUpload(Context mContext, String requestBody, int id, CrashSdkListener listener) {
        YLog.d("functionUpload: " + requestBody);
        Map<String, Object> params = new HashMap<>();
        Gson gson = new Gson();

        try {
            JSONObject jsonObject = new JSONObject(requestBody);

            CrashDispatcher.this.mContext = mContext;
            if (id == -1) {
                synchronized (this) {
                    updateGameInfo(mContext, requestBody);
                    params = gson.fromJson(requestBody, params.getClass());
                    params.putAll(publicMap);
                }
            } else {
                params = gson.fromJson(requestBody, params.getClass());
                params.remove("sign");
            }

            long tempTime = jsonObject.optLong("timestamp");

            if (tempTime == 0) {
                tempTime = System.currentTimeMillis();
            }

            params.put("timestamp", CrashUtil.timestampFormat(tempTime));
            params.put("sign", MD5Tool.calcMD5(JsonParamsUtils.formatUrlMap(params, false).getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String param = gson.toJson(params);

        OkHttpHelper.getinstance().post(Constant.functionUploadURL(), param, new BaseCallback<ResultBean>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response, ResultBean t) {
                try {
                    if (t == null || t.getCode() != 0 || t.getMessage() == null) {
                        return;
                    }

                    if (listener != null) {
                        listener.callback(t.getCode(), t.getMessage());
                    }
                    if (id != -1) {
                        crashDbHlper.deleteFailedInfoData(id);
                    } else {
                        resendFailedInfo();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                saveFailedInfo(1, param, id);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                saveFailedInfo(1, param, id);
            }
        });
    }

    /**
     * 帧数文件上传接口
     *
     * @param context
     * @param filePath
     * @param roleId
     * @param stageUid
     * @param sceneCnt
     * @param time
     * @param gameId
     * @param serverType
     */
    public void uploadFraming(Context context, String filePath, String roleId, String stageUid, String sceneCnt, String time, String gameId, String serverType) {
        mContext = context;
        File logFile = new File(filePath);

        Map<String, Object> params = new HashMap<>();
        params.put("roleId", roleId);
        params.put("stageUid", stageUid);
        params.put("sceneCnt", sceneCnt);
        params.put("time", time);
        params.put("gameId", gameId);
        params.put("serverType", serverType);
        params.put("sign", MD5Tool.calcMD5(JsonParamsUtils.formatUrlMap(params, false).getBytes()));

        OkHttpHelper.getinstance().sendFile(Constant.uploadFramingURL(), logFile, params, new BaseCallback<ResultBean>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response, ResultBean t) {
                try {
                    YLog.i(TAG, "uploadFraming: " + t);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }
        });
    }

    /**
     * crash日志文件上传接口
     *
     * @param mContext
     */
    public void crashLogUpload(Context mContext) {
        this.mContext = mContext;
        File[] files = null;
        if (externalReportPath != null) {
            files = SystemUtil.getFile(externalReportPath.getAbsolutePath());
            if (files != null && files.length > 0) {
                Map<String, Object> fileParams = new HashMap<>();
                fileParams = initFileParams(mContext);

                //获取最新的一个
                long lastModifyTime = 0;
                File tempFile = null;
                for (File f : files) {
                    long lastModified = f.lastModified();
                    // The comparison is strict, so of two files with the same modification time
                    // the one earlier in the array is kept.
                    if (lastModified > lastModifyTime) {
                        lastModifyTime = lastModified;
                        tempFile = f;
                    }
                }

                crashDbHlper.openWriteLink();

                if (fileParams.size() > 0) {
                    // Only the newest file gets a fresh row. Other files are found by name and get
                    // whatever row an earlier run stored.
                    crashDbHlper.insertData(fileParams, tempFile.getName());
                }

                uploadFile(mContext, files);
            }
        }

    }

    /**
     * Uploads files[counter], then continues from the callback, so files go out one at a time,
     * never in parallel.
     */
    private void uploadFile(final Context context, final File[] files) {
        crashDbHlper.openReadLink();
        HashMap<String, String> publicParams = new HashMap<>();
        if (counter >= files.length) {
            return;
        }
        Map<String, Object> crashUploadParams = crashDbHlper.queryData(files[counter].getName());
        Long timestamp = System.currentTimeMillis();
        String time = SystemUtil.long2Str(files[counter].lastModified());

        // time is the file's own modification time. timestamp is the moment of sending.
        crashUploadParams.put("from", "c#");
        crashUploadParams.put("timestamp", timestamp);
        crashUploadParams.put("time", time);


        crashUploadParams.put("sign", MD5Tool.calcMD5(JsonParamsUtils.formatUrlMap(crashUploadParams, false).getBytes()));

        OkHttpHelper.getinstance().sendFile(Constant.crashLogURL(), files[counter], crashUploadParams, new BaseCallback<ResultBean>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response, ResultBean t) {
                try {
                    if (t == null || t.getCode() != 0 || t.getMessage() == null) {
                        // already_upload counts 0, 1, 2 before retrying. For example, attempts 1
                        // to 3 fail and raise it to 3, then the fourth failure resets it and moves
                        // to the next file. That gives at most four tries per file.
                        if (already_upload <= 2) {
                            already_upload++;
                            uploadFile(context, files);
                        } else {
                            already_upload = 0;
                            counter++;
                            if (counter < files.length) {
                                uploadFile(context, files);
                            } else {
                                crashDbHlper.closeLink();
                            }
                        }
                        return;
                    }
                    // Only a successful send deletes the row and the dump file.
                    crashDbHlper.deleteData(files[counter].getName());
                    files[counter].delete();
                    already_upload = 0;
                    counter++;
                    if (counter < files.length) {
                        uploadFile(context, files);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                // onError neither retries nor advances counter, so the rest of the files wait for
                // a later crashLogUpload.
                YLog.e("uploadFile: onError" + response.toString());
            }

            @Override
            public void onFailure(Request request, Exception e) {
                if (already_upload <= 2) {
                    already_upload++;
                    uploadFile(context, files);
                } else {
                    already_upload = 0;
                    counter++;
                    if (counter < files.length) {
                        uploadFile(context, files);
                    } else {
                        crashDbHlper.closeLink();
                    }
                }
            }
        });
    }

    /**
     * Builds one entry per declared BasicParameter field from the values saved by updateGameInfo.
     * A missing value reads as "".
     */
    private Map<String, Object> initFileParams(Context mContext) {
        Map<String, Object> map = new HashMap<>();
        Field[] declaredFields = BasicParameter.class.getDeclaredFields();
        for (Field field : declaredFields) {
            field.setAccessible(true);
            String name = field.getName();
            map.put(name, SharePreferenceUtil.getString(mContext, name, ""));
        }
        YLog.d("initFileParams: " + map.toString());
        return map;
    }

    /**
     * Keeps a live upload that did not reach the server in crash.db; uploadFiledInfoData sends it
     * again. Replayed records (id != -1) already have their row.
     */
    private void saveFailedInfo(int type, String info, int id) {
        if (id == -1 && crashDbHlper != null) {
            crashDbHlper.openWriteLink();
            crashDbHlper.insertFailedInfo(type, info);
        }
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    /**
     * Executors.newFixedThreadPool returns a ThreadPoolExecutor. Replays are queued only when
     * nothing is waiting in its queue. Tasks already running on a thread are not counted.
     */
    public synchronized void resendFailedInfo() {
        if (executorService instanceof ThreadPoolExecutor) {
            ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) executorService;
            if (threadPoolExecutor.getQueue().size() <= 0) {
                uploadFiledInfoData();
            }
        }
    }

    //用于存储已上报的错误信息，key为错误标识，value为上报时间戳
    private Map<String, Long> mReportedErrorMap = new ConcurrentHashMap<>();
    
    /**
     * 清理过期的错误记录，避免内存泄漏
     */
    private void cleanExpiredErrorRecords() {
        if (TextUtils.isEmpty(Constant.errorLogCycle)) {
            return;
        }
        
        try {
            int cycleSeconds = Integer.parseInt(Constant.errorLogCycle);
            if (cycleSeconds <= 0) {
                return;
            }
            
            long currentTime = System.currentTimeMillis();
            // Example: a cycle of 60 gives 60000 ms, so an entry recorded 70 s ago is removed and
            // one from 50 s ago is kept.
            long expireTime = cycleSeconds * 1000; // 转换为毫秒
            
            // 遍历并移除过期的错误记录
            mReportedErrorMap.entrySet().removeIf(
                entry -> (currentTime - entry.getValue()) > expireTime
            );
            
            YLog.d("清理过期错误记录完成，当前记录数: " + mReportedErrorMap.size());
        } catch (NumberFormatException e) {
            YLog.e("清理过期记录时 errorLogCycle 格式错误: " + Constant.errorLogCycle);
        }
    }

    /**
     * The first uid seen is only stored. A later, different uid starts a new batchNo and is
     * stored, and the same uid changes nothing.
     */
    private void updateBatchNo(Context context, String requestBody, Map<String, Object> paramsMap) {
        if (TextUtils.isEmpty(requestBody)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(requestBody);
            String uid = jsonObject.optString("uid");
            if (TextUtils.isEmpty(uid)) {
                return;
            }

            String currentUid = SharePreferenceUtil.getString(context, "uid", "");
            if (TextUtils.isEmpty(currentUid)) {
                SharePreferenceUtil.putString(context, "uid", uid);
                return;
            }

            if (!uid.equals(currentUid)) {
                YLog.d("当前UID:" + uid);
                YLog.d("旧UID:" + currentUid);
                batchNo = UUID.randomUUID().toString();
                paramsMap.put("batchNo", batchNo);
                YLog.d("更新批次号为:" + batchNo);
                SharePreferenceUtil.putString(context, "uid", uid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}

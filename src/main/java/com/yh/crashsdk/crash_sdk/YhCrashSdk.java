/*
 * Public entry point: a lazily created singleton whose methods check their arguments on the
 * caller's thread and then hand the work to CrashDispatcher. Checks run in a fixed order:
 * listener, context, payload, then Constant.isInit where it applies. A null listener is only
 * logged, while every later failure is reported to the listener as code -1 with a reason.
 * activeUpload, functionUpload and errorUpload submit their work to the dispatcher's executor;
 * initCrash, updateGameInfo and framingUpload call it on the caller's thread. Exceptions thrown by
 * the dispatcher are printed rather than passed to the listener.
 */
package com.yh.crashsdk.crash_sdk;

import android.content.Context;
import android.text.TextUtils;

import com.yh.crashsdk.listener.CrashSdkListener;
import com.yh.crashsdk.util.YLog;

public class YhCrashSdk {
    // 定义单例模式
    private static YhCrashSdk yhCrashSdk;

    private static final String TAG = "YhCrashSdk";

    private Context mContext;

    private YhCrashSdk() {
    }

    /**
     * Every call after the first returns the same instance.
     */
    public static YhCrashSdk getInstance() {
        if (yhCrashSdk == null) {
            yhCrashSdk = new YhCrashSdk();
        }
        return yhCrashSdk;
    }

    /**
     * 初始化日志收集sdk
     *
     * @param context            上下文
     * @param initInfo           初始化参数
     * @param crashSdkListener   回调
     */
    public void initCrash(Context context,
                          String initInfo,
                          CrashSdkListener crashSdkListener) {

        // Without a listener there is nowhere to report the problem, so this case only logs and
        // returns.
        if (crashSdkListener == null) {
            YLog.e(TAG, "initCrash: crashSdkListener == null");
            return;
        }

        if (context == null) {
            YLog.e(TAG, "initCrash: context == null");
            crashSdkListener.callback(-1, "context == null");
            return;
        }

        if (TextUtils.isEmpty(initInfo)) {
            YLog.e(TAG, "initCrash: initInfo == null");
            crashSdkListener.callback(-1, "initInfo == null");
            return;
        }

        mContext = context;

        // Only exceptions thrown synchronously by the dispatcher are caught here. They are printed
        // and not reported to the listener.
        try {
            CrashDispatcher.getInstance().initCrash(context,
                    initInfo,
                    crashSdkListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新游戏信息
     *
     * @param context  上下文
     * @param infoData 需要更新的数据
     */
    public void updateGameInfo(Context context, String infoData) {
        try {
            if (context == null) {
                YLog.e(TAG, "updateGameInfo: context == null");
                return;
            }

            if (TextUtils.isEmpty(infoData)) {
                YLog.e(TAG, "updateGameInfo: updateInfo == null");
                return;
            }

            // An update made before initialisation is dropped with only a log entry, because this
            // method has no listener to report to.
            if (!Constant.isInit) {
                YLog.e(TAG, "updateGameInfo: SDK is not initialized");
                return;
            }
            CrashDispatcher.getInstance().updateGameInfo(context, infoData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 活跃数据上传
     *
     * @param context          上下文
     * @param activeInfo       上传数据
     * @param crashSdkListener 回调
     */
    public void activeUpload(final Context context,
                             final String activeInfo,
                             final CrashSdkListener crashSdkListener) {
        if (crashSdkListener == null) {
            YLog.e(TAG, "activeUpload: crashSdkListener == null");
            return;
        }

        if (context == null) {
            YLog.e(TAG, "activeUpload: context == null");
            crashSdkListener.callback(-1, "context == null");
            return;
        }

        if (TextUtils.isEmpty(activeInfo)) {
            YLog.e(TAG, "activeUpload: activeInfo == null");
            crashSdkListener.callback(-1, "activeInfo == null");
            return;
        }

        // Arguments are checked before submitting, so bad input is reported at once on the
        // caller's thread while the upload runs later on the executor. This method itself does not
        // check Constant.isInit.
        CrashDispatcher.getInstance().getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // The try inside the task keeps a dispatcher exception from escaping the
                    // runnable. It is printed and the listener is not told.
                    CrashDispatcher.getInstance().activeUpload(context, activeInfo, -1, crashSdkListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 功能数据上传
     *
     * @param context          上下文
     * @param functionInfo     上传数据
     * @param crashSdkListener 回调
     */
    public void functionUpload(final Context context,
                               final String functionInfo,
                               final CrashSdkListener crashSdkListener) {
        if (crashSdkListener == null) {
            YLog.e(TAG, "functionUpload: crashSdkListener == null");
            return;
        }

        if (context == null) {
            YLog.e(TAG, "functionUpload: context == null");
            crashSdkListener.callback(-1, "context == null");
            return;
        }

        if (TextUtils.isEmpty(functionInfo)) {
            YLog.e(TAG, "functionUpload: functionInfo == null");
            crashSdkListener.callback(-1, "functionInfo == null");
            return;
        }

        // Reads Constant.isInit at call time, not when the queued task runs.
        if (!Constant.isInit) {
            YLog.e(TAG, "functionUpload: SDK is not initialized");
            crashSdkListener.callback(-1, "SDK is not initialized");
            return;
        }

        CrashDispatcher.getInstance().getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    CrashDispatcher.getInstance().functionUpload(context, functionInfo, -1, crashSdkListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 错误数据上传
     *
     * @param context          上下文
     * @param errorInfo        上传数据
     * @param crashSdkListener 回调
     */
    public void errorUpload(final Context context,
                            final String errorInfo,
                            final CrashSdkListener crashSdkListener) {
        if (crashSdkListener == null) {
            YLog.e(TAG, "errorUpload: crashSdkListener == null");
            return;
        }

        if (context == null) {
            YLog.e(TAG, "errorUpload: context == null");
            crashSdkListener.callback(-1, "context == null");
            return;
        }

        if (TextUtils.isEmpty(errorInfo)) {
            YLog.e(TAG, "errorUpload: errorInfo == null");
            crashSdkListener.callback(-1, "errorInfo == null");
            return;
        }

        if (!Constant.isInit) {
            YLog.e(TAG, "errorUpload: SDK is not initialized");
            crashSdkListener.callback(-1, "SDK is not initialized");
            return;
        }

        // Follows the same pattern as functionUpload: validate, check initialisation, then run the
        // dispatcher call on the executor with -1 as the third argument.
        CrashDispatcher.getInstance().getExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    CrashDispatcher.getInstance().errorUpload(context, errorInfo, -1, crashSdkListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Forwards to the eight-argument overload with extra set to an empty string.
     */
    @Deprecated
    public void framingUpload(Context context,
                              String filePath,
                              String startTime,
                              String endTime,
                              String sceneCode,
                              String frameCode,
                              String extInfo) {
        framingUpload(context, filePath, startTime, endTime, sceneCode, frameCode, extInfo, "");
    }

    /**
     * Only context and filePath are checked. The times, codes, extInfo and extra go to the
     * dispatcher unchecked and may be null. There is no listener and no Constant.isInit check, so
     * a rejected call here leaves only a log entry.
     */
    public void framingUpload(Context context,
                              String filePath,
                              String startTime,
                              String endTime,
                              String sceneCode,
                              String frameCode,
                              String extInfo,
                              String extra) {
        try {
            if (context == null) {
                YLog.e(TAG, "framingUpload: context is null");
                return;
            }

            if (TextUtils.isEmpty(filePath)) {
                YLog.e(TAG, "framingUpload: filePath is Null");
                return;
            }

            // Runs on the caller's thread, unlike the three uploads that go through the executor.
            CrashDispatcher.getInstance().uploadFraming(context, filePath, startTime, endTime, sceneCode, frameCode, extInfo, extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

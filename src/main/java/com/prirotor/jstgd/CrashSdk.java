/*
 * Forwards JSON text to the YhCrashSdk singleton to set up crash reporting, update game info, or
 * send one of three kinds of upload. Each public method drops null or empty input. It then posts
 * work to the UI thread of UnityPlayer.currentActivity. There the string is parsed into a
 * JSONObject, and its re-serialized text is passed to the SDK along with that activity. A parse
 * failure is printed and the SDK is not called. Only initCrash keeps state, through the _isInit
 * flag that its callback sets.
 */
package com.prirotor.jstgd;

import android.text.TextUtils;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.yh.crashsdk.crash_sdk.YhCrashSdk;
import com.yh.crashsdk.listener.CrashSdkListener;

import org.json.JSONObject;

public class CrashSdk {
    /**
     * Set to true only when the init callback reports code 0, and set back to false on any other
     * code; the upload and update methods never read it.
     */
    private static boolean _isInit;
    private static final String TAG = "Unity";

    public static void initCrash(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // This check runs on the calling thread before init is posted, so it only blocks calls
        // made after a successful callback has arrived; a failed init clears the flag and lets a
        // later call try again.
        if( _isInit ) {
            return;
        }
        // The method returns before the SDK is reached; the parse and the SDK call both happen
        // later on the UI thread.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Throws for text that is not a single JSON object, such as "[1]" or "abc";
                    // the catch below prints it and the SDK is never called.
                    JSONObject jsonData = new JSONObject(data);
                    YhCrashSdk.getInstance().initCrash(UnityPlayer.currentActivity, jsonData.toString(), new CrashSdkListener() {

                        @Override
                        public void callback(final int code, final String param) {
                            // Only code 0 counts as success, and param is not used; for example,
                            // code 1 logs failure and resets the flag.
                            if(code == 0){
                                _isInit = true;
                                Log.e(TAG,"CrashSdk Init Success !!!! ");
                            }else{
                                _isInit = false;
                                Log.e(TAG,"CrashSdk Init failure !!!! ");

                            }

                        }

                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Unlike the other methods, this takes no result callback and ignores _isInit, so it can be
     * called before init succeeds.
     */
    public static void updateGameInfo(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonData = new JSONObject(data);
                    YhCrashSdk.getInstance().updateGameInfo(UnityPlayer.currentActivity, jsonData.toString());
                    // This is logged as soon as the SDK call returns, not on any completion signal
                    // from the SDK.
                    Log.e(TAG,"CrashSdk updateGameInfo !!!! ");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The result is only logged; param is ignored and nothing is retried on failure.
     */
    public static void activeUpload(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonData = new JSONObject(data);
                    YhCrashSdk.getInstance().activeUpload(UnityPlayer.currentActivity, jsonData.toString(), new CrashSdkListener() {

                        @Override
                        public void callback(final int code, final String param) {
                            if(code == 0){
                                Log.e(TAG,"CrashSdk Active Upload Success !!!! ");
                            }else{
                                Log.e(TAG,"CrashSdk Active Upload Failure !!!! ");

                            }

                        }

                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as activeUpload; only the SDK method and the log text differ.
     */
    public static void functionUpload(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonData = new JSONObject(data);
                    YhCrashSdk.getInstance().functionUpload(UnityPlayer.currentActivity, jsonData.toString(), new CrashSdkListener() {

                        @Override
                        public void callback(final int code, final String param) {
                            if(code == 0){
                                Log.e(TAG,"CrashSdk Function Upload Success !!!! ");
                            }else{
                                Log.e(TAG,"CrashSdk Function Upload Failure !!!! ");
                            }

                        }

                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as activeUpload; a malformed payload is printed, not sent.
     */
    public static void errorUpload(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonData = new JSONObject(data);
                    YhCrashSdk.getInstance().errorUpload(UnityPlayer.currentActivity, jsonData.toString(), new CrashSdkListener() {

                        @Override
                        public void callback(final int code, final String param) {
                            if(code == 0){
                                Log.e(TAG,"CrashSdk Error Upload Success !!!! ");
                            }else{
                                Log.e(TAG,"CrashSdk Error Upload Failure !!!! ");
                            }

                        }

                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}

/*
 * Downloads one package file over HTTP with OkHttp, streaming it into item.tempName and then
 * renaming it to item.fileName, with an optional MD5 check against item.md5. Every outcome is
 * posted to the Unity activity's UI thread and ends in onDoneCallBack. That method records
 * isSuccess, drops the call and request, and hands this object to
 * YHPackageDownload.loadOverCallbackHandler. Retries go through loadAgain, which rotates through
 * serverUrlCount base URLs from YHPackageDownload.GetNewUrl and spaces out the attempts. After
 * dispose the item and activity are null, so no further download can run.
 */
package com.yh.downloader;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class YHPackageOkHttpDownloadItem {
    public boolean isSuccess = false;
    private Activity unityActivity;
    private OkHttpClient client;
    private int _failCount = 0;
    public YHDownloadItem item;
    private boolean checkMd5;
    private String serverUrl;
    private int index = 0;
    private int serverUrlCount;
    private Call call;
    private Request request;

    public YHPackageOkHttpDownloadItem(OkHttpClient client, YHDownloadItem item, boolean checkMd5, int serverUrlCount) {
        this.item = item;
        this.checkMd5 = checkMd5;
        this.serverUrlCount = serverUrlCount;
        // The first attempt uses base URL 0, which matches the initial index value.
        serverUrl = YHPackageDownload.GetNewUrl(0);
        unityActivity = UnityPlayer.currentActivity;
        this.client = client;
    }

    public void start() {
        downloadFile();
    }

    // Retries with the next server url, waiting longer as failures accumulate.
    public void loadAgain(boolean netWorkNormalState) {
        if (netWorkNormalState) {
            // A normal network resets the count, so after the increment below the retry runs at
            // once. Otherwise repeated calls wait 0 s, then 3 s, then 10 s, then 30 s for every
            // later attempt.
            _failCount = 0;
        }
        _failCount++;
        index++;
        // Wraps back to 0 after the last URL: with serverUrlCount 3 the indices go 1, 2, 0, 1.
        index = index < serverUrlCount ? index : 0;
        serverUrl = YHPackageDownload.GetNewUrl(index);
        if (_failCount == 1) {
            downloadFile();
        } else if (_failCount == 2) {
            delayToload(3);
        } else if (_failCount == 3) {
            delayToload(10);
        } else {
            delayToload(30);
        }
    }

    private void delayToload(long dt) {
        // Seconds are converted to milliseconds. new Handler() with no argument uses the calling
        // thread's Looper, so this needs a thread that has one, such as the UI thread that
        // onDoneCallBack runs on.
        new Handler().postDelayed(() -> YHPackageOkHttpDownloadItem.this.downloadFile(), dt * 1000);
    }

    private void onDoneCallBack(boolean isSuccess, String error) {
        this.isSuccess = isSuccess;
        if (!this.isSuccess) {
            Log.d("YHDownload", "Fail=" + serverUrl + ",error=" + error);
        }
        call = null;
        request = null;
        // Call and request are cleared before the handler is told, so it sees this attempt as
        // finished.
        YHPackageDownload.loadOverCallbackHandler(this);
    }

    private void downloadFile() {
        String url = serverUrl + YHPackageDownload.GetSubPath() + item.subName;
        // resType 2 files come from the second sub path; all other types use GetSubPath.
        if (item.resType == 2) {
            url = serverUrl + YHPackageDownload.GetSubPath2() + item.subName;
        }
        Log.d("YHDownload", "download file:" + url);
        item.removeTemp();
        item.makeFilePath();
        request = new Request.Builder().url(url).build();
        call = client.newCall(request);
        // OkHttp calls these callbacks on its own worker thread, which is why every result is
        // posted with runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                unityActivity.runOnUiThread(() -> onDoneCallBack(false, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, final Response response) {
                if (!response.isSuccessful()) {
                    unityActivity.runOnUiThread(() -> onDoneCallBack(false, "response fail"));
                    return;
                }
                // contentLength is -1 when the length is unknown; the finish step then waits for
                // the end of the stream.
                long size = response.body().contentLength();
                try (InputStream is = response.body().byteStream();
                     FileOutputStream fos = new FileOutputStream(item.tempName)) {
                    byte[] buf = new byte[100 * 1024];
                    int ch = -1;
                    int progress = 0;
                    while (true) {
                        ch = is.read(buf);
                        if (ch != -1) {
                            fos.write(buf, 0, ch);
                            progress += ch;
                        }
                        // With a known size, the finish step runs on the read that brings progress
                        // up to size. For example, a 250 KB body read as 100, 100 and 50 KB
                        // finishes on the third read, and the next read returns -1 and ends the
                        // loop.
                        if (size < 0 ? ch == -1 : ch != -1 && progress * 1f >= size) {
                            // If the item already counts as downloaded, success is reported
                            // without the rename or the MD5 check.
                            if (!item.isDownloaded()) {
                                File file1 = new File(item.tempName);
                                File file2 = new File(item.fileName);
                                if (file1.exists()) {
                                    if (file1.renameTo(file2)) {
                                        if (checkMd5) {
                                            // getMD5 yields lowercase hex, so the comparison
                                            // ignores case and still accepts an uppercase
                                            // item.md5.
                                            if (YHPackageUtil.getMD5(item.fileName).equalsIgnoreCase(item.md5)) {
                                                unityActivity.runOnUiThread(() -> onDoneCallBack(true, null));
                                            } else {
                                                file2.deleteOnExit();
                                                unityActivity.runOnUiThread(() -> onDoneCallBack(false, "md5 error"));
                                            }
                                        } else {
                                            unityActivity.runOnUiThread(() -> onDoneCallBack(true, null));
                                        }
                                    } else {
                                        unityActivity.runOnUiThread(() -> onDoneCallBack(false, "file not exists"));
                                    }
                                } else {
                                    unityActivity.runOnUiThread(() -> onDoneCallBack(false, "file not exists"));
                                }
                            } else {
                                unityActivity.runOnUiThread(() -> onDoneCallBack(true, null));
                            }
                        }
                        if (ch == -1) {
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    unityActivity.runOnUiThread(() -> onDoneCallBack(false, e.getMessage()));
                }
            }
        });
    }

    /**
     * Clears only the success flag; the URL index and failure count carry over.
     */
    public void resetInfo() {
        isSuccess = false;
    }

    public void dispose() {
        unityActivity = null;
        client = null;
        item = null;
    }
}

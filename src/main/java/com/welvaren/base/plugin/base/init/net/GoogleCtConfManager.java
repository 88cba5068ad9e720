/*
 * Posts the common parameters, with no user id, to NetUrls.sGameCtConfUrl. When the reply parses
 * and carries a web client id, the web and android ids are passed to GoogleEntry. Each fetch with
 * a callback ends in exactly one call: onSuccess after the ids are set, or onFailed after a logged
 * error. An HTTP failure, an error reply, a parse exception or a missing web client id all lead to
 * onFailed.
 */
package com.welvaren.base.plugin.base.init.net;

import android.app.Activity;
import android.content.Context;

import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.third.google.GoogleEntry;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.ResponseParser;
import com.welvaren.utils.business.request.CommonRequestInfo;
import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;

import org.json.JSONObject;

/**
 * Fetches the game's Google login config (game_ct_conf) and hands its client ids to GoogleEntry.
 */
public class GoogleCtConfManager {
    private static final String TAG = "GoogleCtConfManager";
    private static final GoogleCtConfManager sInstance = new GoogleCtConfManager();

    public interface CtConfCallback {
        void onSuccess();

        void onFailed();
    }

    public static GoogleCtConfManager getInstance() {
        return sInstance;
    }

    /**
     * Fire-and-forget: the context is not used and the outcome is only logged.
     */
    public void fetchGameCtConf(Context context) {
        fetch(null);
    }

    /**
     * The activity is not used; only the callback is kept.
     */
    public void fetchGameCtConf(Activity activity, CtConfCallback callback) {
        fetch(callback);
    }

    private void fetch(final CtConfCallback callback) {
        CommonRequestInfo info = AppInfo.getInstance().getCommonHttpRequestInfo("");
        // Headers and params come from the same CommonRequestInfo, so the User-Agent travels with
        // the signed params.
        HttpInfo httpInfo = new HttpInfo.Builder().url(NetUrls.sGameCtConfUrl).method(HttpInfo.HttpMethod.POST)
                .addHead(info.getHeaders()).param(info.getParams()).build();
        HttpHelper.createDefault().executeAsync(httpInfo, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                ResponseParser.parseObject(response.getMessage(), new ResponseParser.ParseCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        String webClientId = Ut.getJsonString(data, "google_web_client_id", "");
                        // Without a web client id the reply counts as a failure and GoogleEntry
                        // keeps its current ids. The android id may be "" and is passed on as it
                        // is.
                        if (Ut.isStringEmpty(webClientId)) {
                            failed("no web client id");
                            return;
                        }
                        GoogleEntry.getInstance().setGoogleClientIds(webClientId, Ut.getJsonString(data, "google_android_client_id", ""));
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailed(String msg, JSONObject data) {
                        failed(msg);
                    }

                    @Override
                    public void onException(Exception e) {
                        failed(e.getMessage());
                    }
                });
            }

            @Override
            public void onFailure(ErrorCodeException exception) {
                failed(exception.getMessage());
            }

            // Shared by every failure path, and the callback is null for the Context variant.
            private void failed(String msg) {
                Ut.logBaseE(TAG, "game_ct_conf failed: " + msg);
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }
}

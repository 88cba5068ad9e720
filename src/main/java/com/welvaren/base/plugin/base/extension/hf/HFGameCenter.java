/*
 * Fetches a list of HF game descriptions from the server, caches them by game id in a static map,
 * and launches a chosen game through HFGameLauncher. While a game runs, its lifecycle callbacks
 * are turned into numeric listener codes. loadHFGameInfo has to succeed before startGame can work,
 * because launchGame takes the link and launch parameters from the map that the response fills;
 * for an id not in the map, launchGame reports "hf game id does not exist". The map, the current
 * game id and the callback installed at launch are all static, so every caller shares them, and
 * getCallback hands the installed callback to other code.
 */
package com.welvaren.base.plugin.base.extension.hf;

import android.app.Activity;
import android.content.Context;

import com.welvaren.base.plugin.base.extension.hf.webview.HFGameFunc;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.NetUrls;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.ResponseParser;
import com.welvaren.utils.business.request.CommonRequestInfo;
import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HFs Game Center Host
 */
public class HFGameCenter {
    /**
     * Set only in launchGame, and only when a link was built, so it stays null until the first
     * successful launch and each later launch replaces it.
     */
    private static HFGameFunc.HFGameCallback callback;
    /**
     * Filled only from the response parsed in loadHFGameInfo, keyed by game id; a later entry with
     * the same id overwrites an earlier one.
     */
    private static final Map<String, HFGameInfo> hfGameMap = new HashMap<>();
    /**
     * Updated in launchGame before the link lookup, even when the lookup then fails; onLog and
     * onGameExit read it to tag their data.
     */
    private static String currentGameId;

    /**
     * Sends a POST with the common headers and params plus the user's suid as "uid"; the reply
     * goes through ResponseParser, success yields listener code 0 carrying the raw content under
     * "hFGameInfo", and every failure path yields code 1.
     */
    public static void loadHFGameInfo(Context context, SsjjHaiWaiListener listener) {
        CommonRequestInfo info = AppInfo.getInstance().getCommonHttpRequestInfo("");
        HttpInfo httpInfo = new HttpInfo.Builder()
                .url(NetUrls.sGetHFGameInfoUrl)
                .addHead(info.getHeaders())
                .param(info.getParams())
                .param("uid", BaseLoginAdapterImpl.getInstance().getUserInfo().suid)
                .method(HttpInfo.HttpMethod.POST)
                .build();
        HttpHelper.createDefault().executeAsync(httpInfo, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                ResponseParser.parse(httpResponse.getMessage(), new ResponseParser.ParseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The parser's success result is used as the raw JSON text of the game
                        // list.
                        handleHFGameInfo((String) result);
                    }

                    @Override
                    public void onFailed(String errMsg, JSONObject data) {
                        Ut.logBaseE("HFGameCenter", "get hf game info request failed: " + errMsg);
                        if (listener != null) {
                            listener.onCallback(1, "get hf game info failed：" + errMsg, null);
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        if (listener != null) {
                            listener.onCallback(1,
                                    "get hf game info failed: " + e.getMessage(), null);
                        }
                    }

                    public void handleHFGameInfo(String content) {
                        Ut.logBaseI("HFGameCenter", "get hf game info request successful");
                        if (!Ut.isStringEmpty(content)) {
                            // The listener gets code 0 before parsing, so it is told of success
                            // even if the content turns out not to be a valid game array.
                            if (listener != null) {
                                SsjjHaiWaiParams params = new SsjjHaiWaiParams();
                                params.add("hFGameInfo", content);
                                listener.onCallback(0, "get hf game info successful", params);
                            }
                            try {
                                // If the text is not a JSON array the constructor throws before
                                // clear, so the previous map stays intact; a failure on a later
                                // element leaves the map holding only the entries read before it.
                                JSONArray array = new JSONArray(content);
                                hfGameMap.clear();
                                Ut.logBaseI("HFGameCenter", "clear hfGameMap");
                                for (int i = 0; i < array.length(); i++) {
                                    HFGameInfo info = HFGameInfo.fromJson(array.getJSONObject(i));
                                    // Entries without a game id are skipped, since they could
                                    // never be launched by id.
                                    if (!Ut.isStringEmpty(info.getGameId())) {
                                        hfGameMap.put(info.getGameId(), info);
                                        Ut.logBaseI("HFGameCenter", "add game id: " + info.getGameId() + ", game link: " + info.getGameLink());
                                    }
                                }
                            } catch (Exception e) {
                            }
                        } else {
                            if (listener != null) {
                                listener.onCallback(1,
                                        "get hf game info failed: content is null", null);
                            }
                        }
                    }
                });
            }

            // Transport-level failure, as opposed to the server-reported failure handled by
            // ResponseParser's onFailed.
            @Override
            public void onFailure(ErrorCodeException e) {
                if (listener != null) {
                    listener.onCallback(1,
                            "get hf game info failed: " + e.getMessage(), null);
                }
            }
        });
    }

    /**
     * Adapts the game callback to the listener: load start, finish and error give 101 to 103, log
     * 104, enter 105, stop and stop-finished 106 and 107, game error 108, exit 109, and a failure
     * to open gives code 1.
     */
    public static void startGame(Context context, SsjjHaiWaiParams params, SsjjHaiWaiListener listener) {
        launchGame(context, params, new HFGameFunc.HFGameCallback() {
            @Override
            public void onLoadStart(String resId) {
                if (listener != null) {
                    listener.onCallback(101,
                            "hfgame load res start", new SsjjHaiWaiParams());
                }
            }

            @Override
            public void onLoadFinish(String resId) {
                if (listener != null) {
                    listener.onCallback(102,
                            "hfgame load res finish", new SsjjHaiWaiParams());
                }
            }

            @Override
            public void onLoadError(String resId, String reason) {
                if (listener != null) {
                    SsjjHaiWaiParams params1 = new SsjjHaiWaiParams();
                    // The resource id is passed under the error-code key and the reason under the
                    // message key, for example resId "r1" and reason "timeout" give
                    // hFGameErrorCode "r1" and hFGameErrorMsg "timeout".
                    params1.add("hFGameErrorCode", resId);
                    params1.add("hFGameErrorMsg", reason);
                    listener.onCallback(103,
                            "hfgame loads res error", params1);
                }
            }

            @Override
            public void onLog(String data) {
                if (listener != null) {
                    SsjjHaiWaiParams params1 = new SsjjHaiWaiParams();
                    params1.add("data", data);
                    // Uses the id current at the moment of logging, which a later launch may
                    // already have changed.
                    params1.add("hFGameId", currentGameId);
                    listener.onCallback(104,
                            "log data", params1);
                }
            }

            @Override
            public void onEnterGame(String roleId) {
                if (listener != null) {
                    SsjjHaiWaiParams resultParams = new SsjjHaiWaiParams();
                    resultParams.add("hfGameRoleId", roleId);
                    listener.onCallback(105,
                            "enter game", resultParams);
                }
            }

            @Override
            public void onStopGame(String data) {
                if (listener != null) {
                    listener.onCallback(106,
                            "stop game", new SsjjHaiWaiParams());
                }
            }

            @Override
            public void onStopGameFinish(String data) {
                if (listener != null) {
                    // Same message as 106, so listeners tell stop from stop-finished only by code.
                    listener.onCallback(107,
                            "stop game", new SsjjHaiWaiParams());
                }
            }

            @Override
            public void onGameError(String reason) {
                if (listener != null) {
                    // The reason is not forwarded; the params are empty.
                    listener.onCallback(108,
                            "game error", new SsjjHaiWaiParams());
                }
            }

            @Override
            public void onGameExit(String data) {
                // Exit data is parsed as a JSON object and tagged with the game id, for example
                // {"score":5} with current id "g1" gives hFGameExitInfo
                // {"score":5,"hFGameId":"g1"}; null or unparsable data falls through to code 109
                // with empty params.
                if (data != null) {
                    try {
                        JSONObject object = new JSONObject(data);
                        object.put("hFGameId", currentGameId);
                        SsjjHaiWaiParams params = new SsjjHaiWaiParams();
                        params.add("hFGameExitInfo", object.toString());

                        //On the game exit event, invoke the OnHFGameExit callback of the host.
                        if (listener != null) {
                            listener.onCallback(109,
                                    "onHFGameExit", params);
                        }
                        // Returning here keeps the fallback below from sending a second 109.
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (listener != null) {
                    listener.onCallback(109,
                            "onHFGameExit", new SsjjHaiWaiParams());
                }
            }

            @Override
            public void onOpenFailed(String data) {
                // Both an empty id and an unknown id end here; the reason text passed by
                // launchGame is not forwarded to the listener.
                if (listener != null) {
                    listener.onCallback(1,
                            "open failed", new SsjjHaiWaiParams());
                }
            }
        });
    }

    public static HFGameFunc.HFGameCallback getCallback() {
        return callback;
    }

    /**
     * Opens the requested HF game in the launcher
     */
    private static void launchGame(Context context, SsjjHaiWaiParams params, HFGameFunc.HFGameCallback listener) {
        // Chapter and mode may be absent; they are passed on to buildLink as they are.
        String gameId = params.get("hFGameId");
        String gameLevel = params.get("hFGameChapter");
        String gameMode = params.get("hFGameMode");
        if (Ut.isStringEmpty(gameId)) {
            if (listener != null) {
                listener.onOpenFailed("hf gameId cannot be empty");
            }
        } else {
            currentGameId = gameId;
            String gameUrl = getGameLink(gameId, gameLevel, gameMode);
            if (!Ut.isStringEmpty(gameUrl)) {
                // The callback is only installed once a link exists, so a failed open leaves the
                // previous game's callback in place.
                callback = listener;
                // An entry is present here, because getGameLink returns a non-empty link only for
                // ids in the map.
                HFGameInfo info = hfGameMap.get(currentGameId);
                // The context must be an Activity, or the cast throws ClassCastException.
                HFGameLauncher.launch((Activity) context, gameUrl, info.getLaunchParams());
            } else {
                if (listener != null) {
                    listener.onOpenFailed("hf game id does not exist");
                }
            }
        }
    }

    /**
     * Returns "" for an empty or unknown id, which launchGame treats as "does not exist";
     * otherwise the cached entry builds the link from level and mode.
     */
    private static String getGameLink(String gameId, String gameLevel, String gamemode) {
        if (Ut.isStringEmpty(gameId) || hfGameMap.get(gameId) == null) {
            return "";
        } else {
            return hfGameMap.get(gameId).buildLink(gameLevel, gamemode);
        }
    }
}

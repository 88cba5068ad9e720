/*
 * Translates text through a remote service, using one shared instance whose overloads either read
 * source, target, content and ext from params or default them to empty strings, then call the full
 * single or batch method. Each call first checks TranslateCache. A single item is either answered
 * from the cache at once or sent as a signed POST built by buildRequest. A batch JSON array is
 * split into cached and uncached items, only the uncached ones are sent, and mergeResults puts the
 * answers back in input order. Content is HTML-escaped before sending and decoded after, and every
 * path ends in callbackSuccess (code 0) or callbackFailure (code 1).
 */
package com.welvaren.base.plugin.base.extension.translate;

import android.content.Context;

import com.welvaren.base.plugin.base.Language;
import com.welvaren.base.plugin.base.init.config.WelvarenLocalConfig;
import com.welvaren.base.plugin.base.init.data.AppInfo;
import com.welvaren.base.plugin.base.init.net.NetUrls;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.ResponseParser;
import com.welvaren.utils.business.report.ReportManager;
import com.welvaren.utils.business.request.CommonRequestInfo;
import com.welvaren.utils.http.HttpCallback;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Declares no instance fields, so the single instance can be shared by every caller without
 * per-call state leaking between requests.
 */
public class TranslateCenter {

    /**
     * The enum constant is created by the JVM on first use of InstanceHolder, so the instance is
     * built lazily and only once.
     */
    public static TranslateCenter getInstance() {
        return InstanceHolder.INSTANCE.getCenter();
    }

    /**
     * Enum-based holder: the JVM guarantees INSTANCE, and with it the single TranslateCenter, is
     * constructed once even under concurrent first access.
     */
    private enum InstanceHolder {
        INSTANCE;

        private TranslateCenter center;

        InstanceHolder() {
            center = new TranslateCenter();
        }

        public TranslateCenter getCenter() {
            return center;
        }

    }

    /**
     * Reads the four hw_param_translate_* keys and forwards them unchanged; empty content or
     * target are dealt with by the full overload.
     */
    public void translate(Context context, SsjjHaiWaiParams params, final SsjjHaiWaiListener listener){
        String source = params.getStringParam("hw_param_translate_source");
        String target = params.getStringParam("hw_param_translate_target");
        String content = params.getStringParam("hw_param_translate_content");
        String ext = params.getStringParam("hw_param_translate_ext");
        translate(context, source, target, content, ext, listener);
    }

    /**
     * Empty target makes the full overload fall back to the device language; empty ext means no
     * translate_ext parameter is sent.
     */
    public void translate(Context context, String content, final SsjjHaiWaiListener listener){
        translate(context, "", "", content, "", listener);
    }

    /**
     * Passes an empty ext, so buildRequest adds no translate_ext to the request.
     */
    public void translate(Context context, String source, String target, String content, final SsjjHaiWaiListener listener){
        translate(context, source, target, content, "", listener);
    }

    /**
     * Order is cache lookup, then request; the listener is called exactly once per path, either
     * synchronously here or later from the HTTP callback.
     */
    public void translate(Context context, String source, String target, String content, String ext, final SsjjHaiWaiListener listener){
        // Fails before any cache or network work; httpInfo is null, so callbackFailure sends no
        // error report.
        if (Ut.isStringEmpty(content)) {
            callbackFailure("translate failed: input content is empty", false, null, listener);
            return;
        }

        // Called on every translate so the cache is ready before get, whichever entry point is
        // used first.
        TranslateCache.getInstance().init(context);

        // Resolves the target used as the cache key; for example an empty target on a device whose
        // language is "en" gives "en".
        final String realTarget = Ut.isStringEmpty(target) ? currentLanguage(context) : target;

        // Cache key is source, resolved target and the raw unescaped content, matching what
        // sendRequest later stores with put.
        final TranslateCache.CacheResult cacheResult = TranslateCache.getInstance().get(source, realTarget, content);
        if (cacheResult != null) {
            Ut.logBaseI("TranslateCenter", "使用缓存结果，无需请求服务器");
            callbackSuccess(cacheResult.result, cacheResult.ext, listener);
            return;
        }

        // Receives the caller's target, not realTarget; buildRequest resolves an empty target
        // again itself and returns null if content is empty or no language can be found.
        final CommonRequestInfo commonRequestInfo = buildRequest(context, source, target, content, ext, false);
        if (commonRequestInfo != null) {
            // realTarget is passed so a successful response is cached under the same key that was
            // just looked up.
            sendRequest(commonRequestInfo, false, source, realTarget, content, ext, listener);
        } else {
            callbackFailure("translate failed: request param is empty", false, null, listener);
        }
    }

    public void batchTranslate(Context context, SsjjHaiWaiParams params, final SsjjHaiWaiListener listener){
        String source = params.getStringParam("hw_param_translate_source");
        String target = params.getStringParam("hw_param_translate_target");
        String content = params.getStringParam("hw_param_translate_content");
        String ext = params.getStringParam("hw_param_translate_ext");
        batchTranslate(context, source, target, content, ext, listener);
    }

    public void batchTranslate(Context context, String content, final SsjjHaiWaiListener listener){
        batchTranslate(context, "", "", content, "", listener);
    }

    public void batchTranslate(Context context, String source, String target, String content, final SsjjHaiWaiListener listener){
        batchTranslate(context, source, target, content, "", listener);
    }

    /**
     * Same flow as translate, but content must be a JSON array and only items missing from the
     * cache are sent to the server.
     */
    public void batchTranslate(Context context, String source, String target, String content, String ext, final SsjjHaiWaiListener listener){
        if (Ut.isStringEmpty(content)) {
            callbackFailure("translate failed: input content is empty", true, null, listener);
            return;
        }

        // Rejects non-array input before touching the cache, and reports it under 106003 with the
        // offending content.
        if (!Ut.isStrictJsonArray(content)){
            Ut.logBaseE("TranslateCenter", "json format error");
            callbackFailure("json format error", true, null, listener);
            ReportManager.getInstance().reportError(106003, "json format error: " + content);
            return;
        }

        TranslateCache.getInstance().init(context);

        final String realTarget = Ut.isStringEmpty(target) ? currentLanguage(context) : target;

        // getBatch splits the input: cachedArray holds hits, uncachedContent the items still to
        // translate, flags the per-item order used by mergeResults.
        final TranslateCache.BatchCacheResult batchResult = TranslateCache.getInstance().getBatch(source, realTarget, content);

        if (batchResult.allCached) {
            Ut.logBaseI("TranslateCenter", "批量翻译全部命中缓存，无需请求服务器");
            // The cached array goes through decodeHtmlContent before being returned, and the
            // caller's ext is echoed back since no server ext exists.
            callbackSuccess(decodeHtmlContent(batchResult.cachedArray.toString()), ext, listener);
            return;
        }

        // When nothing is fully cached yet no request is needed, the call ends as an empty-content
        // failure.
        if (batchResult.needRequest) {
            String uncachedContent = batchResult.uncachedContent.toString();
            final String finalUncachedContent = uncachedContent;

            // Only the uncached subset is signed and sent, so the server sees fewer items than the
            // caller passed.
            final CommonRequestInfo commonRequestInfo = buildRequest(context, source, target, uncachedContent, ext, true);
            if (commonRequestInfo != null) {
                sendBatchRequest(commonRequestInfo, source, realTarget, finalUncachedContent, ext, batchResult.cachedArray, batchResult.flags, listener);
            } else {
                callbackFailure("translate failed: request param is empty", true, null, listener);
            }
        } else {
            callbackFailure("translate failed: input content is empty", true, null, listener);
        }
    }

    /**
     * Builds the POST from requestInfo, sends it with a 10-second timeout, and on a recognised
     * status decodes, caches (single items only) and returns the result.
     */
    private void sendRequest(CommonRequestInfo requestInfo, final boolean isBatch,
                             final String source, final String target, final String content,
                             final String ext, final SsjjHaiWaiListener listener) {
        String url = "";
        // Type "google" selects the Google URL; any other configured type, including empty,
        // selects the MS URL.
        if ("google".equalsIgnoreCase(WelvarenLocalConfig.sTranslateType)) {
            url = NetUrls.sGoogleTranslateUrl;
        } else {
            url = NetUrls.sMsTranslateUrl;
        }
        // A batch request always uses the batch URL regardless of the configured translate type.
        if (isBatch) {
            url = NetUrls.sMsTranslateBatchUrl;
        }
        final HttpInfo httpInfo = new HttpInfo.Builder()
                .url(url)
                .useBgp(true)
                .method(HttpInfo.HttpMethod.POST)
                .addHead(requestInfo.getHeaders())
                .param(requestInfo.getParams())
                .build();

        // Asynchronous: the calling translate method has already returned when one of these
        // callbacks runs.
        HttpHelper.createWithTimeout(10)
                .executeAsync(httpInfo, new HttpCallback() {

                    @Override
                    public void onSuccess(HttpResponse response) {
                        if (response != null) {
                            String result = response.getMessage();
                            Ut.logBaseI("TranslateCenter", result);
                            if (Ut.isStringEmpty(result)) {
                                callbackFailure("result is empty", isBatch, httpInfo, listener);
                            } else {
                                // Type "ms" accepts only status "1"; every other type accepts "0"
                                // or "1", so for example status "0" succeeds under "google" but
                                // fails under "ms".
                                boolean isMS = "ms".equalsIgnoreCase(WelvarenLocalConfig.sTranslateType);
                                String[] statusArr;
                                if (isMS){
                                    statusArr = new String[]{"1"};
                                } else {
                                    statusArr = new String[]{"0", "1"};
                                }
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    String status = ResponseParser.getStatus(jsonObject);
                                    String translateResult = ResponseParser.getResult(jsonObject);
                                    // translate_ext is optional in the response and becomes ""
                                    // when absent, which is what is then cached and returned.
                                    String translateExt = Ut.getJsonString(jsonObject, "translate_ext", "");
                                    for (String s : statusArr) {
                                        if (s.equalsIgnoreCase(status)) {
                                            Ut.logBaseI("TranslateCenter", "翻译成功：" + translateResult);
                                            // Decoding undoes escapeHtmlContent so the caller and
                                            // the cache both get plain text rather than entities.
                                            String decodeResult = decodeHtmlContent(translateResult);
                                            Ut.logBaseI("TranslateCenter", "转义后：" + translateResult + ", ext：" + translateExt);
                                            // Batch results are not put here, because single-item
                                            // put keys would not match per-item batch entries.
                                            if (!isBatch) {
                                                TranslateCache.getInstance().put(source, target, content, decodeResult, translateExt);
                                            }
                                            callbackSuccess(decodeResult, translateExt, listener);
                                            return;
                                        }
                                    }
                                    // No accepted status matched; the server's result text becomes
                                    // the failure message and is reported with the request.
                                    Ut.logBaseE("TranslateCenter", "翻译失败：" + translateResult);
                                    callbackFailure(translateResult, isBatch, httpInfo, listener);
                                } catch (Exception e) {
                                    Ut.logBaseE("TranslateCenter", "翻译异常：" + e.getMessage());
                                    callbackFailure("Translate exception：" + e.getMessage(), isBatch, httpInfo, listener);
                                }
                            }
                        } else {
                            Ut.logBaseE("TranslateCenter", "翻译服务端返回为空");
                            callbackFailure("Translate failed: HttpResponse is empty", isBatch, httpInfo, listener);
                        }
                    }

                    @Override
                    public void onFailure(ErrorCodeException exception) {
                        Ut.logBaseE("TranslateCenter", "翻译服务端异常：" + exception.getMessage());
                        callbackFailure("Translate server error: " + exception.getMessage(), isBatch, httpInfo, listener);
                    }
                });
    }

    /**
     * Like sendRequest for batches, but the URL is fixed and the server answer is merged with the
     * cached items before returning.
     */
    private void sendBatchRequest(CommonRequestInfo requestInfo,
                                  final String source, final String target,
                                  final String content, final String ext,
                                  final JSONArray cachedArray, final ArrayList<Boolean> flags,
                                  final SsjjHaiWaiListener listener) {
        String url = NetUrls.sMsTranslateBatchUrl;
        final HttpInfo httpInfo = new HttpInfo.Builder()
                .url(url)
                .useBgp(true)
                .method(HttpInfo.HttpMethod.POST)
                .addHead(requestInfo.getHeaders())
                .param(requestInfo.getParams())
                .build();

        HttpHelper.createWithTimeout(10)
                .executeAsync(httpInfo, new HttpCallback() {

                    @Override
                    public void onSuccess(HttpResponse response) {
                        if (response != null) {
                            String result = response.getMessage();
                            Ut.logBaseI("TranslateCenter", result);
                            if (Ut.isStringEmpty(result)) {
                                callbackFailure("result is empty", true, httpInfo, listener);
                            } else {
                                boolean isMS = "ms".equalsIgnoreCase(WelvarenLocalConfig.sTranslateType);
                                String[] statusArr;
                                if (isMS){
                                    statusArr = new String[]{"1"};
                                } else {
                                    statusArr = new String[]{"0", "1"};
                                }
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    String status = ResponseParser.getStatus(jsonObject);
                                    String translateResult = ResponseParser.getResult(jsonObject);
                                    String translateExt = Ut.getJsonString(jsonObject, "translate_ext", "");
                                    for (String s : statusArr) {
                                        if (s.equalsIgnoreCase(status)) {
                                            Ut.logBaseI("TranslateCenter", "批量翻译成功：" + translateResult);
                                            String decodeResult = decodeHtmlContent(translateResult);
                                            Ut.logBaseI("TranslateCenter", "转义后：" + decodeResult + ", ext：" + translateExt);
                                            // Caches with the uncached content that was sent, so
                                            // each stored answer pairs with an item that was
                                            // actually requested.
                                            TranslateCache.getInstance().putBatch(source, target, content, decodeResult, translateExt);

                                            // Rebuilds the full answer in input order; the cache
                                            // is updated with the server part only, before
                                            // merging.
                                            String finalResult = mergeResults(cachedArray, decodeResult, flags);
                                            callbackSuccess(finalResult, translateExt, listener);
                                            return;
                                        }
                                    }
                                    Ut.logBaseE("TranslateCenter", "批量翻译失败：" + translateResult);
                                    callbackFailure(translateResult, true, httpInfo, listener);
                                } catch (Exception e) {
                                    Ut.logBaseE("TranslateCenter", "批量翻译异常：" + e.getMessage());
                                    callbackFailure("Translate exception：" + e.getMessage(), true, httpInfo, listener);
                                }
                            }
                        } else {
                            Ut.logBaseE("TranslateCenter", "批量翻译服务端返回为空");
                            callbackFailure("Translate failed: HttpResponse is empty", true, httpInfo, listener);
                        }
                    }

                    @Override
                    public void onFailure(ErrorCodeException exception) {
                        Ut.logBaseE("TranslateCenter", "批量翻译服务端异常：" + exception.getMessage());
                        callbackFailure("Translate server error: " + exception.getMessage(), true, httpInfo, listener);
                    }
                });
    }

    // Merges cached items with server results; flags mark, in input order, which items came from the cache
    private String mergeResults(JSONArray cachedArray, String serverResult, ArrayList<Boolean> flags) {
        // With flags, each true takes the next cached item and each false the next server item, so
        // cached [A,C], server [B] and flags [true,false,true] give [A,B,C].
        try {
            if (flags != null && !flags.isEmpty()) {
                JSONArray serverArray;
                // An empty server answer is treated as zero server items, so only cached entries
                // can be placed.
                if (Ut.isStringEmpty(serverResult)){
                    serverArray = new JSONArray();
                } else {
                    serverArray = new JSONArray(serverResult);
                }
                JSONArray finalResult = new JSONArray();
                int cachedIndex = 0;
                int serverIndex = 0;
                Iterator<Boolean> iterator = flags.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().booleanValue()) {
                        // A flag with no item left on its side is skipped, so the output can be
                        // shorter than flags rather than throwing.
                        if (cachedArray != null && cachedIndex < cachedArray.length()) {
                            finalResult.put(cachedArray.get(cachedIndex));
                            cachedIndex++;
                        }
                    } else {
                        if (serverIndex < serverArray.length()) {
                            finalResult.put(serverArray.get(serverIndex));
                            serverIndex++;
                        }
                    }
                }
                // Count mismatches are only logged; the partially merged array is still returned.
                if (cachedArray != null && cachedIndex != cachedArray.length()){
                    Ut.logBaseE("TranslateCenter", "合并结果异常: 缓存条数与顺序标记不一致");
                }
                if (serverIndex != serverArray.length()){
                    Ut.logBaseE("TranslateCenter", "合并结果异常: 服务器条数与顺序标记不一致");
                }
                Ut.logBaseI("TranslateCenter", "合并结果：缓存" + (cachedArray != null ? cachedArray.length() : 0) + "条，服务器" + serverArray.length() + "条（已按入参顺序交错）");
                return finalResult.toString();
            } else {
                // Without flags, order is not preserved: all cached items come first, then all
                // server items.
                if (cachedArray == null || cachedArray.length() == 0) {
                    return serverResult;
                }
                if (Ut.isStringEmpty(serverResult)) {
                    return cachedArray.toString();
                }
                JSONArray serverArray = new JSONArray(serverResult);
                JSONArray finalResult = new JSONArray();
                for (int i = 0; i < cachedArray.length(); i++) {
                    finalResult.put(cachedArray.get(i));
                }
                for (int i = 0; i < serverArray.length(); i++) {
                    finalResult.put(serverArray.get(i));
                }
                Ut.logBaseI("TranslateCenter", "合并结果：缓存" + cachedArray.length() + "条，服务器" + serverArray.length() + "条");
                return finalResult.toString();
            }
        } catch (Exception e) {
            // On any parse error only the server answer is returned, so cached items are dropped
            // from the result.
            Ut.logBaseE("TranslateCenter", "合并结果异常：" + e.getMessage());
            return serverResult;
        }
    }

    /**
     * Returns null when content is empty or no target language can be resolved; each null case
     * reports 106001 for single or 106003 for batch.
     */
    private CommonRequestInfo buildRequest(final Context context, final String source, final String target,
                           final String content, final String ext, final boolean isBatch) {
        // An empty or null source is sent as "", which lets the server detect the source language
        // and keeps the signature string well defined.
        final String realSource = Ut.isStringEmpty(source) ? "" : source;

        if (Ut.isStringEmpty(content)) {
            Ut.logBaseE("TranslateCenter", "翻译失败,需要翻译的语言内容为：" + content);
            if (isBatch) {
                ReportManager.getInstance().reportError(106003, "translate failed, content is empty");
            } else {
                ReportManager.getInstance().reportError(106001, "translate failed, content is empty");
            }
            return null;
        }

        String realTarget = target;
        // Resolves an empty target from the device language; only if that is also empty does the
        // request fail.
        if (Ut.isStringEmpty(target)) {
            realTarget = currentLanguage(context);
            if (Ut.isStringEmpty(realTarget)) {
                Ut.logBaseE("TranslateCenter", "翻译失败，没有设置target语言 获取当前语言失败...");
                if (isBatch) {
                    ReportManager.getInstance().reportError(106003, "translate failed, target language is empty");
                } else {
                    ReportManager.getInstance().reportError(106001, "translate failed, target language is empty");
                }
                return null;
            }
        }
        // Seconds since the epoch; the same value feeds both the common request info and the
        // signature, so they must not be computed separately.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        CommonRequestInfo commonRequestInfo = AppInfo.getInstance().getCommonHttpRequestInfo(timestamp);

        // The MD5 is taken over the escaped content, the same string placed in "content", so the
        // server can check it against what it receives.
        String codingContent = escapeHtmlContent(content);
        String contentMd5 = Ut.md5(codingContent);
        commonRequestInfo.put("source", realSource);
        commonRequestInfo.put("target", realTarget);
        commonRequestInfo.put("content", codingContent);
        commonRequestInfo.put("content_md5", contentMd5);
        commonRequestInfo.put("multi_language", "0");
        // Signature input order is source, target, content MD5, client id, timestamp, client key;
        // changing the order or any part changes the MD5.
        String signSource = realSource + realTarget + contentMd5 + AppInfo.getInstance().getClientId() + timestamp + AppInfo.getInstance().getClientKey();
        String signature = Ut.md5(signSource);
        commonRequestInfo.put("signature", signature);
        // translate_ext is sent only when non-empty; the server may then return its own
        // translate_ext in the response.
        if (!Ut.isStringEmpty(ext)) {
            commonRequestInfo.put("translate_ext", ext);
        }
        return commonRequestInfo;
    }

    /**
     * Code 0; the result is both the message and hw_param_translate_result, with ext under
     * hw_param_translate_ext.
     */
    private void callbackSuccess(String result, String ext, SsjjHaiWaiListener listener){
        SsjjHaiWaiParams params = new SsjjHaiWaiParams();
        params.add("hw_param_translate_result", result);
        params.add("hw_param_translate_ext", ext);
        if (listener != null) {
            listener.onCallback(0, result, params);
        } else {
            Ut.logBaseE("TranslateCenter", "翻译成功，但研发传入的回调为空...");
        }
    }

    /**
     * Code 1 with empty params. An error report is sent only when httpInfo is given, meaning a
     * request was actually built; earlier failures report elsewhere or not at all.
     */
    private void callbackFailure(String msg, boolean isBatch, HttpInfo httpInfo, SsjjHaiWaiListener listener){
        if (listener != null) {
            listener.onCallback(1, msg, new SsjjHaiWaiParams());
        } else {
            Ut.logBaseE("TranslateCenter", "翻译失败，但研发传入的回调为空...");
        }
        if (httpInfo != null){
            if (isBatch) {
                ReportManager.getInstance().reportError(106003, msg, httpInfo);
            } else {
                ReportManager.getInstance().reportError(106001, msg, httpInfo);
            }
        }
    }

    /**
     * Chinese keeps its region to tell variants apart, so "zh" with region "TW" gives "zh_TW",
     * while "en" with any region gives "en"; an empty language falls back to
     * Language.getCurrentSpecLang().
     */
    private String currentLanguage(Context context){
        String languageType = Ut.getSystemLanguage(context);
        String region = Ut.getSystemLanguageRegion(context);

        if (Ut.isStringEmpty(languageType)){
            return Language.getCurrentSpecLang();
        } else {
            if ("zh".equals(languageType)){
                Ut.logBaseI("TranslateCenter", "获取设备语言：" + languageType + "_" + region);
                return languageType + "_" + region;
            } else {
                Ut.logBaseI("TranslateCenter", "获取设备语言：" + languageType);
                return languageType;
            }
        }
    }

    /**
     * For a JSON array, only each object's non-empty "text" field is escaped and other fields stay
     * untouched; a plain string is escaped as a whole.
     */
    private String escapeHtmlContent(String content){
        if (Ut.isStringEmpty(content)){
            return content;
        } else if (Ut.isStrictJsonArray(content)){
            try {
                String resultStr = content;
                JSONArray jsonArray = Ut.transformStrToJsonArray(content);
                if (jsonArray != null){
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = Ut.getJsonObject(jsonArray, i);
                        String jsonText = Ut.getJsonString(jsonObject, "text", "");
                        if (!Ut.isStringEmpty(jsonText)){
                            //自行转义
                            String htmlReplace = Ut.replaceStrToHtml(jsonText);
                            //再次put进去
                            Ut.putJsonString(jsonObject, "text", htmlReplace);
                        }
                    }
                    resultStr = Ut.transformJsonArrayToStr(jsonArray);
                }
                // If serialising back yields an empty string, the unescaped input is sent rather
                // than nothing.
                if (!Ut.isStringEmpty(resultStr)){
                    return resultStr;
                } else {
                    return content;
                }
            } catch (Throwable throwable){
                return content;
            }
        } else {
            return Ut.replaceStrToHtml(content);
        }
    }

    /**
     * Reverses escapeHtmlContent with the same structure: per-object "text" for arrays, the whole
     * string otherwise, and the input returned unchanged on failure.
     */
    private String decodeHtmlContent(String content){
        if (Ut.isStringEmpty(content)){
            return content;
        } else if (Ut.isStrictJsonArray(content)){
            try {
                String resultStr = content;
                JSONArray jsonArray = Ut.transformStrToJsonArray(content);
                if (jsonArray != null){
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = Ut.getJsonObject(jsonArray, i);
                        String jsonText = Ut.getJsonString(jsonObject, "text", "");
                        if (!Ut.isStringEmpty(jsonText)){
                            //自行转义
                            String htmlReplace = Ut.htmlReplace(jsonText);
                            //再次put进去
                            Ut.putJsonString(jsonObject, "text", htmlReplace);
                        }
                    }
                    resultStr = Ut.transformJsonArrayToStr(jsonArray);
                }
                if (!Ut.isStringEmpty(resultStr)){
                    return resultStr;
                } else {
                    return content;
                }
            } catch (Throwable throwable){
                return content;
            }
        } else {
            return Ut.htmlReplace(content);
        }
    }
}

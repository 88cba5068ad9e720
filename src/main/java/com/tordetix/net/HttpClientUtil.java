package com.tordetix.net;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.tordetix.net.callback.BitmapCallback;
import com.tordetix.net.callback.HttpCallback;
import com.tordetix.net.http.HttpRequest;

public class HttpClientUtil {

  /**
   * POST JSON请求
   * @param url 请求地址
   * @param map 请求参数
   * @param callback 回调接口
   */
  public static void postJson(String url, Map<String, Object> map, HttpCallback callback) {
    // Synchronous, no Activity and retry allowed: the last three arguments are null, false, false.
    sendJsonRequest(url, map, callback, null, false, false);
  }

  /**
   * POST GZIP压缩请求
   * @param url 请求地址
   * @param gzipBody 请求体
   * @param callback 回调接口
   */
  public static void postGzip(String url, String gzipBody, HttpCallback callback) {
    // A null callback returns silently; an empty url reports through callback.onFailure.
    if (!checkCallbackAndUrl(url, callback)) {
      return;
    }
    Map<String, String> headers = new HashMap<>();
    // Marks the body as gzip for the server; setGzip below tells HttpRequest to compress it.
    headers.put("Content-Encoding", "gzip");
    // Always synchronous and without an Activity or loading indicator.
    HttpRequest request = new HttpRequest(url, false, callback, null, false, false);
    request.setGzip(true);
    request.setHeaders(headers);
    // gzipBody is passed unchecked, so null or empty text goes to send as is.
    request.send(gzipBody);
  }

  /**
   * POST JSON请求
   * @param url 请求地址
   * @param isAsync 是否异步
   * @param map 请求参数
   * @param callback 回调接口
   */
  public static void postJsonWithOption(String url, boolean isAsync, Map<String, Object> map, HttpCallback callback) {
    // Same as postJson, but the caller picks async; retry stays allowed.
    sendJsonRequest(url, map, callback, null, isAsync, false);
  }

  /**
   * POST JSON请求（带Activity上下文）
   * @param activity Activity上下文
   * @param url 请求地址
   * @param isAsync 是否异步
   * @param map 请求参数
   * @param callback 回调接口
   */
  public static void postJsonWithActivity(Activity activity, String url, boolean isAsync, Map<String, Object> map, HttpCallback callback) {
    sendJsonRequest(url, map, callback, activity, isAsync, false);
  }

  /**
   * 发送JSON请求的公共方法
   * @param url 请求地址
   * @param map 请求参数
   * @param callback 回调接口
   * @param activity Activity上下文（可为null）
   * @param isAsync 是否异步
   * @param noRetry 是否禁止重试
   */
  private static void sendJsonRequest(String url, Map<String, Object> map, HttpCallback callback, Activity activity, boolean isAsync, boolean noRetry) {
    // 校验回调接口和URL
    if (!checkCallbackAndUrl(url, callback)) {
      return;
    }

    // A null map builds an empty object, so the body is "{}" rather than an error.
    JSONObject jsonObject = map == null ? new JSONObject() : new JSONObject(map);
    HttpRequest request = new HttpRequest(url, isAsync, callback, activity, false, noRetry);
    request.send(jsonObject.toString());
  }

  /**
   * 校验回调接口和URL
   * @param url 请求地址
   * @param callback 回调接口
   * @return 是否校验通过
   */
  private static boolean checkCallbackAndUrl(String url, HttpCallback callback) {
    // With no callback there is nowhere to report failure, so it is only logged and the request
    // dropped.
    if (callback == null) {
      LogUtil2.error("OkHttpUtil", (url == null ? "URL is null" : url) + " callback is null");
      return false;
    }
    // TextUtils.isEmpty treats null and "" alike; a blank url such as "  " passes this check.
    if (TextUtils.isEmpty(url)) {
      LogUtil2.error("OkHttpUtil", "url is empty");
      callback.onFailure("url is empty");
      return false;
    }
    return true;
  }

  /**
   * 下载图片
   * @param url 图片地址
   * @param bitmapCallback 图片下载回调
   */
  public static void downloadBitmap(String url, BitmapCallback bitmapCallback) {
    // 校验回调接口和URL
    if (!checkBitmapCallbackAndUrl(url, bitmapCallback)) {
      return;
    }

    // Called only after the url is known to be non-empty and the callback non-null.
    HttpRequest.loadBitmap(url, bitmapCallback);
  }

  /**
   * 校验图片下载回调接口和URL
   * @param url 图片地址
   * @param bitmapCallback 图片下载回调
   * @return 是否校验通过
   */
  private static boolean checkBitmapCallbackAndUrl(String url, BitmapCallback bitmapCallback) {
    if (bitmapCallback == null) {
      LogUtil2.error("OkHttpUtil", (url == null ? "URL is null" : url) + " bitmapCallback is null");
      return false;
    }
    // As in checkCallbackAndUrl, failure is reported through the callback's onFailure.
    if (TextUtils.isEmpty(url)) {
      LogUtil2.error("OkHttpUtil", "url is empty");
      bitmapCallback.onFailure("url is empty");
      return false;
    }
    return true;
  }

  /**
   * 创建HTTP请求构建器
   * 提供链式调用方式来构建HTTP请求
   * @return RequestBuilder实例
   */
  public static RequestBuilder newRequestBuilder() {
    return new RequestBuilder();
  }

  /**
   * 创建上传请求构建器
   * 提供链式调用方式来构建上传请求
   * @return UploadBuilder实例
   */
  public static UploadBuilder newUploadBuilder() {
    return new UploadBuilder();
  }

}

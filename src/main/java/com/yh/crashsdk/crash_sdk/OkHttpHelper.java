/*
 * Wraps one shared OkHttpClient to send asynchronous GET, form POST, JSON POST and multipart file
 * requests. Every public send method builds a Request and passes it to request(). request() calls
 * onRequestBefore on the caller's thread, enqueues the call, and later posts onSuccess, onError or
 * onFailure to the main thread through a Handler. A successful body is handed back raw when the
 * callback's mType is String and is otherwise parsed by Gson into mType.
 */
package com.yh.crashsdk.crash_sdk;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.yh.crashsdk.util.YLog;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpHelper {
    enum HttpMethodType {
        GET, POST
    }
    private static OkHttpHelper mOkHttpHelperInstance;
    private static OkHttpClient mClientInstance;
    private Gson mGson;
    private Handler mHandler;

    /**
     * A connection that takes longer than 1 second fails into onFailure. Reading the response may
     * take up to 10 seconds and writing the request body up to 30.
     */
    private OkHttpHelper(){
        mClientInstance = new OkHttpClient
                .Builder()
                .connectTimeout(1, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();

        mGson = new Gson();
        // Bound to the main looper, so result callbacks run on the main thread whichever OkHttp
        // thread finished the call.
        mHandler = new Handler(Looper.getMainLooper());
    }



    /**
     * The synchronized second check ensures only one helper, and with it one client, is built even
     * if several threads make the first call together.
     */
    public static OkHttpHelper getinstance(){
        if (mOkHttpHelperInstance == null){
            synchronized (OkHttpHelper.class){
                if (mOkHttpHelperInstance == null){
                    mOkHttpHelperInstance = new OkHttpHelper();
                }
            }
        }
        return mOkHttpHelperInstance;
    }


    /**
     * 异步请求，结果回调到主线程
     */
    public void request(final Request request, final BaseCallback callback){
        // Runs synchronously on the calling thread before the call is queued, unlike the result
        // callbacks, which are posted later.
        callback.onRequestBefore();

        mClientInstance.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                YLog.e("onFailure: " + e.getMessage());
                callbackFailure(call.request(), callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read into a string once, whatever the status, because an OkHttp
                // response body can only be consumed once.
                String result = response.body().string();
                if(response.isSuccessful()){
                    YLog.d("onResponse: " + result);
                    // Compares against String.class by reference. Any other mType, such as a bean
                    // class, goes through Gson, and a parse error reaches onError along with the
                    // exception.
                    if(callback.mType == String.class){
                        //String类型直接返回原始结果
                        callbackSuccess(response, result, callback);
                    }else {
                        try {
                            Object o = mGson.fromJson(result, callback.mType);
                            callbackSuccess(response, o, callback);
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                            callbackError(response, callback, e);
                        }

                    }
                }else {
                    YLog.e("onResponse is not successful:   "
                            + response);
                    // For a status outside 200 to 299, onError receives the response and its code
                    // with a null exception.
                    callbackError(response, callback, null);
                }
            }
        });
    }


    private void callbackSuccess(final Response response, final Object result, final BaseCallback callback){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response, result);
            }
        });
    }


    private void callbackError(final Response response, final BaseCallback callback, final Exception e){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(response, response.code(), e);
            }
        });
    }

    /**
     * Used when no response exists, such as a timeout or no connection, so only the request and
     * the IOException are passed on.
     */
    private void callbackFailure(final Request request, final BaseCallback callback, final Exception e){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(request,e);
            }
        });
    }


    /**
     * Sends no query parameters, so any must already be in url.
     */
    public void get(String url, final BaseCallback callback){
        Request request = buildRequest(url, null, HttpMethodType.GET);
        request(request, callback);
    }


    public void post(String url, Map<String,String> params, final BaseCallback callback){
        final Request request = buildRequest(url,params,HttpMethodType.POST);
        request(request, callback);
    }


    /**
     * Sends params unchanged as a UTF-8 JSON body. The string is not checked for valid JSON.
     */
    public void post(String url, String params, final BaseCallback callback){
        YLog.d("OkHttpHelper: " + url + "?" +params);
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        RequestBody jsonRequest = RequestBody.create(mediaType,params);
        final Request request = new Request.Builder().url(url).post(jsonRequest).build();
        request(request, callback);
    }

    /**
     * The first part is the file, under field name "file" with its own name as filename, followed
     * by one text part per non-null param, using its toString. Params with a null value are logged
     * and skipped.
     */
    public void sendFile(String url, File sendFile, Map<String,Object> params, final BaseCallback callback){
        YLog.d("sendFile: " + url + "?" + (params != null ? params.toString() : ""));
        MultipartBody.Builder builder = new MultipartBody.Builder();
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"),sendFile);
        builder.addFormDataPart("file",sendFile.getName(), requestBody);
        // Changes the builder from OkHttp's default multipart/mixed type to multipart/form-data.
        builder.setType(MediaType.parse("multipart/form-data"));
        if (params != null && !params.isEmpty())
            for (Map.Entry<String,Object> entry : params.entrySet()){
                Object entryValue = entry.getValue();
                if (entryValue != null) {
                    builder.addFormDataPart(entry.getKey(), entryValue.toString());
                }else {
                    YLog.e(entry.getKey() + " 为空" );
                }
            }
        final MultipartBody body = builder.build();
        final Request request = new Request.Builder().url(url).post(body).build();
        request(request, callback);
    }




    /**
     * 构建请求，POST 的参数写成表单
     */
    private Request buildRequest(String url, Map<String,String> params, HttpMethodType method){
        // GET sends no params; POST sends them as a form body, skipping null values as sendFile does.
        Request.Builder  requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        //如果是Get请求
        if(method == HttpMethodType.GET){
            requestBuilder.get();
        } else {
            // FormBody URL-encodes each field. A null or empty map produces an empty form body.
            FormBody.Builder form = new FormBody.Builder();
            if (params != null)
                for (Map.Entry<String,String> entry : params.entrySet()){
                    if (entry.getValue() != null) {
                        form.add(entry.getKey(), entry.getValue());
                    }
                }
            requestBuilder.post(form.build());
        }
        return requestBuilder.build();
    }



}

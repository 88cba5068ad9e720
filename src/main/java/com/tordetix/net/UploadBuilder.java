/*
 * Sends one image file as a multipart form upload, optionally with string form fields and extra
 * headers. execute checks the callback, URL and path, makes sure the file exists, and then passes
 * the built body to HttpRequest.sendMultipart. Each failure found here after the callback check is
 * reported through onFailure. By default the upload is asynchronous, shows no loading indicator,
 * allows retries and uses "imgFile" as the field name of the file part.
 */
package com.tordetix.net;

import android.app.Activity;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.Map;

import com.tordetix.net.callback.HttpCallback;
import com.tordetix.net.http.HttpRequest;

/**
 * 上传请求构建器
 * 提供链式调用方式来构建文件上传请求
 */
public class UploadBuilder {
    private String url;
    private String imagePath;
    private String fileFieldName = "imgFile";
    private HttpCallback callback;
    private Activity activity;
    private boolean async = true;
    private boolean showLoading = false;
    private boolean noRetry = false;
    private Map<String, String> headers;
    private Map<String, String> formParams;

    UploadBuilder() {
        // 包级可见，用户通过HttpClientUtil.newUploadBuilder()创建
    }

    public UploadBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public UploadBuilder setImagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    public UploadBuilder setCallback(HttpCallback callback) {
        this.callback = callback;
        return this;
    }

    public void execute() {
        if (!validate()) {
            return;
        }

        // The path is used as given; a missing file ends the request here through onFailure
        // instead of raising an exception.
        File file = new File(imagePath);
        if (!file.exists()) {
            LogUtil2.error("OkHttpUtil", "图片文件不存在: " + imagePath);
            if (callback != null) {
                callback.onFailure("图片文件不存在");
            }
            return;
        }

        try {
            // Builds a multipart body: the file part first, then the form fields.
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            String filename = file.getName();
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
            multipartBuilder.addFormDataPart(fileFieldName, filename, fileBody);

            if (formParams != null && !formParams.isEmpty()) {
                for (Map.Entry<String, String> entry : formParams.entrySet()) {
                    // Entries with a null key or value are skipped instead of failing the whole
                    // upload, and fields are added in the map's iteration order.
                    if (entry.getKey() != null && entry.getValue() != null) {
                        multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue());
                    }
                }
            }

            MultipartBody multipartBody = multipartBuilder.build();
            HttpRequest request = new HttpRequest(url, async, callback, activity, showLoading, noRetry);
            if (headers != null && !headers.isEmpty()) {
                request.setHeaders(headers);
            }
            request.sendMultipart(multipartBody);
        } catch (Exception e) {
            LogUtil2.error("OkHttpUtil", "上传图片异常: " + e.getMessage());
            if (callback != null) {
                callback.onFailure("上传图片异常: " + e.getMessage());
            }
        }
    }

    private boolean validate() {
        if (callback == null) {
            LogUtil2.error("OkHttpUtil", (url == null ? "URL is null" : url) + " callback is null");
            return false;
        }
        if (url == null || url.trim().isEmpty()) {
            LogUtil2.error("OkHttpUtil", "url is empty");
            callback.onFailure("url is empty");
            return false;
        }
        // A blank path such as "   " is rejected here, before any file access.
        if (imagePath == null || imagePath.trim().isEmpty()) {
            LogUtil2.error("OkHttpUtil", "imagePath is empty");
            callback.onFailure("imagePath is empty");
            return false;
        }
        return true;
    }
}

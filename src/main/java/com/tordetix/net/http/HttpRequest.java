/*
 * Builds one POST, either raw JSON that can be gzip-compressed or multipart, and runs it on a
 * shared OkHttpClient. A loading dialog can be shown while the request runs. Every result, success
 * or failure, is posted to the main looper, which also dismisses that dialog. Synchronous requests
 * made on the main thread are switched to asynchronous ones. setGzip and setHeaders must be called
 * before send, because execute reads them only at that point.
 */
package com.tordetix.net.http;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.tordetix.net.callback.BitmapCallback;
import com.tordetix.net.callback.HttpCallback;
import com.tordetix.nsdk.loading.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One POST on okhttp. The network runs off the main thread and the callback is answered on the
 * main thread; a synchronous request called off the main thread blocks its caller.
 */
public class HttpRequest {
    /**
     * Gzip-compressed bodies also use this type. setGzip only compresses the body, so any
     * Content-Encoding header has to be passed through setHeaders.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * One shared client reuses a single connection pool for every request, including loadBitmap.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
    /**
     * The loading dialog and every callback run through this handler, so all of them run on the
     * main thread in the order they were posted.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final boolean async;
    private final HttpCallback callback;
    private final Activity activity;
    private final boolean showLoading;
    private final boolean noRetry;
    private boolean gzip = false;
    private Map<String, String> headers;
    /**
     * This is written only in a runnable posted to MAIN, and that post happens before the call is
     * started. Any answer posted later therefore finds it already set.
     */
    private LoadingDialog loadingDialog;

    public HttpRequest(String url, boolean async, HttpCallback callback, Activity activity, boolean showLoading, boolean noRetry) {
        this.url = url;
        this.async = async;
        this.callback = callback;
        this.activity = activity;
        this.showLoading = showLoading;
        this.noRetry = noRetry;
    }

    public void setGzip(boolean gzip) {
        this.gzip = gzip;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void send(String jsonBody) {
        // A null body is sent as zero bytes; with gzip on, those zero bytes still become a short
        // gzip stream.
        byte[] body = (jsonBody == null ? "" : jsonBody).getBytes(StandardCharsets.UTF_8);
        if (gzip) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                GZIPOutputStream zip = new GZIPOutputStream(out);
                zip.write(body);
                // Closing writes the gzip trailer, so it must happen before toByteArray or the
                // data would be cut short.
                zip.close();
                body = out.toByteArray();
            } catch (IOException e) {
                // No dialog has been shown yet at this point, so the failure path's hideLoading
                // does nothing.
                answerFailure(e.toString());
                return;
            }
        }
        execute(RequestBody.create(body, JSON));
    }

    public void sendMultipart(MultipartBody body) {
        execute(body);
    }

    private void execute(RequestBody body) {
        Request request;
        try {
            // url() throws IllegalArgumentException for an empty or malformed address, such as the
            // "" that NSdkConfig returns when a base address is unset. This is reported as a
            // failure before any dialog appears.
            Request.Builder builder = new Request.Builder().url(url).post(body);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // header() replaces any earlier value with the same name instead of adding a
                    // second one.
                    builder.header(header.getKey(), header.getValue());
                }
            }
            request = builder.build();
        } catch (IllegalArgumentException e) {
            answerFailure(e.getMessage());
            return;
        }
        if (showLoading && activity != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    loadingDialog = new LoadingDialog(activity);
                    loadingDialog.show();
                }
            });
        }
        // The derived client shares the pool and dispatcher with CLIENT and differs only in not
        // retrying.
        OkHttpClient client = noRetry ? CLIENT.newBuilder().retryOnConnectionFailure(false).build() : CLIENT;
        Call call = client.newCall(request);
        // Blocking network calls are not allowed on the main thread, so a synchronous request made
        // there is enqueued instead, and its caller returns before the answer arrives.
        if (async || Looper.myLooper() == Looper.getMainLooper()) {
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    answerFailure(e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    answer(response);
                }
            });
        } else {
            try {
                // This blocks the calling thread. The callback is still posted to MAIN, so it runs
                // after this method returns.
                answer(call.execute());
            } catch (IOException e) {
                answerFailure(e.toString());
            }
        }
    }

    private void answer(Response response) {
        try {
            // The whole body is read before the close in finally; a missing body counts as empty
            // text.
            final String text = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                // For example, a 500 response with body "busy" becomes the failure "http 500:
                // busy".
                answerFailure("http " + response.code() + ": " + text);
                return;
            }
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    callback.onSuccess(text);
                }
            });
        } catch (IOException e) {
            answerFailure(e.toString());
        } finally {
            // Closing in finally frees the connection on the success, error-status and exception
            // paths alike.
            response.close();
        }
    }

    private void answerFailure(final String error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // With a null callback, a failure only dismisses the dialog.
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /** Downloads an image and answers with the decoded bitmap on the main thread. */
    public static void loadBitmap(String url, final BitmapCallback callback) {
        Request request;
        try {
            // A malformed URL fails at once on the calling thread, not through MAIN.
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            callback.onFailure(e.getMessage());
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                Bitmap bitmap = null;
                try {
                    // A non-success status or a missing body leaves the bitmap null, which ends in
                    // the failure message.
                    if (response.isSuccessful() && response.body() != null) {
                        byte[] bytes = response.body().bytes();
                        // decodeByteArray returns null for bytes that are not a decodable image,
                        // which also leads to the failure path.
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    }
                } catch (IOException e) {
                    bitmap = null;
                } finally {
                    response.close();
                }
                // The final copy lets the posted runnable read the result.
                final Bitmap result = bitmap;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFailure("image load failed");
                        }
                    }
                });
            }
        });
    }
}

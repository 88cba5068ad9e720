/*
 * Sends HTTP requests through OkHttp on behalf of BaseRequestManager: blocking GET and POST calls,
 * asynchronous multipart uploads, and resumable file downloads. init() must run after
 * construction, because it builds the shared clientBuilder that every request path turns into a
 * fresh OkHttpClient. Each Call is registered under a tag (the request tag, the upload tag or the
 * download URL) so that cancelRequest can find it, and it is removed again when it finishes.
 * Upload and download outcomes are wrapped in UploadMessage or DownloadMessage and posted to
 * ResultHandler. Blocking calls return an HttpResponse built by buildResult.
 */
package com.welvaren.utils.http;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.welvaren.utils.Ut;
import com.welvaren.utils.common.browser.BrowserUtils;
import com.welvaren.utils.common.file.FileExistenceChecker;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;
import com.welvaren.utils.http.core.BaseRequestManager;
import com.welvaren.utils.http.core.ProgressRequestBody;
import com.welvaren.utils.http.core.ProgressResponseBody;
import com.welvaren.utils.http.core.bean.DownloadFile;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpInfo.ContentType;
import com.welvaren.utils.http.core.bean.HttpInfo.HttpMethod;
import com.welvaren.utils.http.core.bean.HttpParams;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.bean.TransferState;
import com.welvaren.utils.http.core.bean.UploadRequest;
import com.welvaren.utils.http.core.error.ErrorCodeException;
import com.welvaren.utils.http.core.message.DownloadMessage;
import com.welvaren.utils.http.core.message.ResultHandler;
import com.welvaren.utils.http.core.message.UploadMessage;
import com.welvaren.utils.http.utils.HttpLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Http请求实现类,基于okhttp库,支持同步请求(建议将同步请求放到子线程中)
 */
public class HttpClientImpl extends BaseRequestManager {

    /**
     * Used only to resolve an upload Uri to a file path through FileExistenceChecker.
     */
    private Context context;
    /**
     * Supplies the timeouts and the flags that init() reads to choose interceptors and the TLS
     * setup, plus the certificate stream for pinned-CA TLS.
     */
    private TransferState config;
    /**
     * Shared by all calls; each request calls build() on it, so changes made to it after init()
     * affect later requests only.
     */
    private OkHttpClient.Builder clientBuilder;
    /**
     * Set as a side effect of createSslContext and read right after it by setupCertSsl; it stays
     * null if building the context failed.
     */
    private X509TrustManager certTrustManager;

    /**
     * With a null config nothing is assigned, pendingRequests is not created, and init() later
     * leaves clientBuilder null.
     */
    HttpClientImpl(Context context, TransferState config) {
        if (config != null) {
            this.config = config;
            this.context = context;
            pendingRequests = new ConcurrentHashMap<>();
        }
    }

    /**
     * Timeouts from config are in seconds, and only HTTP/1.1 is offered. When
     * config.isFollowRedirects() is true, the gzip request interceptor is added. When
     * config.isCancelled() is true, the trust-all setup is used; otherwise a certificate stream in
     * config selects the single-CA setup and no stream selects the platform default trust store.
     */
    @Override
    public void init(Context paramContext) {
        if (this.config != null) {
            clientBuilder = new OkHttpClient().newBuilder().readTimeout(this.config.getReadTimeout(),
                    TimeUnit.SECONDS).writeTimeout(this.config.getWriteTimeout(),
                    TimeUnit.SECONDS).connectTimeout(this.config.getConnectTimeout(),
                    TimeUnit.SECONDS)
                    .protocols(Arrays.asList(Protocol.HTTP_1_1));
            if (this.config.isFollowRedirects())
                clientBuilder.addInterceptor(new GzipInterceptor());
            if (this.config.isCancelled()) {
                setupTrustAll(clientBuilder);
            } else {
                if (this.config.getStream() == null)
                    setupDefaultSsl(clientBuilder);
                else
                    setupCertSsl(clientBuilder);
            }
        }
    }

    /**
     * Blocking GET: the request is built before logging, registered under the request tag, and run
     * on the calling thread. The response is closed only after buildResult has read its body. On
     * an IOException, a cancelled call yields code 1000. Any other failure passes an
     * HttpResponse.Builder as the first argument, which is not a Response, so buildResult returns
     * code 1001 with the exception attached.
     */
    @Override
    public HttpResponse createTask(HttpInfo httpInfo) {

        HttpResponse httpResponse = null;
        Request okRequest = newRequest(httpInfo, HttpMethod.GET);
        logRequest(httpInfo);

        Call okCall = clientBuilder.build().newCall(okRequest);
        try {
            addRequest(httpInfo.getRequestTag(), okCall);
            Response okResponse = okCall.execute();
            if (okResponse != null) {
                httpResponse = buildResult(httpInfo, okResponse, null);
                okResponse.close();
                removeRequest(httpInfo.getRequestTag(), okCall);
            }
        } catch (IOException e) {
            if (okCall.isCanceled()) {
                httpResponse = buildResult(httpInfo, "", new IOException("Canceled"));
            } else {
                //本地IO访问异常
                httpResponse = buildResult(httpInfo, new HttpResponse.Builder().setException(e).setEncoding(httpInfo.getReqUrl()), e);
                Ut.logCommonException(e);
            }
            removeRequest(httpInfo.getRequestTag(), null);
        }
        return httpResponse;
    }

    /**
     * Blocking POST whose body comes from buildRequestBody, so its content type decides between a
     * form body and a JSON body. Failures follow the same cancelled (1000) versus other (1001)
     * split as createTask.
     */
    @Override
    public HttpResponse getResult(HttpInfo httpInfo) {

        HttpResponse httpResponse = null;
        logRequest(httpInfo);
        Request request = newRequest(httpInfo, HttpMethod.POST);
        Call okCall = clientBuilder.build().newCall(request);
        try {
            addRequest(httpInfo.getRequestTag(), okCall);
            //请求
            Response okResponse = okCall.execute();
            httpResponse = buildResult(httpInfo, okResponse, null);
            removeRequest(httpInfo.getRequestTag(), okCall);
        } catch (IOException e) {
            if (okCall.isCanceled()) {
                //判断是否是人为取消,如果不是人为取消,则是本地数据处理异常
                httpResponse = buildResult(httpInfo, "", new IOException("Canceled"));
            } else {
                httpResponse = buildResult(httpInfo, "", e);
                Ut.logCommonException(e);
            }
            removeRequest(httpInfo.getRequestTag(), null);
        }
        return httpResponse;
    }

    /**
     * The generic argument is tested with instanceof Response; any other value, including null or
     * "", takes the error branch. For a Response, the whole body is read into a string first. A
     * failure while reading returns "request error" with the HTTP code. A 2xx response returns the
     * body text as the message, the URL via setEncoding, the content length via setDuration, and
     * the MIME type (e.g. "application" for application/json). Non-2xx returns only
     * okResponse.message(), the code and e.
     */
    public <J> HttpResponse buildResult(HttpInfo httpInfo, J exception, Exception e) {
        // startTime is inherited; nothing in this class assigns it.
        HttpLog.info("请求耗时：" + (System.currentTimeMillis() - startTime));
        if (exception instanceof Response) {
            Response okResponse = (Response) exception;
            String result = "";
            StringBuilder resultBuilder = new StringBuilder(result);
            ResponseBody okResponseBody = okResponse.body();

            try {
                resultBuilder = new StringBuilder(okResponseBody.string());
            } catch (Exception err) {
                err.printStackTrace();
                return new HttpResponse.Builder().setContent("request error").setException(err).setCode(okResponse.code()).build();
            }
            // contentLength() can be -1 when the server sent no length.
            long size = okResponseBody.contentLength();
            String encoding = okResponseBody.contentType() != null ? okResponseBody.contentType().type() : null;
            if (okResponse.isSuccessful()) {
                return new HttpResponse.Builder().setCode(okResponse.code())
                        .setEncoding(httpInfo.getReqUrl())
                        .setParams(httpInfo.getParam())
                        .setCached(false)
                        .setCode(okResponse.code())
                        .setContent("suc")
                        .setDuration(size)
                        .setContentType(encoding)
                        .setMessage(resultBuilder.toString()).build();
            } else {
                HttpLog.info("请求结果：" + okResponse.code() + ",result: " + resultBuilder);
            }
            return new HttpResponse.Builder().setContent(okResponse.message())
                    .setCode(okResponse.code())
                    .setException(e)
                    .build();
        } else {
            // Only an exception whose message is exactly "Canceled", as built by the callers on
            // cancellation, maps to 1000; a null e falls through to 1001.
            if (e instanceof Exception && "Canceled".equals(e.getMessage())) {
                return new HttpResponse.Builder().setCode(1000).build();
            } else {
                return new HttpResponse.Builder().setCode(1001).setContent("client request error").setException(e).build();
            }
        }
    }

    /**
     * Performs an asynchronous multipart upload despite its name. The URL on uploadRequest wins
     * over the one on httpInfo. An empty URL stops the upload early only when a listener exists;
     * without one, execution goes on with the empty URL. onStart() fires before the body is built,
     * so a missing file reports onStart and then a what=3 error.
     */
    @Override
    public void notifyError(HttpInfo httpInfo, UploadRequest uploadRequest) {
        if (httpInfo != null && uploadRequest != null) {
            String url;
            if (Ut.isStringEmpty(uploadRequest.getUrl())) {
                url = httpInfo.getReqUrl();
            } else {
                url = uploadRequest.getUrl();
            }
            HttpLog.info("上传文件的url地址：" + url);
            if (Ut.isStringEmpty(url) && uploadRequest.getListener() != null) {
                sendUploadMessage(3, httpInfo, uploadRequest, null, new ErrorCodeException("上传失败，请求url为空"));
                return;
            }
            //通知开始
            if (uploadRequest.getListener() != null) {
                HttpLog.info("开始上传文件：" + uploadRequest.getUrl());
                uploadRequest.getListener().onStart();
            }
            // Returns null when the file path, File or Uri does not resolve to an existing file,
            // or when no file was given.
            RequestBody requestBody = buildUploadBody(httpInfo, uploadRequest);
            if (requestBody != null) {
                Request.Builder okRequest = new Request.Builder();
                applyHeaders(httpInfo, okRequest);
                okRequest.url(url)
                        .post(new ProgressRequestBody(requestBody, uploadRequest.getListener(), System.currentTimeMillis() + "", uploadRequest.getTag()));
                if (clientBuilder != null) {
                    Call okCall = clientBuilder.build().newCall(okRequest.build());
                    addRequest(uploadRequest.getTag(), okCall);
                    // Runs on OkHttp's dispatcher thread; results reach the listener only through
                    // the message posted to ResultHandler.
                    okCall.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException paramIOException) {
                            // Removed before notifying, so the tag is free again by the time the
                            // listener hears about the failure.
                            removeRequest(uploadRequest.getTag(), call);
                            // A failure that was not a cancellation is reported with what=3, and a
                            // cancelled call with what=5; the log texts do not match these
                            // branches.
                            if (!call.isCanceled()) {
                                //网络异常
                                HttpLog.info("上传取消：" + uploadRequest.getUrl());
                                sendUploadMessage(3, httpInfo, uploadRequest, null, paramIOException);
                            } else {
                                //上传失败
                                HttpLog.error("上传失败 : " + uploadRequest.getName());
                                sendUploadMessage(5, httpInfo, uploadRequest, null, paramIOException);
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response okResponse) throws IOException {
                            if (okResponse != null) {
                                removeRequest(uploadRequest.getTag(), call);
                                // buildResult reads the whole body into memory, which is why
                                // close() comes only afterwards.
                                sendUploadMessage(3, httpInfo, uploadRequest, okResponse, null);
                                okResponse.close();
                            }
                        }
                    });
                }
            } else {
                //文件内容为空
                HttpLog.error("上传失败");
                sendUploadMessage(3, httpInfo, uploadRequest, null, new ErrorCodeException("上传文件内容错误..."));
            }
        }
    }

    /**
     * @param what          状态码
     * @param httpInfo      网络请求信息
     * @param uploadRequest 网络上传信息
     * @param okResponse    本地网络请求响应
     */
    private void sendUploadMessage(int what, HttpInfo httpInfo, UploadRequest uploadRequest, Response okResponse, Exception paramIOException) {
        // The HttpResponse is always computed here through buildResult: a null okResponse with an
        // exception yields code 1001, a real response yields its code and body. The what value is
        // carried unchanged to ResultHandler.
        if (uploadRequest != null && httpInfo != null) {
            UploadMessage uploadMessage = new UploadMessage(what, buildResult(httpInfo, okResponse, paramIOException),
                    httpInfo, uploadRequest, uploadRequest.getListener());
            Message msg = uploadMessage.toMessage();
            ResultHandler.getInstance().sendMessage(msg);
        } else {
            HttpLog.error("传入UpLoadInfo参数错误...");
        }
    }

    /**
     * 构建请求body体
     */
    private RequestBody buildUploadBody(HttpInfo httpInfo, UploadRequest uploadRequest) {
        // The mediaType parsed here is the multipart type handed to newFormBuilder; each file
        // branch then reuses the variable for that part's own type. Ordinary params become text
        // parts before the file part is appended. A file of any other type yields a body holding
        // only the params.
        Object file = uploadRequest.getFile();
        // With an empty encoding this gives ";charset=utf-8"; with "GBK" it gives ";charset=gbk".
        final String charUTF8 = charsetSuffix(httpInfo.getReqEncode());
        MediaType mediaType = MediaType.parse(ContentType.FORM_DATA.value());
        MultipartBody.Builder builder = newFormBuilder(httpInfo, mediaType);
        String extMediaType = uploadRequest.getMediaType();
        if (file != null && builder != null) {
            if (file instanceof String) {
                //路径类型
                File f = new File((String) file);
                if (f != null && f.exists()) {
                    String fileMediaType;
                    // For a path string, the MIME type is guessed from the path when uploadRequest
                    // has no media type. When it has one, FORM_DATA is used instead, and the
                    // supplied value itself is never used.
                    if (TextUtils.isEmpty(extMediaType)) {
                        fileMediaType = BrowserUtils.getMimeType((String) file);
                    } else
                        fileMediaType = ContentType.FORM_DATA.value();
                    mediaType = MediaType.parse(fileMediaType + charUTF8);
                    HttpLog.info("传入的数据类型是filePath : " + file + ",contentType:" + fileMediaType + charUTF8);
                    builder.addFormDataPart(uploadRequest.getName(), f.getName(), RequestBody.create(mediaType, f));
                } else {
                    HttpLog.error("上传文件不存在:" + file);
                    return null;
                }
            } else if (file instanceof File) {
                //File类型
                File f = (File) file;
                if (f != null && f.exists()) {
                    mediaType = null;
                    String fileMediaType;
                    // For File and Uri inputs the branches are the other way round: no media type
                    // on uploadRequest means httpInfo's content type, and a supplied one means the
                    // type guessed from the path.
                    if (TextUtils.isEmpty(extMediaType)) {
                        fileMediaType = httpInfo.getContentType().value();
                    } else
                        fileMediaType = BrowserUtils.getMimeType(f.getPath());
                    mediaType = MediaType.parse(fileMediaType + charUTF8);
                    HttpLog.info("传入的数据类型为File : " + f.getPath() + ",contentType:" + fileMediaType);
                    builder.addFormDataPart(uploadRequest.getName(), f.getName(), RequestBody.create(mediaType, f));
                } else {
                    HttpLog.error("上传文件不存在:" + f.getPath());
                    return null;
                }
            } else if (file instanceof Uri) {
                //Uri类型
                Uri uri = (Uri) file;
                // A null or empty path means the Uri could not be mapped to a local file, and the
                // upload is abandoned.
                String path = FileExistenceChecker.getPath(context, uri);
                if (Ut.isStringEmpty(path)) {
                    HttpLog.error("上传文件Uri错误:" + uri.toString());
                    return null;
                }
                File f = new File(path);
                if (!f.exists()) {
                    HttpLog.error("上传文件不存在:" + path);
                    return null;
                }
                String fileMediaType;
                if (TextUtils.isEmpty(extMediaType)) {
                    fileMediaType = httpInfo.getContentType().value();
                } else
                    fileMediaType = BrowserUtils.getMimeType(f.getPath());
                mediaType = null;
                mediaType = MediaType.parse(fileMediaType + charUTF8);
                HttpLog.info("传入的数据位URI类型,path : " + path + ",contentType :" + fileMediaType);
                builder.addFormDataPart(uploadRequest.getName(), f.getName(), RequestBody.create(mediaType, f));
            } else if (file instanceof byte[]) {
                //byte数组类型
                byte[] data = (byte[]) file;
                mediaType = null;
                String fileMediaType = ContentType.STREAM.value();
                mediaType = MediaType.parse(fileMediaType + charUTF8);
                HttpLog.info("传入的数据位byte数组.contentType:" + fileMediaType);
                RequestBody okRequestBody = RequestBody.create(mediaType, data);
                // Byte data has no file name, so the part headers are written by hand with
                // filename "no_name" and binary transfer encoding instead of using
                // addFormDataPart.
                builder.addPart(new Headers.Builder().add("Content-Disposition", "form-data; name=\"" + uploadRequest.getName() + "\"; filename=\"no_name\"")
                        .add("Content-Transfer-Encoding", "binary").build(), okRequestBody);
            }
            return builder.build();
        }
        return null;
    }

    /**
     * A null media type falls back to MultipartBody.FORM. Null param values are sent as empty
     * strings, and a param that throws while being added is skipped without aborting the others.
     * The returned builder is never null.
     */
    private MultipartBody.Builder newFormBuilder(HttpInfo paramHttpRequest, MediaType paramMediaType) {
        MultipartBody.Builder builder = null;
        MediaType temp = null;
        if (paramMediaType == null) {
            temp = MultipartBody.FORM;
        } else
            temp = paramMediaType;
        builder = new MultipartBody.Builder().setType(temp);
        if (paramHttpRequest != null) {
            HttpParams httpParams = paramHttpRequest.getParam();
            if (httpParams != null && httpParams.getParams() != null)
                for (String key : httpParams.getParams().keySet()) {
                    if (builder != null) {
                        try {
                            String value = httpParams.getParams().get(key);
                            builder.addFormDataPart(key, value == null ? "" : value);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        }
        return builder;
    }

    /**
     * Starts or resumes an asynchronous download. It returns silently, with only a log line, if
     * the arguments or the URL are missing or tryStartDownload refuses, so the callback is never
     * called in those cases. The call is keyed by download URL, so cancelRequest must be given the
     * URL rather than a tag.
     */
    @Override
    public void enqueue(HttpInfo httpInfo, final DownloadFile downloadFile) {

        if (httpInfo == null || downloadFile == null) {
            HttpLog.error("传入参数有误");
            return;
        }
        if (Ut.isStringEmpty(downloadFile.getUrl())) {
            HttpLog.error("下载的url为空");
            return;
        }
        if (!tryStartDownload(downloadFile)) {
            HttpLog.error("添加到下载队列失败");
            return;
        }

        // Wraps each response body so reading it reports progress to downloadFile. The wrapping
        // happens inside the interceptor chain, before writeDownloadFile starts reading.
        Interceptor interceptor = new Interceptor() {

            @Override
            public Response intercept(Interceptor.Chain paramChain) throws IOException {
                Response response2 = paramChain.proceed(paramChain.request());
                Response build = response2.newBuilder().body(new ProgressResponseBody(response2.body(), downloadFile,
                        System.currentTimeMillis() + "", downloadFile.getUrl())).build();
                return build;
            }
        };

        if (clientBuilder != null) {
            // 在副本上添加进度拦截器,避免累积到共享的builder中
            OkHttpClient client = clientBuilder.build().newBuilder().addInterceptor(interceptor).build();
            //构建
            Request.Builder builder = new Request.Builder().url(downloadFile.getUrl());
            //请求头
            builder.addHeader("RANGE", "bytes=" + downloadFile.getLength() + "-");
            // Headers from httpInfo are appended afterwards, so a RANGE header there would be sent
            // as a second value rather than replace this one.
            applyHeaders(httpInfo, builder);
            Call call = client.newCall(builder.build());
            addRequest(downloadFile.getUrl(), call);
            call.enqueue(new Callback() {

                @Override
                public void onFailure(Call okCall, IOException paramIOException) {
                    HttpLog.error("请求失败:" + okCall.isCanceled() + ",e:" + paramIOException.getMessage());
                    // A null response makes writeDownloadFile release the download slot and return
                    // code 2.
                    HttpResponse response = writeDownloadFile(downloadFile, null);
                    // what=4 means the call was not cancelled and what=5 that it was, whatever the
                    // HTTP outcome; the HttpResponse carries the actual result.
                    Message httpMessage = okCall.isCanceled() == false ? new DownloadMessage(4, response, httpInfo, downloadFile, downloadFile.getCallback()).toMessage() :
                            new DownloadMessage(5, response, httpInfo, downloadFile, downloadFile.getCallback()).toMessage();
                    removeRequest(downloadFile.getUrl(), okCall);
                    ResultHandler.getInstance().sendMessage(httpMessage);
                }

                @Override
                public void onResponse(Call okCall, Response okResponse) throws IOException {
                    HttpLog.error("请求成功,是否取消:" + okCall.isCanceled() + ",res:" + okResponse.code());
                    // The whole body is written to disk here on the OkHttp thread before any
                    // message is posted.
                    HttpResponse response = writeDownloadFile(downloadFile, okResponse);
                    Message httpMessage = okCall.isCanceled() == false ? new DownloadMessage(4, response, httpInfo, downloadFile, downloadFile.getCallback()).toMessage() :
                            new DownloadMessage(5, response, httpInfo, downloadFile, downloadFile.getCallback()).toMessage();
                    removeRequest(downloadFile.getUrl(), okCall);
                    ResultHandler.getInstance().sendMessage(httpMessage);
                }
            });
        }
    }

    /**
     * Streams the response body into savePath/fileName at the offset already downloaded. Every
     * return inside the try still runs the finally block, so finishDownload is called on every
     * path that got past the null checks. Result codes: 200 on success with the path as message,
     * 1021 paused, 1020 no body, 2 for bad input or unexpected errors, and the HTTP code for
     * non-2xx responses or socket errors.
     */
    private HttpResponse writeDownloadFile(DownloadFile downloadFile, Response downloadResponse) {
        HttpResponse httpResponse = null;
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        BufferedInputStream bis = null;

        if (downloadFile == null) {
            return new HttpResponse.Builder().setCode(2).setContent("传入下载参数非法").setMessage((String) null)
                    .setException(new ErrorCodeException("download url is illeagl"))
                    .build();
        }
        // This exit comes before the try, so the slot is released here by hand.
        if (downloadResponse == null) {
            finishDownload(downloadFile.getUrl());
            return new HttpResponse.Builder().setCode(2).setContent("下载信息异常").setMessage((String) null)
                    .setException(new ErrorCodeException("downinfo info is empty"))
                    .build();
        }
        String path = downloadFile.getSavePath() + File.separator + downloadFile.getFileName();
        RandomAccessFile outRaf = null;
        try {
            //进度监听
            ResponseBody tempBody = downloadResponse.body();
            // A non-2xx response never opens the file, so a partial file on disk is left as it
            // was.
            if (!downloadResponse.isSuccessful()) {
                if (tempBody != null)
                    tempBody.close();
                return new HttpResponse.Builder().setCode(downloadResponse.code()).setEncoding(downloadFile.getUrl())
                        .setContent("下载失败").setMessage((String) null)
                        .setException(new ErrorCodeException("download failed"))
                        .build();
            }
            long start = downloadFile.getLength();
            // "rwd" makes every write reach the storage device synchronously. Opening without
            // truncating keeps the existing bytes so a resume can append.
            outRaf = new RandomAccessFile(path, "rwd");
            // No Content-Range header means the server ignored the range and is sending the whole
            // file, so writing restarts at 0; otherwise bytes would be appended after data they
            // repeat.
            if (TextUtils.isEmpty(downloadResponse.header("Content-Range"))) {
                start = 0;
                downloadFile.setLength(0);
            }
            outRaf.seek(start);
            if (tempBody == null) {
                return new HttpResponse.Builder().setCode(1020).setMessage((String) null).build();
            }
            is = tempBody.byteStream();
            bis = new BufferedInputStream(is);
            downloadFile.setStatus("DOWNLOADING");
            // The status check lets another thread stop the copy between chunks by changing the
            // status, for example to "PAUSE"; the loop then leaves the bytes written so far in
            // place.
            while ((len = bis.read(buf)) > 0 && "DOWNLOADING".equals(downloadFile.getStatus())) {
                outRaf.write(buf, 0, len);
            }
            if ("PAUSE".equals(downloadFile.getStatus())) {
                httpResponse = new HttpResponse.Builder().setCode(1021).setDuration(downloadFile.getLength()).setEncoding(downloadFile.getUrl())
                        .setMessage("暂停下载").setException(new ErrorCodeException("download pause")).build();
                return httpResponse;
            } else if ("DOWNLOADING".equals(downloadFile.getStatus())) {
                // The recorded length becomes the file size on disk; a resumed download therefore
                // reports the full size, not just the bytes fetched this time.
                downloadFile.setStatus("COMPLETED");
                File f = new File(path);
                downloadFile.setLength(f.length());
                if (f.exists() && f.isFile()) {
                    HttpLog.info("文件已经存在");
                }
                HttpLog.info("文件下载完成");
            }
            // A status that is neither PAUSE nor DOWNLOADING after the loop also reaches this
            // success result.
            httpResponse = new HttpResponse.Builder().setCode(200)
                    .setContent("下载完成").setEncoding(downloadFile.getUrl())
                    .setDuration(downloadFile.getLength()).setMessage(path)
                    .build();
        } catch (SocketException e) {
            HttpLog.error("Socket下载异常：" + e.getMessage());
            httpResponse = new HttpResponse.Builder().setCode(downloadResponse.code()).setEncoding(downloadFile.getUrl())
                    .setContent("Socket下载异常").setMessage(path).setException(ErrorCodeException.fromException(downloadResponse.code(), e))
                    .build();
        } catch (SocketTimeoutException e) {
            HttpLog.error("Socket链接超时下载异常：" + e.getMessage());
            httpResponse = new HttpResponse.Builder().setCode(downloadResponse.code()).setEncoding(downloadFile.getUrl())
                    .setContent("Socket链接超时下载异常").setMessage(path).setException(ErrorCodeException.fromException(downloadResponse.code(), e))
                    .build();
        } catch (Exception e) {
            HttpLog.error("文件下载异常：" + e.getMessage());
            httpResponse = new HttpResponse.Builder().setCode(2).setEncoding(downloadFile.getUrl())
                    .setContent("下载异常").setMessage(path).setException(e)
                    .build();
        } finally {
            // Each close is attempted separately, so a failing close does not stop the other
            // streams from closing or the download slot from being released.
            try {
                if (bis != null)
                    bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (is != null)
                    is.close();
                if (outRaf != null)
                    outRaf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            finishDownload(downloadFile.getUrl());
        }

        return httpResponse;
    }

    /**
     * Returns true only when this call actually cancelled something. A Call passed directly takes
     * priority over the tag. A tag that maps to no Call, or to one already cancelled, returns
     * false. Cancelling makes the pending execute() or enqueue callback see isCanceled() as true,
     * which the callers use to tell cancellation apart from failure.
     */
    @Override
    public boolean cancelRequest(String requestTag, Object object) {
        if (object != null && (object instanceof Call)) {
            Call mCall = (Call) object;
            if (!mCall.isCanceled()) {
                mCall.cancel();
                removeRequest(requestTag, mCall);
                return true;
            } else return false;
        } else if (!Ut.isStringEmpty(requestTag)) {
            if (pendingRequests != null && pendingRequests.size() > 0) {
                Object temp = pendingRequests.get(requestTag);
                if (temp != null && (temp instanceof Call)) {
                    Call mCall = (Call) temp;
                    if (!mCall.isCanceled()) {
                        mCall.cancel();
                        removeRequest(requestTag, temp);
                        return true;
                    } else return false;
                }
            }
        }
        return false;
    }

    /**
     * 构建一个request
     */
    public Request newRequest(HttpInfo paramHttpInfo,
                              HttpMethod paramHttpMethod) {
        // Returns null when either argument is null. GET ignores the body it builds. POST, DELETE
        // and PUT attach the body from buildRequestBody, which is null for any content type other
        // than FORM or JSON. Headers are added last, after the method is chosen.
        if (paramHttpInfo != null && paramHttpMethod != null) {
            Request.Builder okRequestBuilder = new Request.Builder();
            //请求体
            RequestBody requestBody = buildRequestBody(paramHttpInfo);
            if (paramHttpMethod == HttpMethod.GET) {
                okRequestBuilder.url(paramHttpInfo.getReqUrl());
            } else if (paramHttpMethod == HttpMethod.POST) {
                okRequestBuilder.url(paramHttpInfo.getReqUrl())
                        .post(requestBody);
            } else if (paramHttpMethod == HttpMethod.DELETE) {
                okRequestBuilder.url(paramHttpInfo.getReqUrl())
                        .delete(requestBody);
            } else if (paramHttpMethod == HttpMethod.PUT) {
                okRequestBuilder.url(paramHttpInfo.getReqUrl())
                        .put(requestBody);
            }
            //请求报文
            applyHeaders(paramHttpInfo, okRequestBuilder);
            return okRequestBuilder.build();
        } else {
            return null;
        }
    }

    /**
     * FORM sends every param whose key is not empty. JSON sends the string under the
     * "__raw_json__" key verbatim when that key is present, and otherwise the params serialized by
     * toJsonString. The media type is the content type value plus the charset suffix, e.g. with an
     * empty encoding the JSON content type followed by ";charset=utf-8".
     */
    private RequestBody buildRequestBody(HttpInfo paramHttpRequest) {
        RequestBody okRequestBody = null;
        String charUTF8 = charsetSuffix(paramHttpRequest.getReqEncode());
        if (paramHttpRequest.getContentType() != null) {
            switch (paramHttpRequest.getContentType()) {
                case FORM:
                    //表单
                    FormBody.Builder builder = new FormBody.Builder();
                    Map<String, String> params = paramHttpRequest.getParam().getParams();
                    for (String key : params.keySet()) {
                        if (Ut.isStringEmpty(key)) {
                            continue;
                        }
                        builder.add(key, params.get(key));
                    }
                    okRequestBody = builder.build();
                    break;
                case JSON:
                    //json
                    Map<String, String> params1 = paramHttpRequest.getParam().getParams();
                    String jsonString = "";
                    if (params1.containsKey("__raw_json__")) {
                        jsonString = params1.get("__raw_json__");
                    } else {
                        jsonString = paramHttpRequest.getParam().toJsonString();
                    }
                    okRequestBody = RequestBody.create(MediaType.parse(paramHttpRequest.getContentType().value() + charUTF8), jsonString);
                    break;
                default:
                    break;
            }
        }
        return okRequestBody;
    }

    /**
     * Always returns a suffix, so callers can append it to any MIME type; the encoding is
     * lower-cased, and an empty one becomes "utf-8".
     */
    private String charsetSuffix(String encode) {
        if (!Ut.isStringEmpty(encode)) {
            return ";charset=" + encode.toLowerCase();
        } else
            return ";charset=" + "utf-8".toLowerCase();
    }

    /**
     * 放入请求头信息
     */
    private Request.Builder applyHeaders(HttpInfo httpInfo, Request.Builder okBuilder) {
        // Uses addHeader, so a name already on the builder gets another value instead of being
        // replaced. Empty header names are skipped. httpInfo must not be null when a builder is
        // given.
        if (okBuilder == null)
            return okBuilder;
        Map<String, String> heads = httpInfo.getHeads();
        if (heads != null && heads.size() > 0) {
            for (String key : heads.keySet()) {
                if (Ut.isStringEmpty(key)) {
                    continue;
                }
                okBuilder.addHeader(key, heads.get(key));
            }
        }
        return okBuilder;
    }

    //信任所有证书和主机名
    private void setupTrustAll(OkHttpClient.Builder clientBuilder) {
        // Installs hostVerifier and trustAllManager together. If creating the TLS context throws,
        // only the hostname verifier stays installed and the socket factory is OkHttp's default.
        clientBuilder.hostnameVerifier(hostVerifier);
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustAllManager}, new SecureRandom());
            clientBuilder.sslSocketFactory(sslContext.getSocketFactory(), trustAllManager);
        } catch (Exception e) {
            HttpLog.error("Https认证异常：" + e.getMessage());
        }
    }

    //设置默认的https验证
    private void setupDefaultSsl(OkHttpClient.Builder clientBuilder) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null KeyStore makes the factory use the platform's default trusted CAs.
            X509TrustManager trustManager = x509TrustManager(null);
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            clientBuilder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
        } catch (Exception e) {
            HttpLog.error("Https认证异常：" + e.getMessage());
        }
    }

    //设置https证书
    private void setupCertSsl(OkHttpClient.Builder clientBuilder) {
        // createSslContext must run first because it is what sets certTrustManager. If it failed,
        // nothing is installed and OkHttp's default TLS applies.
        SSLContext sslContext = createSslContext();
        if (sslContext != null && certTrustManager != null)
            clientBuilder.sslSocketFactory(sslContext.getSocketFactory(), certTrustManager);
    }

    /**
     * Returns the first X509TrustManager the factory produces for keyStore, and throws
     * IllegalStateException if there is none, which the callers catch and log.
     */
    private static X509TrustManager x509TrustManager(KeyStore keyStore) throws Exception {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);
        for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager)
                return (X509TrustManager) trustManager;
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    /**
     * Builds a context that trusts only the single X.509 certificate read from config's stream,
     * stored under the alias "trust" in an empty in-memory PKCS12 store. If a step throws after
     * getInstance, the returned context is not initialised, but certTrustManager stays unset, so
     * setupCertSsl installs nothing.
     */
    private SSLContext createSslContext() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            InputStream inputStream = config.getStream();
            Certificate ca = CertificateFactory.getInstance("X.509").generateCertificate(inputStream);
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            // A KeyStore must be loaded before entries can be added; null arguments create an
            // empty one.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("trust", ca);
            // 用默认的加密算法获取KeyManagerFactory对象，再用之前的KeyStore对象初始化
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(keyStore, null);
            // 用默认的加密算法获取TrustManagerFactory对象，再用之前的KeyStore对象初始化
            X509TrustManager trustManager = x509TrustManager(keyStore);
            // 最后初始化SSLContext对象
            sslContext.init(keyManagerFactory.getKeyManagers(), new TrustManager[]{trustManager}, new SecureRandom());
            certTrustManager = trustManager;


        } catch (Exception e) {
            e.printStackTrace();
        }
        return sslContext;
    }



    /**
     * Static and shared by every instance; no code here assigns it, so hostVerifier answers true.
     */
    private static boolean verifyHost = true;

    /**
     * 主机名校验
     */
    private static final HostnameVerifier hostVerifier = new HostnameVerifier() {

        // Returns verifyHost for every host and session; the hostname and certificate are never
        // examined.
        @Override
        public boolean verify(String paramString, SSLSession paramSSLSession) {
            if (verifyHost)
                return true;
            return false;
        }
    };

    /**
     * 信任所有证书的TrustManager
     */
    private static final X509TrustManager trustAllManager = new X509TrustManager() {

        // Both checks have empty bodies, so no certificate chain is ever rejected.
        @Override
        public void checkClientTrusted(X509Certificate[] paramArrayOfX509Certificate,
                                       String paramString) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] paramArrayOfX509Certificate,
                                       String paramString) throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // An empty array rather than null, so callers that iterate over the issuers do not
            // fail.
            return new X509Certificate[]{};
        }
    };

    /**
     * Gzip-compresses outgoing request bodies; response bodies pass through unchanged.
     */
    private final class GzipInterceptor implements Interceptor {

        @Override
        public Response intercept(Interceptor.Chain paramChain) throws IOException {
            Ut.logCommonI("进行gz压缩");
            Request request = paramChain.request();
            // Requests with no body, such as GET, or with a Content-Encoding already set are sent
            // unchanged, which also prevents compressing the same body twice.
            if (request.body() == null || request.header("Content-Encoding") != null) {
                return paramChain.proceed(request);
            }
            Request gzipRequest = request.newBuilder().header("Content-Encoding", "gzip")
                    .method(request.method(),
                            gzipBody(request.body()))
                    .build();
            return paramChain.proceed(gzipRequest);
        }

        /**
         * 压缩post请求
         */
        private RequestBody gzipBody(final RequestBody body) {
            // Wraps the body so the compression happens while OkHttp writes it to the connection.
            return new RequestBody() {
                @Override
                public MediaType contentType() {
                    return body.contentType();
                }

                @Override
                public long contentLength() {
                    // -1 signals an unknown length because the compressed size is only known after
                    // writing, so OkHttp sends the body with chunked transfer encoding.
                    return -1;
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                    body.writeTo(gzipSink);
                    // Closing the gzip sink writes the gzip trailer; without it the server would
                    // receive a truncated stream.
                    gzipSink.close();
                }
            };
        }
    }
}

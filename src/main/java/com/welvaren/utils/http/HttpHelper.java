/*
 * Routes HTTP requests either straight to a RequestManager or through one of two BGP retry layers,
 * and turns each outcome into an HttpResponse. A Builder gathers timeouts, certificate and
 * transport flags. The first global Builder is kept statically, and later non-global builders copy
 * its values. Building a helper turns those values into a TransferState, creates an HttpClientImpl
 * and makes sure the shared static thread pool exists. Synchronous calls go execute, then
 * sendWithBgp, then dispatchByMethod, then the client; executeAsync runs the same path on the pool
 * and posts the result through ResultHandler. setContext must be called before a helper is built,
 * because the client and asset certificate loading read the static context.
 */
package com.welvaren.utils.http;

import android.content.Context;
import android.os.Message;

import com.lanvelor.common.bgp.IRequest;
import com.lanvelor.common.bgp.RequestParams;
import com.lanvelor.common.bgp.ResponseParams;
import com.lanvelor.common.bgp.SsjjBgp;
import com.lanvelor.common.bgp2.flow.BgpBack;
import com.lanvelor.common.bgp2.flow.BgpParam;
import com.lanvelor.common.bgp2.flow.BgpResponse;
import com.lanvelor.common.bgp2.flow.IBgpRequest;
import com.welvaren.utils.Ut;
import com.welvaren.utils.http.listener.ProgressListener;
import com.welvaren.utils.http.core.RequestManager;
import com.welvaren.utils.http.core.bean.DownloadFile;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.bean.TransferState;
import com.welvaren.utils.http.core.bean.UploadRequest;
import com.welvaren.utils.http.core.error.ErrorCodeException;
import com.welvaren.utils.http.core.message.RequestMessage;
import com.welvaren.utils.http.core.message.ResultHandler;
import com.welvaren.utils.http.utils.BgpUtils;
import com.welvaren.utils.http.utils.HttpLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Each instance owns its own client and BGP request adapters, while the thread pool, context and
 * global builder are static and shared by all instances.
 */
public class HttpHelper {
    private RequestManager httpClient;//实际的网络请求

    private static ExecutorService executor; //异步请求的线程池
    /**
     * Set only through setContext and read when building a helper, both to open asset certificates
     * and to initialise the client, so it must be set before the first build.
     */
    private static Context context;

    /**
     * Holds the first Builder built or registered with isGlobal set; later global builders never
     * replace it, and every Builder(false) copies its settings.
     */
    private static Builder globalBuilder;

    //bgp请求
    private IRequest bgpRequest;

    //bgp2 请求
    private IBgpRequest bgp2Request;

    /**
     * Fluent setters return the same Builder so calls can be chained; the timeout setters reject
     * values of zero or less by throwing IllegalArgumentException.
     */
    public static class Builder{
        private int connectTimeout;
        private int writeTimeout;
        private int readTimeout;
        private boolean retryOnConnectionFailure;

        //网络层数据是否加密
        private boolean dataEncrypt;

        //是否是否默认配置
        private boolean isDefault;

        //是否是全局的
        private boolean isGlobal;

        //是否允许压缩
        private boolean isGzip;

        //是否是支持https
        private String httpCertificate;

        //https证书内容（读一次，每个配置各得一个新流）
        private byte[] httpCertificateBytes;

        //是否信任所有证书
        private boolean trustAllCertificate;

        //网络层cookie
        private ProgressListener cookieJar;

        private int maxCacheSize;

        /**
         * Applies no defaults and copies nothing from the global builder, so every field keeps its
         * Java default: zero timeouts, false flags and null references.
         */
        public Builder(){

        }

        /**
         * Defaults are applied first and the global values are copied afterwards, so a non-global
         * builder ends with the global settings; only a global builder, or any builder made while
         * no global one exists, keeps the plain defaults.
         */
        public Builder(boolean global){
            this.isGlobal = global;

            //赋值默认值
            this.applyDefaults();
            if(!global && globalBuilder!=null){
                this.copyFrom(globalBuilder);
            }
        }

        /**
         * setCookieJar ignores null, so a global builder with no jar leaves this builder's jar
         * unchanged; the certificate byte array is shared by reference and not copied.
         */
        private void copyFrom(Builder builder){
            this.setConnectTimeout(builder.connectTimeout);
            this.setReadTimeout(builder.readTimeout);
            this.setWriteTimeout(builder.writeTimeout);
            this.setRetryOnConnectionFailure(builder.retryOnConnectionFailure);

            this.setCookieJar(builder.cookieJar);
            this.setIsGzip(builder.isGzip);
            this.setIsDataEncrypt(builder.dataEncrypt);

            this.setTrustAllCertificate(builder.trustAllCertificate);

            if(builder.httpCertificate!=null){
                this.setHttpCertificate(builder.httpCertificate);
            }

            if(builder.httpCertificateBytes!=null){
                this.httpCertificateBytes = builder.httpCertificateBytes;
            }
        }

        /**
         * Every timeout defaults to 5, and retry on connection failure is on by default.
         */
        private void applyDefaults(){
            this.setConnectTimeout(5);
            this.setReadTimeout(5);
            this.setWriteTimeout(5);

            //默认失败后可重新请求
            this.setRetryOnConnectionFailure(true);

            //默认不允许压缩
            this.setIsGzip(false);

            //fiddler抓包开关开启的时候 https证书需要设置信任所有
            if(Ut.isAllowFiddlerCatch()){
                this.setTrustAllCertificate(true);
            }
        }

        /**
         * 设置超时时间
         * @param timeout
         * @return
         */
        public Builder setConnectTimeout(int timeout){
            // Zero is rejected as well as negatives; createWithTimeout(0) therefore throws here
            // instead of building a helper.
            if(timeout<=0){
                throw new IllegalArgumentException("connectTimeout must be > 0");
            }

            this.connectTimeout = timeout;
            return this;
        }

        /**
         * 设置读取超时时间
         * @param timeout
         * @return
         */
        public Builder setReadTimeout(int timeout){
            if(timeout<=0){
                throw new IllegalArgumentException("readTimeout must be > 0");
            }

            this.readTimeout = timeout;
            return this;
        }

        /**
         * 设置写入超时时间
         * @param timeout
         * @return
         */
        public Builder setWriteTimeout(int timeout){
            if(timeout<=0){
                throw new IllegalArgumentException("writeTimeout must be > 0");
            }

            this.writeTimeout = timeout;
            return this;
        }

        /**
         * 设置请求失败后是是否可以重新请求
         * @param enable
         * @return
         */
        public Builder setRetryOnConnectionFailure(boolean enable){

            this.retryOnConnectionFailure = enable;
            return this;
        }

        /**
         * 设置cookieJar
         * @param jar
         * @return
         */
        public Builder setCookieJar(ProgressListener jar){
            // Passing null keeps the jar already set; this builder never clears a jar once one is
            // set.
            if(jar!=null){
                this.cookieJar = jar;
            }
            return this;
        }

        /**
         * 设置支持压缩
         * @param isGzip
         * @return
         */
        public Builder setIsGzip(boolean isGzip){
            this.isGzip = isGzip;
            return this;
        }

        /**
         * 设置https证书
         * @param httpCertificate
         * @return
         */
        public Builder setHttpCertificate(String httpCertificate){
            this.httpCertificate = httpCertificate;
            return this;
        }

        /**
         * 设置https证书
         * @param stream
         * @return
         */
        public Builder setHttpCertificate(InputStream stream){
            // Any earlier bytes are cleared first, so a null stream or a failed read leaves no
            // certificate bytes at all.
            this.httpCertificateBytes = null;
            if(stream!=null){
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    // Reads until end of stream in 4096-byte chunks; a 10000-byte certificate
                    // takes three reads of 4096, 4096 and 1808 bytes. The stream is not closed
                    // here, so the caller still owns it.
                    for(int n; (n = stream.read(buf)) != -1; ){
                        out.write(buf, 0, n);
                    }
                    // Only a read that finishes without an IOException stores the bytes; on an
                    // exception the field stays null and the error is only printed.
                    this.httpCertificateBytes = out.toByteArray();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return this;
        }

        /**
         * 设置信任所有证书
         * @param enable
         * @return
         */
        public Builder setTrustAllCertificate(boolean enable){

            this.trustAllCertificate = enable;
            return this;
        }

        /**
         * 设置网络层数据是否加密
         * @param enable
         * @return
         */
        public Builder setIsDataEncrypt(boolean enable){
            this.dataEncrypt = enable;
            return this;
        }

        public Builder maxCacheSize(int size){
            this.maxCacheSize = size;
            return this;
        }

        public Builder isDefault(boolean isDefault){
            this.isDefault = isDefault;
            return this;
        }

        /**
         * Registering as the global builder happens before the helper is constructed, so the
         * constructor can already fall back on it.
         */
        public HttpHelper build(){
            if(this.isGlobal && globalBuilder==null){
                globalBuilder = this;
            }
            return new HttpHelper(this);
        }

        /**
         * Registers this builder as the global template without creating a helper; it has no
         * effect when a global builder is already set or when this builder is not global.
         */
        public void buildGlobal(){
            if(this.isGlobal && globalBuilder==null){
                globalBuilder = this;
            }
        }
    }

    /**
     * Order matters: the config is built from this builder, the shared pool is created if absent,
     * and the client is made and initialised last with the static context.
     */
    private HttpHelper(Builder builder){
        //配置
        TransferState config = createConfig(builder);

        if(executor==null){
            // Keeps two core threads, allows an unbounded number of threads and lets extra threads
            // die after 60 idle seconds; because a SynchronousQueue holds no tasks, each
            // submission goes to an idle thread or starts a new one.
            executor = new ThreadPoolExecutor(2, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
        }

        // createConfig returns null only for a null builder; in that case the global builder's
        // settings are used instead.
        if(config==null){//不存在的话
            config = createConfig(globalBuilder);
        }

        //http请求

        if(httpClient==null){
            // httpClient is an instance field that starts as null, so every new helper creates its
            // own HttpClientImpl here.
            httpClient = new HttpClientImpl(context, config);
        }
        httpClient.init(context);//设置网络层环境
    }

    /**
     * 设置网络层上下文（Uri上传、assets证书用）
     */
    public static void setContext(Context ctx) {
        context = ctx;
    }

    /**
     * 创建默认的httpHelper
     * @return
     */
    public static HttpHelper createDefault(){
        // Builder(false) makes this helper inherit the global builder's settings when a global
        // builder exists, and the library defaults otherwise.
        return new Builder(false).isDefault(true).build();
    }

    /**
     * 创建自定义超时时间的时间
     * @param timeout 超时时间
     * @return
     */
    public static HttpHelper createWithTimeout(int timeout){
        return new Builder(false).isDefault(true)
                .setConnectTimeout(timeout)
                .setReadTimeout(timeout)
                .setWriteTimeout(timeout)
                .build();
    }


    /**
     * 创建超时时间为10秒的httpHelper
     */
    public static HttpHelper createShortTimeout(){
        return new Builder(false).isDefault(true)
                .setConnectTimeout(10)
                .setReadTimeout(10)
                .setWriteTimeout(10)
                .build();
    }

    /**
     * 执行具体的http请求
     * @param info
     * @return
     */
    public HttpResponse execute(HttpInfo info){
        // A null info, an empty URL or a missing method throws a RuntimeException to the caller;
        // every other failure becomes a response.
        if(info==null || Ut.isStringEmpty(info.getReqUrl())){
            throw new RuntimeException("request url is empty");
        }

        if(info.getMethod() == null){
            throw new RuntimeException("request method is empty");
        }

        //http 请求
        HttpResponse response = null;
        // Any exception thrown on the BGP or direct path is printed and swallowed, so callers
        // always get a response instead.
        try {
            response = sendWithBgp(info);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //返回结果
        if(response==null) {
            // A missing result becomes a code 1001 response whose ErrorCodeException says the
            // response is empty, with the request URL passed through setEncoding; execute
            // therefore never returns null.
            ErrorCodeException exception = new ErrorCodeException("response is empty");
            HttpResponse.Builder builder = new HttpResponse.Builder();
            builder.setCode(1001).setEncoding(info.getReqUrl()).setException(exception);
            response = builder.build();
        }

        return response;
    }


    /**
     * Skips the BGP layer and the null substitution, so this may return null, for example for a
     * method other than GET or POST or when no client exists.
     */
    public HttpResponse route(HttpInfo info) {
        return dispatchByMethod(info);
    }

    /**
     * 执行具体的http请求（异步请求）
     * @param info
     * @param callback
     */
    public void executeAsync(final HttpInfo info, final HttpCallback callback){
        // Returns without calling the callback at all when there is nothing to request, so onStart
        // and the result callbacks never fire for such input.
        if(info==null || Ut.isStringEmpty(info.getReqUrl())){
            return;
        }

        try {
            if(callback!=null){
                // onStart runs on the calling thread before the work is submitted; the result
                // callbacks arrive later through ResultHandler.
                callback.onStart();
            }
            if(executor!=null) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        HttpResponse response = execute(info);

                        //回调结果
                        Message msg = null;
                        // execute never returns null, so getCode is safe here. Code 1000 is posted
                        // as message type 5 and every other code as type 1; a null callback is
                        // passed along unchanged.
                        if(response.getCode() == 1000) {
                            msg = new RequestMessage(5, callback, response).toMessage();
                        }else {
                            msg = new RequestMessage(1, callback, response).toMessage();
                        }
                        ResultHandler.getInstance().sendMessage(msg);
                    }
                });
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    private HttpResponse sendWithBgp(HttpInfo info) {
        // The direct path is taken when BGP is switched off globally or when this request opts
        // out.
        if(!BgpUtils.isBgpEnabled() || !info.isUseBgp()){
            return dispatchByMethod(info);
        }

        // The bgp2 flow takes priority over the SsjjBgp flow whenever it is enabled; the
        // Bgp2Request adapter is created once per helper and then reused.
        if(BgpUtils.isBgp2Enabled()){
            if (bgp2Request == null) {
                bgp2Request = new Bgp2Request();
            }
            BgpResponse response = BgpUtils.requestBgp2(new BgpParam().setUrl(info.getReqUrl()).setParamObj("request", info), bgp2Request);
            // Both branches return the same stored response and differ only in the log line. The
            // failure paths in Bgp2Request that start from an exception or an empty response store
            // no "response" value, and execute replaces a null result with a 1001 response.
            if (response.state == 1) {
                HttpLog.info("bgp 请求成功");
                return (HttpResponse) response.getExtData("response");
            } else {
                HttpLog.info("bgp 请求失败");
                return (HttpResponse) response.getExtData("response");
            }
        }else {
            // A missing SsjjBgp instance falls back to a direct request instead of failing.
            SsjjBgp bgp = BgpUtils.getSsjjBgp();
            if (bgp == null) {
                return dispatchByMethod(info);
            }

            if (bgpRequest == null) {
                bgpRequest = new BgpRequest();
            }
            // The original HttpInfo travels under the "request" key, and BgpRequest.doReq reads it
            // back from there for each URL it is given.
            ResponseParams response = bgp.req(new RequestParams.Builder().url(info.getReqUrl()).paramObj("request", info).build(), bgpRequest);
            if (response.getReqState() == ResponseParams.ReqState.STATE_FINISH) {
                HttpLog.info("bgp 请求成功");
                return (HttpResponse) response.getObj("response");
            } else {
                HttpLog.info("bgp 请求失败");
                return (HttpResponse) response.getObj("response");
            }
        }
    }


    private class BgpRequest implements IRequest{

        /**
         * Called by SsjjBgp with one candidate URL at a time; the returned state tells it whether
         * to accept the result, retry elsewhere or stop, and the HttpResponse always travels under
         * "response".
         */
        @Override
        public ResponseParams doReq(String reqUrl, int intentType, RequestParams params) {
            try {
                HttpInfo rawInfo = (HttpInfo) params.getObj("request");
                // Works on a copy bound to the candidate URL, so rewrites on one attempt never
                // leak into the original request or into later attempts.
                HttpInfo httpInfo = rawInfo.copy(rawInfo, reqUrl);
                Map<String, String> changeParam = httpInfo.getRedirectUrlParam();
                for(Map.Entry<String, String> entry: changeParam.entrySet()){
                    String url = entry.getValue();
                    String host = Ut.getHost(url);
                    if(!Ut.isStringEmpty(host)){
                        String newHost = Ut.getHost(reqUrl);
                        String newUrl = url.replace(host, newHost);

                        if(entry.getKey()!=null){
                            httpInfo.getParam().put(entry.getKey(), newUrl);
                        }
                    }
                }
                // Encryption runs after the host rewrite and on the copy, so the URL match uses
                // the candidate URL.
                encryptForPlatV2(httpInfo);
                HttpResponse response = dispatchByMethod(httpInfo);
                if(response!=null){
                    // An HTML body is treated as a failed attempt unless the request expects HTML
                    // or comes from a web view, and it is handled before the success check, so
                    // even a successful HTML response counts as a failure.
                    if(!rawInfo.isLoadHtml() && Ut.isHtml(response.getMessage()) && !rawInfo.isWebViewRequest()){
                        return new ResponseParams.Builder().state(ResponseParams.ReqState.STATE_FAIL).paramObj("response", response).build();
                    }else {
                        if(response.isSuccess()){
                            return new ResponseParams.Builder().state(ResponseParams.ReqState.STATE_FINISH).paramObj("response", response).build();
                        }else if(response.getCode() == 1000){
                            //手动取消，不需要重试
                            return new ResponseParams.Builder().state(ResponseParams.ReqState.STATE_CANCEL).paramObj("response", response).build();
                        }else {//请求失败
                            ErrorCodeException exception = response.getError();
                            if(exception!=null){
                                int errCode = exception.getErrorCode();
                                HttpLog.info("bgp response code: " + errCode);
                                // Error codes 1002, 1003 and 1007 return STATE_FAIL; an HTTP 401
                                // returns STATE_CANCEL; any other error returns
                                // STATE_FAIL_DONT_TRY_RESERVE.
                                if(errCode == 1002 || errCode == 1003 || errCode == 1007){
                                    return new ResponseParams.Builder().state(ResponseParams.ReqState.STATE_FAIL).paramObj("response", response).build();
                                }else if(exception.getHttpStatus() == 401) {
                                    return new ResponseParams.Builder().state(ResponseParams.ReqState.STATE_CANCEL).paramObj("response", response).build();
                                } else {//请求失败后应立即切换到正式环境请求，无需在bgp到其他备用环境尝试
                                    // A failed response with no ErrorCodeException is wrapped in a
                                    // fresh 1001 response and returned as STATE_CANCEL.
                                    return new ResponseParams.Builder().state(ResponseParams.ReqState.STATE_FAIL_DONT_TRY_RESERVE).paramObj("response", response).build();
                                }
                            }else {
                                //其它错误
                                return new ResponseParams.Builder().state(ResponseParams.ReqState.STATE_CANCEL).paramObj("response",
                                        new HttpResponse.Builder().setEncoding(reqUrl).setCode(1001).setException(response.getError()).build()).build();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception during the attempt, including a failed cast of the stored request,
                // ends it as STATE_CANCEL with a 1001 response that carries the exception.
                return new ResponseParams.Builder().state(ResponseParams.ReqState.STATE_CANCEL).paramObj("response",
                        new HttpResponse.Builder().setEncoding(reqUrl).setCode(1001).setException(e).build()).build();
            }

            // Reached only when dispatch returned null, which happens for a method other than GET
            // or POST or when there is no client.
            ErrorCodeException exception = new ErrorCodeException("response is empty");
            HttpResponse.Builder builder = new HttpResponse.Builder();
            builder.setCode(1001).setEncoding(reqUrl).setException(exception);
            return new ResponseParams.Builder().state(ResponseParams.ReqState.STATE_CANCEL).paramObj("response",
                    builder.build()).build();
        }
    }


    /**
     * Reports every outcome through bgpBack instead of a return value. The state is 1 for success,
     * -1 for a failure, and -2 for cancellation, 401/403/404, missing errors, an empty response or
     * an exception; bgpBack may be null, and then the result is dropped.
     */
    private class Bgp2Request implements IBgpRequest{

        @Override
        public void doRequest(final String requestUrl, final BgpParam params, final BgpBack bgpBack) {
            BgpResponse response = new BgpResponse();
            // rawUrl keeps the URL the flow started with, while requestUrl below records the
            // candidate URL that this attempt actually used.
            response.rawUrl = params.getUrl();

            try {
                HttpInfo rawInfo = (HttpInfo) params.getParamObj("request");
                // The copy, host rewrite and encryption match BgpRequest.doReq, so changes to
                // either one usually need to be made in both.
                HttpInfo httpInfo = rawInfo.copy(rawInfo, requestUrl);
                response.requestUrl = httpInfo.getReqUrl();
                Map<String, String> changeParam = httpInfo.getRedirectUrlParam();
                for(Map.Entry<String, String> entry: changeParam.entrySet()){
                    String url = entry.getValue();
                    String host = Ut.getHost(url);
                    if(!Ut.isStringEmpty(host)){
                        String newHost = Ut.getHost(requestUrl);
                        String newUrl = url.replace(host, newHost);
                        if(entry.getKey()!=null){
                            httpInfo.getParam().put(entry.getKey(), newUrl);
                        }
                    }
                }
                encryptForPlatV2(httpInfo);
                HttpResponse httpResponse = dispatchByMethod(httpInfo);
                if(httpResponse!=null){
                    // An HTML body reports state -1 with errCode "-3" and the message "data is
                    // html"; every other error path uses errCode "-1".
                    if(!rawInfo.isLoadHtml() && Ut.isHtml(httpResponse.getMessage()) && !rawInfo.isWebViewRequest()){
                        response.state = -1;
                        response.httpCode = -1;
                        response.msg = "data is html";
                        response.errCode = "-3";
                        response.exception = httpResponse.getError();
                        response.data = httpResponse.getMessage();
                        response.setExtData("response", httpResponse);
                        if (bgpBack != null) {
                            bgpBack.onBack(-1, "data is html", response);
                        }
                        return;
                    } else {
                        if(httpResponse.isSuccess()){
                            response.state = 1;
                            response.data = httpResponse.getMessage();
                            response.httpCode = httpResponse.getCode();
                            response.msg = "success";
                            response.setExtData("response", httpResponse);
                            if (bgpBack != null) {
                                bgpBack.onBack(1, "request succ", response);
                            }
                        }else if(httpResponse.getCode() == 1000){
                            //手动取消，不需要重试
                            response.state = -2;
                            response.httpCode = 1000;
                            response.msg = "request cancelled";
                            response.errCode = "-1";
                            response.exception = httpResponse.getError();
                            response.data = httpResponse.getMessage();
                            response.setExtData("response", httpResponse);
                            if (bgpBack != null) {
                                bgpBack.onBack(-2, "request cancelled", response);
                            }
                            return;
                        }else {//请求失败
                            ErrorCodeException exception = httpResponse.getError();
                            if(exception!=null){
                                int errCode = exception.getErrorCode();
                                HttpLog.info("bgp response code: " + errCode);
                                // Codes 1002, 1003 and 1007, and any error not matched below,
                                // report state -1 with the HTTP code and the response content as
                                // msg.
                                if(errCode == 1002 || errCode == 1003 || errCode == 1007){
                                    response.state = -1;
                                    response.httpCode = httpResponse.getCode();
                                    response.msg = httpResponse.getContent();
                                    response.errCode = "-1";
                                    response.exception = httpResponse.getError();
                                    response.data = httpResponse.getMessage();
                                    response.setExtData("response", httpResponse);
                                    if (bgpBack != null) {
                                        bgpBack.onBack(-1, "server err", response);
                                    }
                                }else if(exception.getHttpStatus() == 401
                                        || exception.getHttpStatus() == 403
                                        || exception.getHttpStatus() == 404) {
                                    // Unlike BgpRequest, which treats only 401 this way, HTTP 403
                                    // and 404 also report state -2 here.
                                    response.state = -2;
                                    response.httpCode = httpResponse.getCode();
                                    response.msg = httpResponse.getContent();
                                    response.errCode = "-1";
                                    response.exception = httpResponse.getError();
                                    response.data = httpResponse.getMessage();
                                    response.setExtData("response", httpResponse);
                                    if (bgpBack != null) {
                                        bgpBack.onBack(-2, "server err", response);
                                    }
                                    return;
                                } else {//请求失败后应立即切换到正式环境请求，无需在bgp到其他备用环境尝试
                                    response.state = -1;
                                    response.httpCode = httpResponse.getCode();
                                    response.errCode = "-1";
                                    response.msg = httpResponse.getContent();
                                    response.exception = httpResponse.getError();
                                    response.setExtData("response", httpResponse);
                                    if (bgpBack != null) {
                                        bgpBack.onBack(-1, "server err", response);
                                    }
                                }
                            }else {
                                //其它错误
                                response.state = -2;
                                // A failed response with no ErrorCodeException reports -2 with
                                // code 1001, but stores the original response, not a new one.
                                response.httpCode = 1001;
                                response.errCode = "-1";
                                response.msg = httpResponse.getContent();
                                response.exception = httpResponse.getError();
                                response.setExtData("response", httpResponse);
                                if (bgpBack != null) {
                                    bgpBack.onBack(-2, "server err", response);
                                }
                            }
                        }
                    }
                }else {
                    // A null dispatch result stores no "response" value, so sendWithBgp hands back
                    // no HttpResponse and execute supplies its own 1001 response.
                    response.state = -2;
                    response.httpCode = 1001;
                    response.errCode = "-1";
                    response.msg = "response is empty";
                    response.exception = new ErrorCodeException("response is empty");
                    if (bgpBack != null) {
                        bgpBack.onBack(-2, "response is empty", response);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The exception message becomes msg, and this path also stores no "response"
                // value.
                response.state = -2;
                response.httpCode = 1001;
                response.errCode = "-1";
                response.msg = e.getMessage();
                response.exception = e;
                if (bgpBack != null) {
                    bgpBack.onBack(-2, "server err", response);
                }
            }
        }
    }

    /**
     * 根据请求类型执行请求
     * @param info
     * @return
     */
    private HttpResponse dispatchByMethod(HttpInfo info){
        // GET goes to the client's createTask and POST to its getResult; any other method, or a
        // null one, yields null.
        HttpInfo.HttpMethod method = info.getMethod();
        if(method!=null){
            switch(method){
                case GET:
                    return doGet(info);

                case POST:
                    return doPost(info);
            }
        }
        return null;
    }

    /**
     * 执行get请求
     * @param info
     * @return
     */
    private HttpResponse doGet(HttpInfo info){
        HttpResponse response = null;
        if(info!=null && httpClient!=null){
            // Returns null when the client is missing; dispatchByMethod passes that null on.
            response = httpClient.createTask(info);
        }
        return response;
    }


    /**
     * 执行post相关的网络请求
     * @param info
     * @return
     */
    private HttpResponse doPost(HttpInfo info){
        HttpResponse response = null;
        if(info!=null && httpClient!=null){
            // Also returns null when info or the client is missing.
            response = httpClient.getResult(info);

        }
        return response;
    }


    /**
     * 添加全局参数
     * @param key
     * @param value
     */
    public void putGlobalParam(String key, Object value) {
        // Forwards the key and value to the client's cancelRequest, and does nothing when this
        // helper has no client.
        if(httpClient!=null){
            httpClient.cancelRequest(key, value);
        }
    }


    /**
     * 直接执行下载队列中的请求
     * @param info
     */
    public void downloadFiles(HttpInfo info) {
        List<DownloadFile> downLoadList = info.getDownLoadList();
        // Null entries are skipped; an entry with an empty URL fails through its own callback, if
        // it has one, and is logged, and it never reaches the client.
        if(downLoadList!=null && downLoadList.size()>0){
            //处理下载
            for(DownloadFile file : downLoadList){

                if(file!=null){
                    // Entries are checked one by one, so one bad URL does not stop the remaining
                    // files from being queued.
                    if(Ut.isStringEmpty(file.getUrl())){
                        if(file.getCallback()!=null){
                            ErrorCodeException e = new ErrorCodeException("download url is empty");
                            file.getCallback().onFailure(e);
                        }

                        HttpLog.error("下载文件失败，请求url为空");
                    }else {
                        if(httpClient!=null){
                            httpClient.enqueue(info, file);
                        }
                    }
                }
            }
        }
    }


    // 执行上传请求
    public void uploadFiles(HttpInfo info) {
        List uploadRequests = info.getUpLoadList();
        if(uploadRequests != null && uploadRequests.size() > 0){
            // The list is raw and each element is cast to UploadRequest as the loop reads it. A
            // valid entry goes to the client's notifyError together with the shared info.
            for(UploadRequest request : (List<UploadRequest>) uploadRequests){

                if(request!=null){
                    if(Ut.isStringEmpty(request.getUrl())){
                        if(request.getCallback()!=null){
                            ErrorCodeException e = new ErrorCodeException("download url is empty");
                            request.getCallback().onFailure(e);
                        }

                        HttpLog.error("下载文件失败，请求url为空");
                    }else {
                        if(httpClient!=null){
                            httpClient.notifyError(info, request);
                        }
                    }
                }
            }
        }
    }


    /**
     * Copies the builder's timeouts, flags, jar and certificate name onto a new TransferState, and
     * returns null only for a null builder.
     */
    private TransferState createConfig(Builder builder){
        if(builder!=null){
            TransferState config = new TransferState();
            config.setConnectTimeout(builder.connectTimeout);
            config.setWriteTimeout(builder.writeTimeout);
            config.setReadTimeout(builder.readTimeout);
            config.setCacheable(builder.dataEncrypt);
            config.setFollowRedirects(builder.isGzip);

            config.setListener(builder.cookieJar);
            config.setTag(builder.httpCertificate);
            config.setCancelled(builder.trustAllCertificate);

            //https 证书
            if(builder.httpCertificate!=null){
                // An asset certificate name takes priority over certificate bytes; when both are
                // set, the bytes are ignored.
                InputStream inputStream = null;
                try {
                    // Only IOException is caught; if setContext was never called, context is null
                    // and this line throws a NullPointerException.
                    inputStream = context.getAssets().open(builder.httpCertificate);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if(inputStream==null){
                    Ut.logCommonE("Https证书不存在:" + builder.httpCertificate);
                }
                // A missing asset is logged, and the config still gets a null stream.
                config.setStream(inputStream);
            }else if(builder.httpCertificateBytes!=null){
                // Each config gets its own new stream over the shared bytes, so several helpers
                // can be built from one builder without draining one another's stream.
                config.setStream(new ByteArrayInputStream(builder.httpCertificateBytes));
            }
            return config;
        }

        return null;
    }

    // new_plat 为 v2 且地址匹配时，把请求转换为加密格式
    private void encryptForPlatV2(HttpInfo request) {
        // Conversion needs both conditions: the param map holds new_plat with the exact string
        // value "v2", and the request URL matches the pattern. A non-String new_plat value makes
        // the cast throw, and the BGP adapters turn that into a cancelled attempt.
        if (!request.getParam().getMap().containsKey("new_plat")) {
            return;
        }
        if (!"v2".equals((String) request.getParam().getMap().get("new_plat"))) {
            return;
        }

        // Anchored full match on an http or https URL. The host must start with api, with an
        // optional digit from 1 to 9 and an optional -bak, -demo or -db suffix (db may carry -v
        // and number parts), or with translates and an optional -bak or -demo, followed by dotted
        // labels. Alternatively it may be a psgw host with an optional -bak or -demo whose path
        // begins with /translates. Any further path is allowed.
        String sdkSvrUrlV2 = "^https?:\\/\\/(?:(?:api(?:[1-9])?(?:-(?:bak|demo|db(?:-v\\d+(?:-\\d+)*)?))?|api[1-9]-demo|translates(?:-(bak|demo))?)\\.[A-Za-z0-9-]+(?:\\.[A-Za-z0-9-]+)*|psgw(?:-(?:bak|demo))?\\.[A-Za-z0-9-]+(?:\\.[A-Za-z0-9-]+)*\\/translates)(?:\\/.*)?$";
        Pattern pattern = Pattern.compile(sdkSvrUrlV2);
        // The pattern is compiled again on every call, and conversion changes the given HttpInfo
        // in place, which here is always the per-attempt copy.
        if (pattern.matcher(request.getReqUrl()).matches()) {
            request.convertToEncryptedFormat();
        }
    }
}

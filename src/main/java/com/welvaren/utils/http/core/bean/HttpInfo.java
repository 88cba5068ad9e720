/*
 * Describes one HTTP request: URL, method, body params, headers, content type, queued file
 * transfers and flags for BGP use, WebView origin and HTML loading. Instances are normally made
 * through the nested Builder, which fills defaults, checks the URL and method unless files are
 * queued, then hands every field to the package-private constructor. copy shares the same param,
 * header and download-list objects with its source, while deepCopy puts param and header entries
 * into fresh containers. convertToEncryptedFormat rewrites params and adds a Signature header in
 * place, reading the Timestamp header.
 */
package com.welvaren.utils.http.core.bean;

import com.welvaren.utils.Ut;
import com.welvaren.utils.business.params.CommonParamsManager;
import com.welvaren.utils.common.browser.BrowserUtils;
import com.welvaren.utils.http.HttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpInfo {

    private String reqUrl;
    private HttpParams param;
    private Map<String, String> heads;
    /**
     * These defaults hold only for the String constructor; the Builder constructor overwrites
     * both, and there method stays null when none was given and files were queued.
     */
    private ContentType contentType = ContentType.FORM;
    private HttpMethod method = HttpMethod.GET;
    private ArrayList<DownloadFile> downloadList = new ArrayList<>();
    private String requestTag;
    private ArrayList<UploadRequest> uploadList;
    private String encode;
    private boolean isUseBgp;
    private Map<String, String> redirectUrlParam;
    private boolean isWebViewRequest;
    private boolean isLoadHtml;

    /**
     * Used by copy and deepCopy, which fill the other fields themselves; on its own it leaves
     * param and heads null.
     */
    HttpInfo(String reqUrl) {
        this.reqUrl = reqUrl;
    }

    /**
     * Takes the Builder's objects by reference, so later changes through the same Builder's param,
     * header or list objects show up in this request.
     */
    HttpInfo(Builder builder) {
        this.reqUrl = builder.reqUrl;
        this.param = builder.param;
        this.heads = builder.heads;
        this.method = builder.method;
        this.contentType = builder.contentType;
        this.downloadList = builder.downloadList;
        this.requestTag = builder.requestTag;
        this.uploadList = builder.uploadList;
        this.encode = builder.encode;
        this.isUseBgp = builder.isUseBgp;
        this.isLoadHtml = builder.isLoadHtml;
        this.redirectUrlParam = builder.redirectUrlParam;
        this.isWebViewRequest = builder.isWebViewRequest;
    }

    /**
     * Replaces a null list on first access, so this never returns null and additions land in the
     * stored list.
     */
    public ArrayList<UploadRequest> getUpLoadList() {
        if (uploadList == null)
            uploadList = new ArrayList<>();

        return uploadList;
    }

    /**
     * Each call builds a new HttpRequest from the stored URL, method and params and returns its
     * buildUrl result, so param changes made after building show up here.
     */
    public String getReqUrl() {
        HttpRequest request = new HttpRequest(reqUrl, method, param);
        return request.buildUrl();
    }

    public ContentType getContentType() {
        return contentType;
    }

    /**
     * Silently ignored when no header map exists or the key is empty; an existing key is replaced.
     */
    public void putHead(String key, String value) {
        if (heads == null) {
            return;
        }
        if (!Ut.isStringEmpty(key)) {
            heads.put(key, value);
        }

    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    public String getReqEncode() {
        return encode;
    }

    public List<DownloadFile> getDownLoadList() {
        if (downloadList == null) {
            downloadList = new ArrayList<>();
        }

        return downloadList;
    }

    public Map<String, String> getHeads() {
        return heads;
    }

    public HttpParams getParam() {

        return param;
    }

    public Map<String, String> getRedirectUrlParam() {
        return redirectUrlParam;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public boolean isUseBgp() {
        return isUseBgp;
    }

    public boolean isWebViewRequest() {
        return isWebViewRequest;
    }

    public boolean isLoadHtml() {
        return isLoadHtml;
    }

    public HttpInfo copy(HttpInfo temp) {
        return copy(temp, null);
    }

    /**
     * Wraps all current params into one JSON string stored under a single key decoded from a
     * Base64 literal; it returns early when that key is already present, so a second call changes
     * nothing.
     */
    public void convertToEncryptedFormat() {
        if (getParam().getParams().containsKey(Ut.decodeBase64ToString("c3lkYXRh"))) {
            return;
        }
        // The JSON must be taken before the params are cleared, since they are its only source.
        String jsonPostStr = getParam().toJsonString();
        getParam().getParams().clear();
        getParam().putParam(Ut.decodeBase64ToString("c3lkYXRh"), jsonPostStr);
        // The signature input is the JSON text, then the Timestamp header value, then the client
        // key; it is MD5-hashed and passed through Ut.randomBase64Encrypt before being stored as
        // the Signature header.
        String key = jsonPostStr + getHeads().get("Timestamp") + CommonParamsManager.getInstance().getClientKey();
        String md5Key = Ut.md5(key);
        String Signature = Ut.randomBase64Encrypt(md5Key);
        getHeads().put("Signature", Signature);
    }

    /**
     * Uses reqNewUrl when it is non-empty, otherwise the URL of temp. The fields are read from
     * temp, not from this object, and param, heads and the download list are the same objects as
     * in temp, so editing one request's params edits the other's.
     */
    public HttpInfo copy(HttpInfo temp, String reqNewUrl) {
        HttpInfo tempRequest = new HttpInfo(reqNewUrl);
        if (!Ut.isStringEmpty(reqNewUrl))
            tempRequest.reqUrl = reqNewUrl;
        else
            tempRequest.reqUrl = temp.reqUrl;
        tempRequest.param = temp.param;
        tempRequest.heads = temp.heads;
        tempRequest.method = temp.method;
        tempRequest.contentType = temp.contentType;
        tempRequest.downloadList = temp.downloadList;
        tempRequest.requestTag = temp.requestTag;
        tempRequest.encode = temp.encode;
        tempRequest.isUseBgp = temp.isUseBgp;
        tempRequest.redirectUrlParam = temp.redirectUrlParam;
        return tempRequest;
    }

    /**
     * 请求深度拷贝
     */
    public HttpInfo deepCopy(){
        // Unlike copy, param and header entries go into new containers, so edits to the copy's
        // params or headers leave this request unchanged; the download list and redirect map are
        // still shared.
        HttpInfo tempRequest = new HttpInfo(reqUrl);
        tempRequest.param = new HttpParams();
        tempRequest.heads = new LinkedHashMap<>();
        try {
            if (param != null && param.getParams() != null){
                for (Map.Entry<String,String> entry : param.getParams().entrySet()) {
                    tempRequest.param.putParam(entry.getKey(),entry.getValue());
                }
            }
            if (heads != null){
                for (Map.Entry<String, String> entry: heads.entrySet()) {
                    tempRequest.heads.put(entry.getKey(),entry.getValue());
                }
            }
            tempRequest.method = method;
            tempRequest.contentType = contentType;
            tempRequest.downloadList = downloadList;
            tempRequest.requestTag = requestTag;
            tempRequest.encode = encode;
            tempRequest.isUseBgp = isUseBgp;
            tempRequest.redirectUrlParam = redirectUrlParam;
        } catch (Exception e) {
            // A failure partway through is only printed; the copy is still returned with whatever
            // fields were set before it.
            e.printStackTrace();
        }
        return tempRequest;
    }

    /**
     * value() and toString() return the same upper-case name, e.g. POST gives "POST".
     */
    public enum HttpMethod {

        GET("GET"), POST("POST"), PUT("PUT"), COPY("COPY"), DELETE("DELETE");

        private final String value;

        HttpMethod(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Its constructor creates empty param, header, list and redirect containers and turns BGP use
     * on, while method stays null until method() is called, which build() requires unless a file
     * transfer is queued.
     */
    public static class Builder {

        private String reqUrl;
        private String requestTag;
        private HttpParams param;
        private Map<String, String> heads;
        private ContentType contentType = ContentType.FORM;
        private HttpMethod method;
        private ArrayList<DownloadFile> downloadList;
        private ArrayList<UploadRequest> uploadList;
        private String encode;
        private boolean isUseBgp;
        private Map<String, String> redirectUrlParam;
        private boolean isWebViewRequest = false;
        private boolean isLoadHtml = false;

        public Builder() {
            param = new HttpParams();
            heads = new LinkedHashMap<>();
            downloadList = new ArrayList<>();
            uploadList = new ArrayList<>();
            isWebViewRequest = false;
            isUseBgp = true;
            isLoadHtml = false;
            redirectUrlParam = new HashMap<>();
        }

        /**
         * A null URL is ignored and keeps any earlier value. A URL containing '?' is kept as
         * given; any other goes through BrowserUtils.formatUrl.
         */
        public Builder url(String reqUrl) {
            if (reqUrl != null) {
                if (reqUrl.contains("?")) {
                    this.reqUrl = reqUrl;
                } else {
                    this.reqUrl = BrowserUtils.formatUrl(reqUrl);
                }
            }
            return this;
        }

        public Builder method(HttpMethod method) {
            if (method != null) {
                this.method = method;
            }
            return this;
        }

        /**
         * 添加参数
         */
        public Builder param(String name, String value) {
            if (param == null) {
                return this;
            }
            if (!Ut.isStringEmpty(name)) {
                param.putParam(name, value);
            }

            return this;
        }

        /**
         * 添加一组参数键值对
         */
        public Builder param(Map<String, String> paramMap) {
            if (param == null) {
                return this;
            }
            // The whole map goes to HttpParams.putParams; no empty-key check is made here, unlike
            // the single-entry version.
            param.putParams(paramMap);
            return this;
        }

        /**
         * Stores a non-string value through HttpParams.putExtra rather than putParam; empty names
         * are skipped.
         */
        public Builder paramObj(String name, Object value) {
            if (param == null) {
                return this;
            }
            if (!Ut.isStringEmpty(name)) {
                param.putExtra(name, value);
            }

            return this;
        }

        /**
         * Writes the pair both as a normal request param and into redirectUrlParam, so it is sent
         * with the request and also returned by getRedirectUrlParam.
         */
        public Builder redirectUrlParam(String key, String value) {
            if (param == null) {
                return this;
            }
            if (!Ut.isStringEmpty(key)) {
                param.putParam(key, value);
                redirectUrlParam.put(key, value);
            }
            return this;
        }

        /**
         * A null value is stored as an empty string, so this method never puts null into the
         * header map; empty names are dropped.
         */
        public Builder addHead(String name, String value) {
            if (heads == null)
                return this;
            if (!Ut.isStringEmpty(name)) {
                if (value == null)
                    value = "";
                heads.put(name, value);
            }
            return this;
        }

        /**
         * Same rules as the single-header version: empty keys skipped, null values stored as ""; a
         * null or empty map is a no-op.
         */
        public Builder addHead(Map<String, String> heads) {
            if (this.heads == null || heads == null || heads.size() <= 0)
                return this;
            Set<String> keys = heads.keySet();
            String tempV;
            for (String str : keys) {
                if (!Ut.isStringEmpty(str)) {
                    tempV = heads.get(str) == null ? "" : heads.get(str);
                    this.heads.put(str, tempV);
                }
            }
            return this;
        }

        public Builder tag(String tag) {
            this.requestTag = tag;
            return this;
        }

        /**
         * 添加一个要下载的文件
         */
        public Builder addDownLoadFile(String url, String savePath, String fileName, HttpCallback callBack) {
            // An empty URL, save path or file name drops the file silently instead of failing.
            if (Ut.isStringEmpty(url))
                return this;
            if (Ut.isStringEmpty(savePath))
                return this;
            if (Ut.isStringEmpty(fileName))
                return this;
            return addDownLoadFile(new DownloadFile(url, savePath, fileName, callBack));
        }

        /**
         * 添加一个要下载的文件
         */
        public Builder addDownLoadFile(DownloadFile downloadFile) {
            if (downloadList == null)
                downloadList = new ArrayList<>();
            if (downloadFile == null)
                return this;
            downloadList.add(downloadFile);
            return this;
        }

        /**
         * 添加一个上传文件
         */
        public Builder addUploadFile(String fieldName, String fileName, Object data, HttpCallback callBack) {
            // An empty field or file name drops the upload silently; data and callback are handed
            // to UploadRequest.Builder as given, null included.
            if (Ut.isStringEmpty(fieldName))
                return this;
            if (Ut.isStringEmpty(fileName))
                return this;
            return addUploadFile(new UploadRequest.Builder(fieldName, fileName).setContent(data).setCallback(callBack).build());
        }

        /**
         * 添加一个上传文件
         */
        public Builder addUploadFile(UploadRequest uploadRequest) {
            if (uploadList == null)
                uploadList = new ArrayList<>();
            if (uploadRequest == null)
                return this;
            uploadList.add(uploadRequest);
            return this;
        }

        public Builder encode(String encode) {
            this.encode = encode;
            return this;
        }

        /**
         * Null keeps the current type, which starts as FORM.
         */
        public Builder contentType(ContentType contentType) {
            if (contentType != null)
                this.contentType = contentType;
            return this;
        }

        public Builder useBgp(boolean useBgp) {
            this.isUseBgp = useBgp;
            return this;
        }

        public Builder isWebViewRequest(boolean isWebViewRequest) {
            this.isWebViewRequest = isWebViewRequest;
            return this;
        }

        public Builder isLoadHtml(boolean isLoadHtml) {
            this.isLoadHtml = isLoadHtml;
            return this;
        }

        public HttpInfo build() {

            // A queued download or upload skips both checks: a builder with one download and no
            // URL builds fine, an empty builder throws IllegalStateException for the URL, and one
            // with a URL but no method throws for the method.
            if (downloadList != null && downloadList.size() > 0)
                return new HttpInfo(this);

            if (uploadList != null && uploadList.size() > 0)
                return new HttpInfo(this);

            checkUrl(reqUrl);
            checkMethod();
            return new HttpInfo(this);
        }

        private void checkUrl(String reqUrl) {

            if (Ut.isStringEmpty(reqUrl))
                throw new IllegalStateException("url is null or empty");
        }

        private void checkMethod() {
            if (method == null)
                throw new IllegalStateException("request method is null or empty");
        }
    }

    public enum ContentType {

        /**
         * value() gives the MIME string, e.g. "application/json" for JSON.
         */
        FORM("application/x-www-form-urlencoded"),
        JSON("application/json"),
        STREAM("application/octet-stream"),
        MARKDOWN("text/x-markdown"),
        XML("text/xml"),
        FORM_DATA("multipart/form-data"),
        SOAP("application/soap+xml");

        private final String mValue;

        ContentType(String value) {
            this.mValue = value;
        }

        public String value() {
            return this.mValue;
        }
    }
}

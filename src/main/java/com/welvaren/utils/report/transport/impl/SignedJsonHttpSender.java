/*
 * Sends a ReportRequest as one signed JSON body. signParams joins five fields with a fixed salt
 * and takes the Ut.md5 result as the signature. wrapRawJson then builds the string
 * {"data":{...},"timestamp":"...","signature":"..."}, using toJsonObject and escapeJson to write
 * the params by hand, and stores it under the key __raw_json__. Unlike the plain sender, request
 * headers are not added. The response handling is the same as there.
 */
package com.welvaren.utils.report.transport.impl;

import com.welvaren.utils.Ut;
import com.welvaren.utils.report.transport.bean.ReportCallback;
import com.welvaren.utils.report.transport.bean.ReportRequest;
import com.welvaren.utils.report.transport.bean.ReportResponse;
import com.welvaren.utils.report.transport.sender.ReportSender;
import com.welvaren.utils.http.HttpHelper;
import com.welvaren.utils.http.core.bean.HttpInfo;
import com.welvaren.utils.http.core.bean.HttpResponse;
import com.welvaren.utils.http.core.error.ErrorCodeException;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP 发送器：发送带签名的 JSON 数据，封装 [data, timestamp, signature] 结构
 *
 */
public class SignedJsonHttpSender implements ReportSender {
    @Override
    public void send(ReportRequest request, ReportCallback callback) {
        // 获取原始参数
        Map<String, String> rawParams = request.getParams();
        
        // 对参数进行签名，返回包含 data、timestamp、signature 的完整结构
        Map<String, String> signedParams = signParams(rawParams);

        // 构建 HTTP 请求
        HttpInfo httpInfo = new HttpInfo.Builder()
                .url(request.getUrl())
                .method(HttpInfo.HttpMethod.valueOf(request.getMethod().getName()))
                .param(signedParams)
                .contentType(HttpInfo.ContentType.JSON)  // JSON 类型
                .useBgp(false)
                .build();

        // 发送请求
        HttpHelper.createDefault().executeAsync(httpInfo, new com.welvaren.utils.http.HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                if (callback != null) {
                    ReportResponse resp = ReportResponse.success(request, 
                        response.getCode(), response.getContent(), response.getMessage());
                    callback.onResponse(resp);
                }
            }

            @Override
            public void onFailure(ErrorCodeException e) {
                if (callback != null) {
                    ReportResponse resp = ReportResponse.failure(request, e.getHttpStatus(), e.getMessage(), e.getMessage());
                    callback.onResponse(resp);
                }
            }
        });
    }

    /**
     * 生成签名并返回 data + timestamp + signature 的完整 JSON 数据结构
     * - 签名串拼接：fn_session_id + session_id + event_id + client_id + timestamp + salt
     * 
     * @param params 包含 fn_session_id、session_id 等的参数
     * @return 包含 data（JSON对象）、timestamp、signature 的 Map
     */
    private Map<String, String> signParams(Map<String, String> params) {
        // A null or empty params map gives an empty map, so no __raw_json__ entry, timestamp or
        // signature is sent.
        if (params == null || params.isEmpty()) {
            return new HashMap<>();
        }
        
        // 从 params 中直接提取签名所需的值
        String fn_session_id = params.get("fn_session_id");
        String session_id = params.get("session_id");
        String event_id = params.get("event_id");
        String client_id = params.get("client_id");
        String timestamp = params.get("timestamp");
        
        // 生成签名：fn_session_id + session_id + event_id + client_id + timestamp + salt
        String src = (fn_session_id == null ? "" : fn_session_id)
                + (session_id == null ? "" : session_id)
                + (event_id == null ? "" : event_id)
                + (client_id == null ? "" : client_id)
                + (timestamp == null ? "" : timestamp)
                + "YOUR_SIGN_SALT";
        // Null fields add nothing to src. With fn_session_id "a", session_id null, event_id "e",
        // client_id "c" and timestamp "1", src is "aec1" followed by the salt, and Ut.md5 of that
        // becomes the signature.
        String signString = Ut.md5(src);
        
        // 返回包含 data、timestamp、signature 的完整结构（JSON 格式）
        // data 就是 params 本身（包含所有业务字段）
        return wrapRawJson(params, timestamp, signString);
    }
    
    /**
     * 手动构建 JSON 字符串
     * 构建：{"data":{...},"timestamp":"...","signature":"..."}
     * 
     * @param data 业务数据 Map（params 本身就是 data）
     * @param timestamp 时间戳
     * @param signature 签名
     * @return 包含 data、timestamp、signature 的 Map（值为 JSON 字符串）
     */
    private Map<String, String> wrapRawJson(Map<String, String> data, 
                                            String timestamp, 
                                            String signature) {
        // The timestamp ends up twice in the body: inside data, because params holds it, and again
        // at top level. A null timestamp or signature is written as "".
        Map<String, String> m = new HashMap<>();
        // 手动构建 data 对象 JSON 字符串
        String dataJson = toJsonObject(data);
        // 手动构建完整 JSON 字符串：{"data":{...},"timestamp":"...","signature":"..."}
        String rawJson = "{"
                + "\"data\":" + dataJson
                + ",\"timestamp\":\"" + (timestamp == null ? "" : escapeJson(timestamp)) + "\""
                + ",\"signature\":\"" + (signature == null ? "" : escapeJson(signature)) + "\""
                + "}";
        // The whole object goes in as a single string, so the returned map has exactly one entry.
        m.put("__raw_json__", rawJson);
        return m;
    }
    
    /**
     * 将 Map 手动构建为 JSON 对象字符串
     * 例如：{"client_id":"asdasd","event_id":"asdasd"}
     * 注意：data 中的所有值都应该已经是字符串类型
     */
    private String toJsonObject(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            // A null or empty map is written as {}.
            return "{}";
        }
        StringBuilder json = new StringBuilder();
        json.append("{");
        boolean first = true;
        // Key order in the output follows the iteration order of the given map; a comma is added
        // before every entry but the first.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (!first) {
                json.append(",");
            }
            first = false;
            // Every value is written as a JSON string, and null keys or values become "". For
            // example, {client_id=7} gives {"client_id":"7"}.
            json.append("\"").append(escapeJson(entry.getKey())).append("\":");
            // 所有值都作为字符串处理
            json.append("\"").append(escapeJson(entry.getValue())).append("\"");
        }
        json.append("}");
        return json.toString();
    }
    
    /**
     * 转义 JSON 字符串中的特殊字符
     */
    private String escapeJson(String str) {
        if (str == null) {
            return "";
        }
        // Backslashes are replaced first. Doing that later would double the backslashes added for
        // quotes and control characters. For example, a"b becomes a\"b.
        return str.replace("\\", "\\\\")
                  .replace("\"", "\\\"")
                  .replace("\b", "\\b")
                  .replace("\f", "\\f")
                  .replace("\n", "\\n")
                  .replace("\r", "\\r")
                  .replace("\t", "\\t");
    }
}

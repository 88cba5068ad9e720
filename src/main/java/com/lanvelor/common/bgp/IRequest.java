/*
 * Contract SsjjBgp calls to carry out one request and return its result.
 */
package com.lanvelor.common.bgp;

/**
 * 发起一次请求（由调用方实现）
 */
public interface IRequest {
    ResponseParams doReq(String url, int type, RequestParams params);
}

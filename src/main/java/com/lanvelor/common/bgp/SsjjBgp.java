/*
 * Sends the request once, to its original url, through the caller's IRequest.
 */
package com.lanvelor.common.bgp;

/**
 * 线路切换入口：没有备用线路时直接请求原地址
 */
public class SsjjBgp {

    public ResponseParams req(RequestParams params, IRequest request) {
        return request.doReq(params.getUrl(), 0, params);
    }
}

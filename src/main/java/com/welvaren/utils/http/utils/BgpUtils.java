/*
 * Switches for route switching in the HTTP layer. Both report disabled and no SsjjBgp instance is
 * offered, so callers send requests to their original address.
 */
package com.welvaren.utils.http.utils;

import com.lanvelor.common.bgp.SsjjBgp;
import com.lanvelor.common.bgp2.flow.BgpBack;
import com.lanvelor.common.bgp2.flow.BgpParam;
import com.lanvelor.common.bgp2.flow.BgpResponse;
import com.lanvelor.common.bgp2.flow.IBgpRequest;

/**
 * 线路切换开关：本工程没有线路切换服务，两种切换都关闭，请求直接发往原地址
 */
public class BgpUtils {

    public static boolean isBgpEnabled() {
        return false;
    }

    public static boolean isBgp2Enabled() {
        return false;
    }

    public static SsjjBgp getSsjjBgp() {
        return null;
    }

    /**
     * 没有备用线路：只请求原地址一次
     */
    public static BgpResponse requestBgp2(BgpParam param, IBgpRequest request) {
        final BgpResponse[] result = {new BgpResponse()};
        // Makes one request against param's own url. The array lets the anonymous callback store
        // its response; if the callback has not run by the time doRequest returns, the empty
        // BgpResponse is returned.
        request.doRequest(param.getUrl(), param, new BgpBack() {
            @Override
            public void onBack(int code, String msg, BgpResponse response) {
                result[0] = response;
            }
        });
        return result[0];
    }
}

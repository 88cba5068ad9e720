/*
 * Four callbacks for anti-addiction results: two limit notices carry an NSAntiAddictRet, and the
 * others carry only a message text.
 */
package com.tordetix.nsdk;

import com.tordetix.nsdk.bean.NSAntiAddictRet;

public interface NSAntiAddictListener {
    void onLoginLimitNotify(NSAntiAddictRet ret);

    void onTimeLimitNotify(NSAntiAddictRet ret);

    void onFailed(String msg);

    void onSuccess(String msg);
}

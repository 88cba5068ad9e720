/*
 * Hands the application context, never an Activity context, to HttpHelper at startup; a null
 * context is silently ignored.
 */
package com.welvaren.utils.common.core.init;

import android.content.Context;

import com.welvaren.utils.http.HttpHelper;

/**
 * 通用模块初始化：网络层的上下文（Uri上传、assets证书）
 */
public class CommonInitializer {

    public static void init(Context context) {
        if (context != null) {
            HttpHelper.setContext(context.getApplicationContext());
        }
    }
}

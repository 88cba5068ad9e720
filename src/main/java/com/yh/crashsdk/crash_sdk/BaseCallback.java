/*
 * Callback base whose constructor captures T by reflection from the direct subclass's generic
 * superclass.
 */
package com.yh.crashsdk.crash_sdk;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Result callback of OkHttpHelper. mType is the T of the subclass, which the helper parses the
 * response body into (String gets the raw body).
 */
public abstract class BaseCallback<T> {
    Type mType;

    public BaseCallback() {
        Type superclass = getClass().getGenericSuperclass();
        // new BaseCallback<String>(){...} records String. A raw subclass has a plain Class as its
        // superclass, so mType falls back to Object.class.
        mType = superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : Object.class;
    }

    public abstract void onRequestBefore();

    public abstract void onSuccess(Response response, T t);

    public abstract void onError(Response response, int errorCode, Exception e);

    public abstract void onFailure(Request request, Exception e);
}

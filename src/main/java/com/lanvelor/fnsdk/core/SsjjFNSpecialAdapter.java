/*
 * Base for a region's extra functions: init keeps the activity and platform adapter for subclasses
 * to use, and every default declines, so nothing is supported until a subclass overrides it.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;

/**
 * The region's special functions (hw_api_* names) on top of the platform adapter.
 */
public abstract class SsjjFNSpecialAdapter {
    protected Activity mActivity;
    protected SsjjFNAdapter mAdapter;

    public void init(Activity activity, SsjjFNAdapter adapter) {
        mActivity = activity;
        mAdapter = adapter;
    }

    /**
     * Default: no api name is supported.
     */
    public boolean isSurportApi(String apiName) {
        return false;
    }

    /**
     * Default does nothing and never calls the listener.
     */
    public void invoke(Activity activity, String apiName, SsjjFNParams params, SsjjFNListener listener) {
    }

    /** The game's shareTo to a network the region shares to: true when taken, else the core's share sheet opens. */
    public boolean shareTo(Activity activity, SsjjFNParams params, SsjjFNListener listener) {
        return false;
    }
}

/*
 * Contract for the init module that SdkManager drives: subclasses supply the application-level
 * init, the activity-level init that takes the game's params, and the step run once login has
 * finished.
 */
package com.welvaren.base.plugin.base.init;

import android.content.Context;

import com.welvaren.net.SsjjHaiWaiParams;

/**
 * The init module SdkManager drives: application init, activity init and the init after login.
 */
public abstract class InitAdapter {
    public InitAdapter() {
    }

    public abstract void init(Context context, SsjjHaiWaiParams params);

    public abstract void applicationInit(Context context, SsjjHaiWaiParams params);

    public abstract void initAfterLoginFinished(Context context);
}

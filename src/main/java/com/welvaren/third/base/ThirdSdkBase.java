/*
 * Holds the shared state of a third-party entry: the ThirdSdkInfo set after construction, and six
 * flags saying which parts' libraries are present. The flags are filled once from the abstract
 * has...Libs checks. Code that reads the fields does not see a later change in what those methods
 * answer.
 */
package com.welvaren.third.base;

import android.content.Context;
import android.content.Intent;

import com.welvaren.third.callback.PayCallback;
import com.welvaren.third.info.ThirdSdkInfo;

/**
 * Base of every third-party entry: the state ThirdSdkConfig attaches, and which parts' libraries
 * the entry holds (read once, at construction).
 */
public abstract class ThirdSdkBase {
    protected ThirdSdkInfo sdkInfo;
    protected final boolean hasLoginLibs;
    protected final boolean hasPurchaseLibs;
    protected final boolean hasSocialLibs;
    protected final boolean hasEventLibs;
    protected final boolean hasAdLibs;
    protected final boolean hasPushLibs;

    /**
     * These abstract checks run here, before a subclass's field initialisers and constructor body,
     * so an override must not read the subclass's own fields.
     */
    protected ThirdSdkBase() {
        hasLoginLibs = hasLoginLibs();
        hasPurchaseLibs = hasPurchaseLibs();
        hasSocialLibs = hasSocialLibs();
        hasEventLibs = hasEventLibs();
        hasAdLibs = hasAdLibs();
        hasPushLibs = hasPushLibs();
    }

    public void setSdkInfo(ThirdSdkInfo sdkInfo) {
        this.sdkInfo = sdkInfo;
    }

    public abstract void init(Context context);

    public abstract boolean hasLoginLibs();

    public abstract boolean hasPurchaseLibs();

    public abstract boolean hasSocialLibs();

    public abstract boolean hasEventLibs();

    public abstract boolean hasAdLibs();

    public abstract boolean hasPushLibs();

    /**
     * Unlike the six checks above, this one has no cached field and is asked anew on every call.
     */
    public abstract boolean hasCustomerServiceLibs();

    public abstract void release();

    protected abstract void onActivityResult(int requestCode, int resultCode, Intent data, PayCallback callback);
}

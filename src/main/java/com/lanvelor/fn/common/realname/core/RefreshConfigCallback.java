/*
 * Wraps the caller's callback: a successful refresh replaces owner.config before the wrapped
 * callback hears of it, so the caller already sees the new config, while failures pass straight
 * through.
 */
package com.lanvelor.fn.common.realname.core;

/**
 * refreshConfig's end of loginInit: keeps the refreshed config on the core and hands it on.
 */
class RefreshConfigCallback implements ResultCallback<RealnameBase> {
    final RealNameCore owner;
    /**
     * Must be non-null, because both outcomes call it without a check.
     */
    final ResultCallback<RealnameBase> callback;

    RefreshConfigCallback(RealNameCore owner, ResultCallback<RealnameBase> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(RealnameBase result) {
        owner.config = result;
        callback.onSuccess(result);
    }

    @Override
    public void onFail(String msg) {
        callback.onFail(msg);
    }
}

/*
 * Adapts a login_init reply into a recharge-verification answer. On success the owner's config is
 * replaced by the received object and only its verifyState goes to the wrapped callback, which is
 * called without a null check. Failures pass straight through.
 */
package com.lanvelor.fn.common.realname.core;

class ChargeConfigCallback implements ResultCallback<RealnameBase> {
    final RealNameCore owner;
    final ResultCallback callback;

    ChargeConfigCallback(RealNameCore owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(RealnameBase result) {
        owner.config = result;
        callback.onSuccess(result.verifyState);
    }

    @Override
    public void onFail(String msg) {
        callback.onFail(msg);
    }
}

/*
 * Turns a welcome-back action code into a call on the shared BaseLoginAdapterImpl: enter, bind or
 * switch. Only the action is read; viewId, result and params are ignored, and the context is used
 * only by the auto-login call.
 */
package com.welvaren.base.plugin.base.login.view.welback;

import android.content.Context;

import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.ui.listener.BindAccountListener;
import com.welvaren.net.SsjjHaiWaiParams;

/**
 * Carries out the welcome-back screen's clicks.
 */
public class WelBackPresenter {
    private final Context mContext;
    private final WelBackView mView;

    public WelBackPresenter(Context context, WelBackView view) {
        mContext = context;
        mView = view;
    }

    public void onViewClick(int viewId, int action, boolean result, SsjjHaiWaiParams params, BindAccountListener listener) {
        BaseLoginAdapterImpl adapter = BaseLoginAdapterImpl.getInstance();
        switch (action) {
            case WelBackView.ACTION_ENTER:
                // What enter does depends on the call type that opened the screen.
                // CALL_SWITCH_USER auto-logs-in the stored user. Any other type dismisses and
                // reports onCancel to the bind listener, which may be null.
                if (adapter.getCallType() == BaseLoginAdapterImpl.CALL_SWITCH_USER) {
                    // switching back to the same account logs it in again
                    adapter.autoLogin(mContext, adapter.getUserInfo(), true);
                } else {
                    // the first guest login: go on without binding
                    adapter.dismiss();
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
                break;
            case WelBackView.ACTION_BIND:
                adapter.showBindRegAccountView();
                break;
            case WelBackView.ACTION_SWITCH:
                adapter.showLoginView();
                break;
            // Unknown action codes do nothing.
            default:
                break;
        }
    }
}

/*
 * Shows the real-name dialog as a full-screen native view inside an SDK-hosted activity. The
 * static start method saves the closeable flag, the config and the caller's listener in static
 * fields, then opens the activity through openSdkActivity. onCreate later reads those fields to
 * build a RealNameView. The view's verified and cancel callbacks, and a back press when closeable,
 * each forward to the caller's listener if there is one and then close through finishActivity.
 */
package com.welvaren.base.plugin.base.extension.realname.nativeui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.welvaren.base.plugin.base.extension.realname.RealNameWindowConfig;
import com.welvaren.base.plugin.base.proxy.ActivityProxy;
import com.welvaren.utils.Ut;
import com.welvaren.utils.business.FNSDKUtils;

public class RealNameActivity extends ActivityProxy {

    public RealNameActivity(Activity activity) {
        super(activity);
    }

    /**
     * These are static because start runs before any instance exists, and onCreate reads whatever
     * the latest start call stored.
     */
    private static boolean closeable = false;
    private static RealNameListener listener;
    private static RealNameWindowConfig config = new RealNameWindowConfig();

    /**
     * 打开实名制原生弹窗 Activity
     *
     * @param activity       宿主 Activity
     * @param closeable      是否可关闭
     * @param realNameConfig 实名制配置（可为 null）
     * @param rListener      实名制回调监听器（可为 null）
     */
    public static void start(Activity activity, boolean closeable, RealNameWindowConfig realNameConfig, RealNameListener rListener) {
        // A null host returns before any static field is set, so the previous listener and config
        // stay in place.
        if (activity == null) {
            Ut.logBaseI("RealNameActivity", "activity为空，无法打开实名制弹窗");
            return;
        }
        listener = rListener;
        RealNameActivity.closeable = closeable;
        // A null config is replaced with a default RealNameWindowConfig, so onCreate never hands
        // null to the view.
        config = (realNameConfig != null) ? realNameConfig : new RealNameWindowConfig();
        openSdkActivity(activity, new Intent(), "RealNameActivity");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FNSDKUtils.logFNCustomLogEvent(getActivity(), "hw_realname", "rn_view_open", "");

        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        // This wrapper sits between the view and the caller, so each outcome also finishes the
        // activity, even when the caller gave no listener.
        RealNameView realNameView = new RealNameView(getActivity(), closeable, config, new RealNameListener() {
            @Override
            public void onVerified() {
                if (listener != null) {
                    listener.onVerified();
                }
                finishActivity();
            }

            @Override
            public void onCancel() {
                Ut.logBaseI("RealNameActivity", "用户取消实名制");
                if (listener != null) {
                    listener.onCancel();
                }
                finishActivity();
            }
        });
        realNameView.setFitsSystemWindows(true);
        // ADJUST_NOTHING stops the window from resizing or panning when the keyboard opens, and
        // fitsSystemWindows lets the view pad itself for the system bars.
        getActivity().getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        getActivity().setContentView(realNameView, layoutParams);
    }

    /**
     * Back is always consumed; when the dialog is not closeable it does nothing, and when it
     * closes this way the caller's onCancel is called first.
     */
    @Override
    public boolean onBackPressed() {
        if (closeable) {
            FNSDKUtils.logFNCustomLogEvent(getActivity(), "hw_realname", "rn_click_close_btn", "");
            if (listener != null) {
                listener.onCancel();
            }
            finishActivity();
            return true;
        } else {
            return true;
        }
    }

    /**
     * Shared exit for every close path here, so rn_view_close is logged before each finish.
     */
    private void finishActivity() {
        FNSDKUtils.logFNCustomLogEvent(getActivity(), "hw_realname", "rn_view_close", "");
        getActivity().finish();
    }

    /**
     * 实名制回调接口
     */
    public interface RealNameListener {
        void onVerified();

        void onCancel();
    }
}

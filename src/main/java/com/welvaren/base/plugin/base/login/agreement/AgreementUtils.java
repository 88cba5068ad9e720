/*
 * Keeps the agreed flag in the private SharedPreferences file user_stat and shows a blocking
 * dialog only while that flag is unset. The listener gets exactly one call per showAgreement,
 * either at once or when a button is pressed.
 */
package com.welvaren.base.plugin.base.login.agreement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.customui.CustomUiManager;
import com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils;
import com.welvaren.base.plugin.base.utils.dialog.CustomDialogUtil;
import com.welvaren.utils.Ut;

/**
 * The user agreement and privacy policy, asked once per device: an agreed player is not asked
 * again.
 */
public class AgreementUtils {
    private static final String PREFER_FILE = "user_stat";
    private static final String PREFER_KEY_AGREED = "agreement_agreed";

    private static boolean isAgreed(Context context) {
        return context.getSharedPreferences(PREFER_FILE, Context.MODE_PRIVATE).getBoolean(PREFER_KEY_AGREED, false);
    }

    /**
     * apply writes to disk in the background, but isAgreed sees the new value straight away.
     */
    public static void setAgreed(Context context, boolean agreed) {
        context.getSharedPreferences(PREFER_FILE, Context.MODE_PRIVATE).edit().putBoolean(PREFER_KEY_AGREED, agreed).apply();
    }

    /**
     * The listener must be non-null, because every path calls it.
     */
    public static void showAgreement(final Context context, final AgreementListener listener) {
        if (isAgreed(context)) {
            listener.onAgree();
            return;
        }
        // Without an activity no dialog can be shown, so the answer is disagree and nothing is
        // stored.
        if (!(context instanceof Activity)) {
            listener.onDisAgree();
            return;
        }
        Object agreementUrl = CustomUiManager.getData("user_agreement_url");
        Object privacyUrl = CustomUiManager.getData("user_privacy_url");
        // Each non-empty url goes on its own line after the prompt, so an agreement url "a" and no
        // privacy url give the prompt followed by "\na".
        String msg = BaseLanguageUtils.getValue("請閱讀並同意用戶協議和隱私政策")
                + (agreementUrl == null || Ut.isStringEmpty(agreementUrl.toString()) ? "" : "\n" + agreementUrl)
                + (privacyUrl == null || Ut.isStringEmpty(privacyUrl.toString()) ? "" : "\n" + privacyUrl);
        Dialog dialog = CustomDialogUtil.createCustomDialog(CustomDialogUtil.TYPE.TYPE_ONE, (Activity) context,
                BaseLanguageUtils.getValue("用戶協議"), msg,
                BaseLanguageUtils.getValue("同意"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is saved before onAgree, so a listener that asks again gets
                        // onAgree straight away.
                        setAgreed(context, true);
                        SdkManager.getInstance().logAgreeUserProtocol(context);
                        listener.onAgree();
                    }
                },
                BaseLanguageUtils.getValue("不同意"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing is stored, so the dialog shows again next time.
                        listener.onDisAgree();
                    }
                });
        // Not cancelable, so neither back nor an outside tap closes it without an answer.
        dialog.setCancelable(false);
        dialog.show();
    }
}

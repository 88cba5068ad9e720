/*
 * A FrameLayout that builds its email-binding panel in its constructor and wires three controls.
 * Send trims the address and asks the login adapter to mail a BIND_EMAIL code, then toasts
 * whatever message comes back, on success or failure alike. Confirm and close do nothing by
 * themselves: they pass the trimmed email and code, or the close, to the listener. They are
 * ignored while no listener is set. Nothing here checks the address or the code.
 */
package com.welvaren.base.plugin.base.login.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.verify.EMailVerify;
import com.welvaren.utils.Ut;

/**
 * Binds an email to the logged-in account: the address, a button that mails a code to it, the
 * code, and a confirm and a close button.
 */
public class CollectEmailView extends FrameLayout {

    public interface OnCollectEmailListener {
        void onCollect(String email, String code);

        void onClose();
    }

    /**
     * Set after construction. The click handlers read it at click time, so a listener set late
     * still receives later clicks.
     */
    private OnCollectEmailListener mListener;

    public CollectEmailView(final Context context) {
        super(context);
        LinearLayout panel = ViewFrame.createPanel(context, this);
        ViewFrame.addTitle(panel, BaseLanguageUtils.getValue("綁定郵箱"));
        final EditText email = ViewFrame.addInput(panel, BaseLanguageUtils.getValue("請輸入郵箱"), false, "collect_email");
        View send = ViewFrame.addButton(panel, BaseLanguageUtils.getValue("發送驗證碼"), "collect_send_code");
        final EditText code = ViewFrame.addInput(panel, BaseLanguageUtils.getValue("請輸入郵箱驗證碼"), false, "collect_code");
        View confirm = ViewFrame.addButton(panel, BaseLanguageUtils.getValue("確定"), "collect_confirm");
        // The close link sits in its own centred row below the confirm button.
        View close = ViewFrame.addLink(ViewFrame.addRow(panel), BaseLanguageUtils.getValue("關閉"), "collect_close");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = email.getText().toString().trim();
                // Only the address is filled in; the four other string arguments go as empty
                // strings for this send type. The address is sent even when it is empty.
                BaseLoginAdapterImpl.getInstance().sendEmailVerify(context, address, "", "", "", "",
                        EMailVerify.EmailSendType.BIND_EMAIL, new EMailVerify.ISendEmailCallback() {
                            @Override
                            public void onSuccess(String msg) {
                                Ut.toastCenterRoundRectMsg(context, msg);
                            }

                            @Override
                            public void onFailed(String msg) {
                                Ut.toastCenterRoundRectMsg(context, msg);
                            }
                        });
            }
        });
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The values are trimmed but not checked, so an empty email or code still
                    // reaches onCollect.
                    mListener.onCollect(email.getText().toString().trim(), code.getText().toString().trim());
                }
            }
        });
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClose();
                }
            }
        });
    }

    public void setOnCollectEmailListener(OnCollectEmailListener listener) {
        mListener = listener;
    }
}

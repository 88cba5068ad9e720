/*
 * Both pages are panels built once in the constructor, each inside its own FrameLayout, and
 * showPage moves one of those frames into mRoot while BaseViewLogin records which page is up.
 * values() reads that flag to pick the account and password fields to send, while confirm_password
 * always comes from the register page. mBindRegister records how the register page was reached:
 * showRegister sets it, so the back link leaves through the adapter and "bind" goes out as "1";
 * the register link, reset and the constructor clear it. refresh and fillLastAccount adjust the
 * login page from the config and the stored accounts.
 */
package com.welvaren.base.plugin.base.login.view.login;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils;
import com.welvaren.base.plugin.base.login.BaseLoginAdapterImpl;
import com.welvaren.base.plugin.base.login.ui.ViewFrame;
import com.welvaren.base.plugin.base.login.ui.enums.ViewEnum;
import com.welvaren.base.plugin.base.login.ui.listener.IViewListener;
import com.welvaren.base.plugin.base.login.user.data.UserInfo;
import com.welvaren.base.plugin.base.login.view.login.ui.BaseViewLogin;
import com.welvaren.base.plugin.base.third.ThirdUIController;
import com.welvaren.net.SsjjHaiWaiParams;

import java.util.ArrayList;

/**
 * The account screen: its login page (account, password, guest and third-party logins, register
 * and forgot-password links) and its register page. Clicks go to the view listener with the
 * entered values ("username", "password", "confirm_password", "bind").
 */
public class LoginView {
    /**
     * Action numbers sent as the second argument of IViewListener.onClick; LoginPresenter switches
     * on them.
     */
    public static final int ACTION_LOGIN = 1;
    public static final int ACTION_REGISTER = 2;
    public static final int ACTION_FORGOT = 3;
    public static final int ACTION_GUEST = 4;
    public static final int ACTION_GOOGLE = 5;
    public static final int ACTION_FACEBOOK = 6;
    public static final int ACTION_VK = 7;
    public static final int ACTION_APPLE = 8;
    public static final int ACTION_TWITTER = 9;
    public static final int ACTION_HUAWEI = 10;

    private final Context mContext;
    private final FrameLayout mRoot;
    private final BaseViewLogin mViewBase;
    private final LinearLayout mLoginPage;
    private final LinearLayout mRegisterPage;
    private final EditText mAccount;
    private final EditText mPassword;
    private final EditText mRegAccount;
    private final EditText mRegPassword;
    private final EditText mRegConfirm;
    private final LinearLayout mThirdRow;
    private IViewListener mListener;
    /**
     * True only while the register page was opened by showRegister.
     */
    private boolean mBindRegister = false;

    public LoginView(Context context) {
        mContext = context;
        mRoot = new FrameLayout(context);
        mRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViewBase = new BaseViewLogin(mRoot);

        // The panel is placed in a fresh frame; showPage later moves the panel's parent frame, not
        // the panel itself.
        mLoginPage = ViewFrame.createPanel(context, new FrameLayout(context));
        ViewFrame.addTitle(mLoginPage, BaseLanguageUtils.getValue("帳號登入"));
        mAccount = ViewFrame.addInput(mLoginPage, BaseLanguageUtils.getValue("請輸入帳號"), false, "login_account");
        mPassword = ViewFrame.addInput(mLoginPage, BaseLanguageUtils.getValue("請輸入密碼"), true, "login_password");
        click(ViewFrame.addButton(mLoginPage, BaseLanguageUtils.getValue("登入"), "login_btn"), ACTION_LOGIN);
        LinearLayout links = ViewFrame.addRow(mLoginPage);
        ViewFrame.addLink(links, BaseLanguageUtils.getValue("註冊帳號"), "login_to_register").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reached from the login page, this is a plain registration, so bind is cleared.
                mBindRegister = false;
                showPage(false);
            }
        });
        click(ViewFrame.addLink(links, BaseLanguageUtils.getValue("忘記密碼"), "login_forgot"), ACTION_FORGOT);
        click(ViewFrame.addLink(links, BaseLanguageUtils.getValue("遊客登入"), "login_guest"), ACTION_GUEST);
        // refresh finds these links by index in the order Google, Facebook, VK, Apple, Twitter,
        // Huawei, so adding or reordering one here means changing its services array too.
        mThirdRow = ViewFrame.addRow(mLoginPage);
        click(ViewFrame.addLink(mThirdRow, "Google", "login_google"), ACTION_GOOGLE);
        click(ViewFrame.addLink(mThirdRow, "Facebook", "login_facebook"), ACTION_FACEBOOK);
        click(ViewFrame.addLink(mThirdRow, "VK", "login_vk"), ACTION_VK);
        click(ViewFrame.addLink(mThirdRow, "Apple", "login_apple"), ACTION_APPLE);
        click(ViewFrame.addLink(mThirdRow, "Twitter", "login_twitter"), ACTION_TWITTER);
        click(ViewFrame.addLink(mThirdRow, "Huawei", "login_huawei"), ACTION_HUAWEI);

        mRegisterPage = ViewFrame.createPanel(context, new FrameLayout(context));
        ViewFrame.addTitle(mRegisterPage, BaseLanguageUtils.getValue("註冊帳號"));
        mRegAccount = ViewFrame.addInput(mRegisterPage, BaseLanguageUtils.getValue("請輸入郵箱"), false, "register_account");
        mRegPassword = ViewFrame.addInput(mRegisterPage, BaseLanguageUtils.getValue("請輸入密碼"), true, "register_password");
        mRegConfirm = ViewFrame.addInput(mRegisterPage, BaseLanguageUtils.getValue("請再次輸入密碼"), true, "register_confirm");
        click(ViewFrame.addButton(mRegisterPage, BaseLanguageUtils.getValue("註冊"), "register_btn"), ACTION_REGISTER);
        ViewFrame.addLink(ViewFrame.addRow(mRegisterPage), BaseLanguageUtils.getValue("返回登入"), "register_to_login").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When showRegister opened the page, back leaves the screen through the adapter
                // instead of going to the login page.
                if (mBindRegister) {
                    BaseLoginAdapterImpl.getInstance().showBack();
                } else {
                    showPage(true);
                }
            }
        });
        showPage(true);
    }

    private void click(View view, final int action) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(ViewEnum.getViewLogin(), action, true, values());
                }
            }
        });
    }

    private SsjjHaiWaiParams values() {
        SsjjHaiWaiParams params = new SsjjHaiWaiParams();
        boolean login = mViewBase.isMainViewShowing();
        params.add("username", (login ? mAccount : mRegAccount).getText().toString().trim());
        params.add("password", (login ? mPassword : mRegPassword).getText().toString());
        // Always read from the register page, even on the login page, where the presenter does not
        // use it.
        params.add("confirm_password", mRegConfirm.getText().toString());
        params.add("bind", mBindRegister ? "1" : "0");
        return params;
    }

    private void showPage(boolean login) {
        // Clears whatever page is shown before the chosen frame is added.
        mRoot.removeAllViews();
        View page = (View) (login ? mLoginPage : mRegisterPage).getParent();
        // A View can have only one parent, so the frame is detached from any other one before it
        // is added.
        if (page.getParent() != null) {
            ((FrameLayout) page.getParent()).removeView(page);
        }
        mRoot.addView(page);
        // Recorded so that values() picks the fields of the page now shown.
        mViewBase.setMainViewShowing(login);
    }

    public void setViewListener(IViewListener listener) {
        mListener = listener;
    }

    public BaseViewLogin getView() {
        return mViewBase;
    }

    /** Back to the login page, with an empty password. */
    public void reset() {
        mBindRegister = false;
        // Only the login password is cleared; the account and the register fields keep their text.
        mPassword.setText("");
        showPage(true);
    }

    /** Shows the third-party logins the game config turns on, and the last email account. */
    public void refresh() {
        String[] services = {"google", "facebook", "vk", "apple", "twitter", "huawei"};
        for (int i = 0; i < services.length; i++) {
            // The cast relies on every child of mThirdRow being a link built in the constructor,
            // with child i matching services[i].
            TextView button = (TextView) mThirdRow.getChildAt(i);
            button.setVisibility(ThirdUIController.getInstance().isLoginBtnShow(services[i], false) ? View.VISIBLE : View.GONE);
        }
        fillLastAccount();
    }

    public void fillLastAccount() {
        // Text the player typed or an earlier fill is never overwritten.
        if (mAccount.getText().length() > 0) {
            return;
        }
        ArrayList<UserInfo> users = BaseLoginAdapterImpl.getInstance().getEmailUserList();
        if (users != null && !users.isEmpty()) {
            // Takes the username of the first entry of getEmailUserList.
            mAccount.setText(users.get(0).username);
        }
    }

    /** The register page, registering and binding the guest account that is logged in. */
    public void showRegister() {
        // Set before the page is shown, so the next register click sends bind "1" and the
        // presenter picks 6.
        mBindRegister = true;
        showPage(false);
    }

    public void clearInput() {
        // The register fields and the page shown are left as they are.
        mAccount.setText("");
        mPassword.setText("");
    }
}

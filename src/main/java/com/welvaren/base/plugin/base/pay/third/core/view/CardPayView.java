/*
 * Builds the stored-value card page: a vertical form with two text fields and a pay button, placed
 * in the rounded content layout that BasePayView creates. Pressing the button reads both fields at
 * that moment, trims them, and hands them to a new CardPay together with this page, the PayView,
 * the trade info and the pay way. Getters expose the three views to callers, and onAttach and
 * release do nothing.
 */
package com.welvaren.base.plugin.base.pay.third.core.view;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils;
import com.welvaren.base.plugin.base.pay.third.core.channel.CardPay;
import com.welvaren.base.plugin.base.pay.third.core.params.PayParams;
import com.welvaren.base.plugin.base.pay.third.core.utils.DimenUtils;
import com.welvaren.base.plugin.base.pay.third.core.view.base.BasePayView;
import com.welvaren.base.plugin.base.utils.UiUtils;
import com.welvaren.net.WelvarenTradeInfo;

/**
 * The stored-value card form: card number, password and a pay button.
 */
public class CardPayView extends BasePayView {
    private final EditText cardNoView;
    private final EditText cardPwdView;
    private final Button payButton;

    public CardPayView(final Context context, final PayView payView, final WelvarenTradeInfo info, final PayParams params) {
        super(context);
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        int padding = DimenUtils.dpToPx(context, 16);
        form.setPadding(padding, padding, padding, padding);
        cardNoView = new EditText(context);
        cardNoView.setHint(BaseLanguageUtils.getValue("請輸入卡號"));
        form.addView(cardNoView);
        cardPwdView = new EditText(context);
        cardPwdView.setHint(BaseLanguageUtils.getValue("請輸入儲值卡密碼"));
        // The combined flags make a masked text field, so the card password is not shown as it is
        // typed.
        cardPwdView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        form.addView(cardPwdView);
        payButton = new Button(context);
        payButton.setText(BaseLanguageUtils.getValue("確定"));
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read on each press, not when the page is built, so the last text
                // typed is what gets sent; surrounding spaces are dropped. No check for empty
                // fields is made here, and each press creates a new CardPay.
                new CardPay().pay(context, CardPayView.this, payView, cardNoView.getText().toString().trim(), cardPwdView.getText().toString().trim(), info, params);
            }
        });
        form.addView(payButton);
        // rlContent already exists: BasePayView's constructor created it through
        // createContentLayout before this constructor body ran.
        rlContent.addView(form, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public EditText getCardNoView() {
        return cardNoView;
    }

    public EditText getCardPwdView() {
        return cardPwdView;
    }

    public Button getPayButton() {
        return payButton;
    }

    @Override
    protected RelativeLayout createContentLayout(Context context) {
        RelativeLayout layout = new RelativeLayout(context);
        // Runs inside BasePayView's constructor, before this class's final fields are set, so it
        // may use only the context. Two of the four radii are 16 dp and the other two are 0.
        UiUtils.setRadiusRectangle(layout, "#FFFFFFFF", DimenUtils.dpToPx(context, 16), DimenUtils.dpToPx(context, 16), 0, 0);
        return layout;
    }

    @Override
    protected void onAttach(Context context) {
    }

    @Override
    public void release() {
    }
}

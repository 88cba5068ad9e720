/*
 * Builds the pay-way page: a product line, an optional official-store button, then one button per
 * PayParams in list order, all in a vertical list placed in the rounded content layout. The
 * official button closes the pay screen and hands the trade to SdkManager's officialPay. Every
 * other button starts its pay way through ThirdPayConfig.startChannel, passing this page so the
 * PayView can bind to it. addButton records every button, in display order, in the list that
 * getButtons returns.
 */
package com.welvaren.base.plugin.base.pay.third.core.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.base.plugin.base.SdkManager;
import com.welvaren.base.plugin.base.pay.third.ThirdPayConfig;
import com.welvaren.base.plugin.base.pay.third.core.params.PayParams;
import com.welvaren.base.plugin.base.pay.third.core.utils.DimenUtils;
import com.welvaren.base.plugin.base.pay.third.core.view.base.BasePayView;
import com.welvaren.base.plugin.base.utils.UiUtils;
import com.welvaren.net.WelvarenTradeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay-way choice: the product, then one button per pay way (official store pay first when it
 * is offered).
 */
public class PayWayView extends BasePayView {
    /**
     * Field initializers run after BasePayView's constructor, so createContentLayout, which that
     * constructor calls, must not touch this list.
     */
    private final List<Button> buttons = new ArrayList<>();

    public PayWayView(final Context context, final PayView payView, final WelvarenTradeInfo info, List<PayParams> ways, boolean withOfficial) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = DimenUtils.dpToPx(context, 16);
        list.setPadding(padding, padding, padding, padding);
        TextView product = new TextView(context);
        // The name and money are joined with two spaces; for example, a name of "Gems" and money
        // of "4.99" show "Gems  4.99".
        product.setText(info.productName + "  " + info.money);
        product.setTextSize(18);
        product.setTextColor(Color.BLACK);
        list.addView(product);
        if (withOfficial) {
            // Added before the loop, so when it is offered it is always the first button and the
            // first entry of getButtons.
            addButton(context, list, "Google Play").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pay screen is closed before the official flow starts, which runs
                    // PayView's dismiss handling.
                    payView.close();
                    SdkManager.getInstance().officialPay(context, info);
                }
            });
        }
        // An empty list leaves only the product line and, when offered, the official button.
        for (final PayParams way : ways) {
            addButton(context, list, way.getName()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener captures its own final pay way, so a button always starts the
                    // way it was built for.
                    ThirdPayConfig.startChannel(context, payView, PayWayView.this, info, way);
                }
            });
        }
        rlContent.addView(list, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The buttons in order: official pay (when offered), then the pay ways. */
    public List<Button> getButtons() {
        return buttons;
    }

    /**
     * The button is added to the layout and to buttons together, which keeps the two in the same
     * order.
     */
    private Button addButton(Context context, LinearLayout list, String text) {
        Button button = new Button(context);
        button.setText(text);
        list.addView(button);
        buttons.add(button);
        return button;
    }

    @Override
    protected RelativeLayout createContentLayout(Context context) {
        RelativeLayout layout = new RelativeLayout(context);
        // Runs inside BasePayView's constructor, before this class's fields are set; it uses only
        // the context.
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

/*
 * Builds a result sheet that starts invisible: a close icon, a result line and the billing number,
 * in a vertical rounded layout. setResult fills both lines, setOnCloseClickListener wires the
 * close icon, and show makes the sheet visible. Adding getContentView to a parent is left to the
 * caller.
 */
package com.welvaren.base.plugin.base.pay.third.core.view.common;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.base.plugin.base.init.resource.BaseLanguageUtils;
import com.welvaren.base.plugin.base.init.resource.BaseResourceUtils;
import com.welvaren.base.plugin.base.pay.third.core.utils.DimenUtils;
import com.welvaren.base.plugin.base.utils.UiUtils;

/**
 * The result sheet shown after a web pay page closes: paid or not, and the order's billing number.
 */
public class PayPopup {
    private final LinearLayout contentView;
    private final ImageView closeView;
    private final TextView resultView;
    private final TextView billingNoView;

    public PayPopup(Context context) {
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = DimenUtils.dpToPx(context, 24);
        contentView.setPadding(padding, padding, padding, padding);
        // Two of the four radii are 16 dp and the other two are 0, the same values the pay pages
        // pass.
        UiUtils.setRadiusRectangle(contentView, "#FFFFFFFF", DimenUtils.dpToPx(context, 16), DimenUtils.dpToPx(context, 16), 0, 0);
        closeView = new ImageView(context);
        closeView.setImageDrawable(BaseResourceUtils.getDrawable("ic_close.png"));
        // The close icon is drawn 12 dp square, whatever the drawable's own size.
        contentView.addView(closeView, new LinearLayout.LayoutParams(DimenUtils.dpToPx(context, 12), DimenUtils.dpToPx(context, 12)));
        resultView = new TextView(context);
        resultView.setTextSize(18);
        resultView.setTextColor(Color.BLACK);
        resultView.setPadding(0, padding, 0, padding);
        contentView.addView(resultView);
        billingNoView = new TextView(context);
        billingNoView.setTextColor(Color.DKGRAY);
        contentView.addView(billingNoView);
        // INVISIBLE rather than GONE, so the sheet keeps its space in the layout before show.
        contentView.setVisibility(View.INVISIBLE);
    }

    /**
     * Can be called before or after show; the text changes in place. The billing number is shown
     * exactly as given.
     */
    public void setResult(String billingNo, boolean isSuccess) {
        resultView.setText(BaseLanguageUtils.getValue(isSuccess ? "本次支付完成" : "失败"));
        billingNoView.setText(billingNo);
    }

    public View getContentView() {
        return contentView;
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }

    public void show() {
        // The sheet has no hide method; only the content view itself can be hidden again.
        contentView.setVisibility(View.VISIBLE);
    }
}

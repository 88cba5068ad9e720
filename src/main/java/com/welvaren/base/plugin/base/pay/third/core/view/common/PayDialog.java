/*
 * Builds a small message box view. Builder collects a title, a message, a button text and a
 * listener, and build lays them out as a vertical rounded card and wraps that view together with
 * the message. PayView places the view over its page as a popup; PayDialog itself never shows or
 * hides anything.
 */
package com.welvaren.base.plugin.base.pay.third.core.view.common;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.base.plugin.base.pay.third.core.utils.DimenUtils;
import com.welvaren.base.plugin.base.utils.UiUtils;

/**
 * A message box the pay screen shows over its page: title, message and one button.
 */
public class PayDialog {
    private final View view;
    /**
     * Kept next to the view, so callers can read the text without walking the view tree.
     */
    private final String message;

    private PayDialog(View view, String message) {
        this.view = view;
        this.message = message;
    }

    public View getView() {
        return view;
    }

    public String getMessage() {
        return message;
    }

    public static class Builder {
        /**
         * Parts never set leave their text views blank, and the listener stays null.
         */
        private String title = "";
        private String message = "";
        private String buttonText = "";
        private View.OnClickListener buttonListener;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public Builder setButtonListener(View.OnClickListener listener) {
            this.buttonListener = listener;
            return this;
        }

        /**
         * Every call creates new views, so one Builder can produce several independent boxes.
         */
        public PayDialog build(Context context) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = DimenUtils.dpToPx(context, 16);
            layout.setPadding(padding, padding, padding, padding);
            // A single 8 dp radius is given here, while the pay pages pass four radius values.
            UiUtils.setRadiusRectangle(layout, "#FFFFFFFF", DimenUtils.dpToPx(context, 8));
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(18);
            titleView.setTextColor(Color.BLACK);
            layout.addView(titleView);
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextColor(Color.DKGRAY);
            // The vertical padding reuses the 16 dp value, spacing the message from the title and
            // the button.
            messageView.setPadding(0, padding, 0, padding);
            layout.addView(messageView);
            Button button = new Button(context);
            button.setText(buttonText);
            // With no listener set, pressing the button does nothing.
            button.setOnClickListener(buttonListener);
            layout.addView(button);
            return new PayDialog(layout, message);
        }
    }
}

/*
 * Static builders for the screens, which are made in code. createPanel turns a FrameLayout into a
 * dimmed full-size backdrop and returns a 320dp white panel centred in it. Each other helper
 * creates one widget, styles it, tags it with the given string and appends it to the panel or row.
 * Screens therefore lay out top to bottom in the order they call the helpers. Every widget is
 * returned so callers can wire listeners or read input.
 */
package com.welvaren.base.plugin.base.login.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.base.plugin.base.utils.DensityUtil;
import com.welvaren.base.plugin.base.utils.UiUtils;

/**
 * The frame the SDK's screens share: a white rounded panel centred on the dialog, and its
 * title, input, button and link rows.
 */
public class ViewFrame {
    /**
     * Not final, so it can be changed at runtime. Only widgets created after the change take the
     * new colour.
     */
    public static int THEME_COLOR_TEXT_COLOR = Color.parseColor("#FF333333");
    /**
     * Kept as a string: the button helper passes it as is, and the link helper parses it on each
     * call.
     */
    public static final String THEME_COLOR = "#FFFF8A00";

    /** The centred panel in a full-size frame; views are added to the returned panel. */
    public static LinearLayout createPanel(Context context, FrameLayout root) {
        // Replaces any layout params the root had, so the root fills its parent.
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The same translucent black as the loading overlay, dimming whatever lies behind the
        // panel.
        root.setBackgroundColor(0x66000000);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        int pad = DensityUtil.dp2px(context, 16);
        panel.setPadding(pad, pad, pad, pad);
        UiUtils.setRadiusRectangle(panel, "#FFFFFFFF", DensityUtil.dp2px(context, 8));
        // The panel has a fixed width of 320dp and a height that follows its content. dp2px
        // converts the dp values to pixels for this device's density.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil.dp2px(context, 320), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        root.addView(panel, params);
        return panel;
    }

    public static TextView addTitle(LinearLayout panel, String text) {
        TextView title = new TextView(panel.getContext());
        title.setText(text);
        title.setTextColor(THEME_COLOR_TEXT_COLOR);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        UiUtils.setTextBold(title);
        // Every title gets the same tag, so a tag lookup returns the first title in the tree.
        title.setTag("title");
        panel.addView(title);
        return title;
    }

    public static TextView addText(LinearLayout panel, String text, String tag) {
        TextView view = new TextView(panel.getContext());
        view.setText(text);
        view.setTextColor(THEME_COLOR_TEXT_COLOR);
        view.setTextSize(14);
        view.setPadding(0, DensityUtil.dp2px(panel.getContext(), 8), 0, 0);
        view.setTag(tag);
        panel.addView(view);
        return view;
    }

    public static EditText addInput(LinearLayout panel, String hint, boolean password, String tag) {
        EditText input = new EditText(panel.getContext());
        input.setHint(hint);
        input.setSingleLine(true);
        // Without the password flag, the input keeps EditText's default input type.
        if (password) {
            input.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        input.setTag(tag);
        panel.addView(input);
        return input;
    }

    public static Button addButton(LinearLayout panel, String text, String tag) {
        Button button = new Button(panel.getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        UiUtils.setRadiusRectangle(button, THEME_COLOR, DensityUtil.dp2px(panel.getContext(), 4));
        button.setTag(tag);
        // Buttons fill the panel's width and have 8dp above them, so stacked buttons stay apart.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtil.dp2px(panel.getContext(), 8);
        panel.addView(button, params);
        return button;
    }

    public static TextView addLink(LinearLayout row, String text, String tag) {
        TextView link = new TextView(row.getContext());
        link.setText(text);
        link.setTextColor(Color.parseColor(THEME_COLOR));
        link.setTextSize(13);
        int pad = DensityUtil.dp2px(row.getContext(), 8);
        link.setPadding(pad, pad, pad, pad);
        link.setTag(tag);
        row.addView(link);
        return link;
    }

    /**
     * A horizontal, centred row, used to place links side by side below the panel's other content.
     */
    public static LinearLayout addRow(LinearLayout panel) {
        LinearLayout row = new LinearLayout(panel.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        panel.addView(row);
        return row;
    }
}

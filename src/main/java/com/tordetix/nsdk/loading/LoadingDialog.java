/*
 * Shows a modal spinner with an optional line of text beneath it, built in code without a layout
 * resource. The constructor puts a 48dp progress bar and a hidden message view in a centered
 * vertical container. It then wraps that container in a non-cancelable AlertDialog with a
 * transparent window background. Callers drive it through show, setMessage and dismiss, which all
 * act on that one dialog and message view.
 */
package com.tordetix.nsdk.loading;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog {
    private AlertDialog dialog;
    private TextView messageView;


    /**
     * Order matters here: the container must be filled before setupDialog gives it to the builder
     * as the dialog's view, and messageView must be assigned before setMessage is called.
     */
    public LoadingDialog(Context context) {
        // 容器布局（垂直排列）
        LinearLayout container = createContainer(context);

        // 添加旋转进度条
        container.addView(createProgressBar(context));

        // 创建文本消息（初始隐藏）
        messageView = createMessageView(context);
        container.addView(messageView);

        // 配置Dialog
        setupDialog(context, container);
    }

    /**
     * Converts density-independent pixels to pixels, rounding to the nearest. For example, 20dp at
     * density 2.0 gives 40.5, which is cast to 40, and at density 1.5 gives 30.5, which is cast to
     * 30.
     */
    private int dpToPx(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private LinearLayout createContainer(Context context) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        int padding = dpToPx(context, 20);
        container.setPadding(padding, padding, padding, padding);
        return container;
    }

    private void setupDialog(Context context, ViewGroup container) {
        // The dialog is not cancelable, so back presses and outside touches leave it open; only
        // dismiss closes it.
        dialog = new AlertDialog.Builder(context)
                .setView(container)
                .setCancelable(false)
                .create();

        // 设置透明背景
        if (dialog.getWindow() != null) {
            // Without the transparent background, the window's default frame would show around the
            // spinner.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private ProgressBar createProgressBar(Context context) {
        ProgressBar progressBar = new ProgressBar(context);
        int size = dpToPx(context, 48);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(params);
        return progressBar;
    }

    private TextView createMessageView(Context context) {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.topMargin = dpToPx(context, 12); // 与进度条间距
        params.gravity = Gravity.CENTER;
        textView.setLayoutParams(params);
        textView.setTextSize(16);

        // The view stays gone until setMessage receives non-empty text, so a bare spinner takes no
        // extra space.
        textView.setVisibility(View.GONE); // 默认隐藏
        return textView;
    }

    // 显示加载框
    public void show() {
        // Calling show again while the dialog is visible does nothing.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();

        }
    }

    // 设置消息文本（为空时隐藏）
    public void setMessage(String message) {
        // Null and "" both hide the view; any earlier text is left in place but not shown.
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
    }

    public void dismiss() {
        // Does nothing when the dialog is not showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}

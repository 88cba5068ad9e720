package com.welvaren.base.plugin.base.utils.ui.popup.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.welvaren.base.plugin.base.utils.ui.popup.PopupBuilder;

/**
 * A popup shown over an Activity's window; it tells its builder's listeners about touches outside
 * it and the back key.
 */
public class PopupDialog {
    private final PopupWindow window;
    private final PopupBuilder.OnTouchOutsideListener touchOutsideListener;
    private final PopupBuilder.OnBackPressedListener backPressedListener;
    private boolean dismissing;

    public PopupDialog(Activity activity, PopupBuilder.OnTouchOutsideListener touchOutsideListener, PopupBuilder.OnBackPressedListener backPressedListener) {
        this.touchOutsideListener = touchOutsideListener;
        this.backPressedListener = backPressedListener;
        window = new PopupWindow(activity) {
            @Override
            public void dismiss() {
                // The popup's own root view takes the back key and calls this before the content's key
                // listener sees it; a dismiss that PopupDialog didn't ask for is that key.
                if (!dismissing && PopupDialog.this.backPressedListener != null) {
                    PopupDialog.this.backPressedListener.onBackPressed();
                } else {
                    super.dismiss();
                }
            }
        };
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setFocusable(true);
        window.setOutsideTouchable(false);
        window.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A focusable popup gets outside touches as ACTION_DOWN outside its bounds, not
                // as ACTION_OUTSIDE.
                boolean outside = event.getAction() == MotionEvent.ACTION_OUTSIDE
                        || event.getAction() == MotionEvent.ACTION_DOWN && (event.getX() < 0 || event.getX() >= v.getWidth()
                        || event.getY() < 0 || event.getY() >= v.getHeight());
                if (outside && PopupDialog.this.touchOutsideListener != null) {
                    PopupDialog.this.touchOutsideListener.onTouchOutside();
                    return true;
                }
                if (outside) {
                    // Without a listener an outside touch dismisses the popup, as its root view would.
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        dismissing = true;
        window.dismiss();
        dismissing = false;
    }

    public View getContentView() {
        return window.getContentView();
    }

    public void showAtLocation(View content, View parent, int gravity) {
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        window.setContentView(content);
        if (lp != null) {
            window.setWidth(lp.width);
            window.setHeight(lp.height);
        }
        content.setFocusableInTouchMode(true);
        content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && backPressedListener != null) {
                    backPressedListener.onBackPressed();
                    return true;
                }
                return false;
            }
        });
        window.showAtLocation(parent, gravity, 0, 0);
    }
}

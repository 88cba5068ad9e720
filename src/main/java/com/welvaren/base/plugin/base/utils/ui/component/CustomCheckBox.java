/*
 * A TextView that works as a check box. The checked state lives in a field, and the matching
 * caller-supplied drawable is set as a compound image to the left or right of the text. A click
 * flips the state through setChecked, which redraws the image and tells the listener. No image
 * appears until setButtonDrawable or setImagePosition is called.
 */
package com.welvaren.base.plugin.base.utils.ui.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.welvaren.base.plugin.base.utils.DensityUtil;

/**
 * A check box drawn with the caller's checked and unchecked images beside its text; a tap
 * toggles it and tells the listener.
 */
public class CustomCheckBox extends TextView {

    public enum ImagePosition {
        LEFT,
        RIGHT
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CustomCheckBox checkBox, boolean checked);
    }

    /**
     * Starts unchecked, so calling setChecked(false) before any change does nothing and calls no
     * listener.
     */
    private boolean checked = false;
    private ImagePosition imagePosition = ImagePosition.LEFT;
    private Drawable checkedDrawable;
    private Drawable uncheckedDrawable;
    private OnCheckedChangeListener listener;

    public CustomCheckBox(Context context) {
        super(context);
        // Centers the text vertically beside the image, with 4dp between them.
        setGravity(Gravity.CENTER_VERTICAL);
        setCompoundDrawablePadding(DensityUtil.dp2px(context, 4));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going through setChecked means a tap redraws and fires the listener just as a
                // call from code does.
                setChecked(!checked);
            }
        });
    }

    public void setImagePosition(ImagePosition position) {
        // null falls back to LEFT.
        imagePosition = position == null ? ImagePosition.LEFT : position;
        refreshImage();
    }

    public void setButtonDrawable(Drawable checked, Drawable unchecked) {
        checkedDrawable = checked;
        uncheckedDrawable = unchecked;
        refreshImage();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Only a real change redraws and calls the listener, so setting the same value twice fires
        // it once.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        refreshImage();
        if (listener != null) {
            // The listener runs after the image has been updated.
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    private void refreshImage() {
        Drawable image = checked ? checkedDrawable : uncheckedDrawable;
        // setCompoundDrawables draws nothing for a drawable with empty bounds, so such a drawable
        // gets a 16dp square. Bounds the caller already set are kept.
        if (image != null && image.getBounds().isEmpty()) {
            int size = DensityUtil.dp2px(getContext(), 16);
            image.setBounds(0, 0, size, size);
        }
        if (imagePosition == ImagePosition.RIGHT) {
            // Each branch clears the other side, so changing the position moves the image.
            setCompoundDrawables(null, null, image, null);
        } else {
            setCompoundDrawables(image, null, null, null);
        }
    }
}

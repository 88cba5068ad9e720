/*
 * A TextView whose width can be forced to a given dp value, whatever its text or its parent
 * offers.
 */
package com.welvaren.base.plugin.base.utils.ui.component;

import android.content.Context;
import android.widget.TextView;

import com.welvaren.base.plugin.base.utils.DensityUtil;

/**
 * A label of a fixed width (in dp), so the fields beside a column of labels line up.
 */
public class FixedWidthLabelTextView extends TextView {

    /**
     * -1 means no fixed width, so normal measuring applies. 0 counts as a real fixed width.
     */
    private int fixedWidthPx = -1;

    public FixedWidthLabelTextView(Context context) {
        super(context);
    }

    public void setFixedWidth(int widthDp) {
        fixedWidthPx = DensityUtil.dp2px(getContext(), widthDp);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fixedWidthPx >= 0) {
            // EXACTLY overrides the parent's width spec: 80dp at density 2 measures as exactly
            // 160px, while the height is measured as usual.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(fixedWidthPx, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

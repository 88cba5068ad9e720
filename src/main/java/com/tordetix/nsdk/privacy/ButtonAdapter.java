/*
 * Feeds the bottom strip of prompt buttons in PrivacyDialog. Each row is built in code as a
 * horizontal LinearLayout holding one Button, and its width is a share of the parent's width that
 * depends on screen orientation. Binding sets the label, and a grey or blue background when the
 * bean's index matches. It also attaches a ButtonItemClickListener that reports the tap to the
 * listener given through setListener.
 */
package com.tordetix.nsdk.privacy;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

public class ButtonAdapter extends RecyclerView.Adapter<ButtonViewHolder> {
    /**
     * Set by setListener; ButtonItemClickListener reads it directly on each tap.
     */
    ButtonClickListener listener;
    Context context;
    private List<ButtonBean> buttons;
    private LayoutInflater inflater;
    /**
     * Scratch references to the row being created, overwritten on every onCreateViewHolder call;
     * the holder keeps its own reference to the button.
     */
    private Button cancelButton;
    private LinearLayout layout;

    /**
     * Type of the most recently bound bean, overwritten on every bind.
     */
    private int type;//按钮属性

    public ButtonAdapter(Context context, List<ButtonBean> buttons) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.buttons = buttons;
    }

    @Override
    public ButtonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.e("TAG", "onCreateViewHolder:mDataBean----> "+buttons);
        // Row: full width and 40dp tall. The button inside is 36dp tall with a 36dp right margin,
        // 12sp black text and a placeholder label that onBindViewHolder replaces.
        layout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParanm = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DpUtil.dpToPx(context, 40));
        layout.setLayoutParams(layoutParanm);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = new Button(context);
        layout.addView(cancelButton);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DpUtil.dpToPx(context, 36));
        layoutParams1.setMargins(0, 0, DpUtil.dpToPx(context, 36), 0);
        cancelButton.setLayoutParams(layoutParams1);
        cancelButton.setTextSize(12);
        cancelButton.setTextColor(Color.BLACK);
        cancelButton.setText("取消");
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setOutlineProvider(new ButtonOutlineProvider(this));
        cancelButton.setClipToOutline(true);

        ButtonViewHolder viewHolder = new ButtonViewHolder(ButtonAdapter.this, layout);
        // 获取屏幕部分内容
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;
        // 获取父布局宽度
        int displayWidth = parent.getWidth();
        int displayHeight=parent.getHeight();
        int size=buttons.size();
        ViewGroup.LayoutParams cardViewLayoutParams = viewHolder.itemView.getLayoutParams();
        // Landscape splits the parent width across at most two buttons, portrait across all of
        // them. For example, a 900px parent with 3 buttons gives 900/2 = 450px rows in landscape
        // and 900/3 = 300px in portrait. On a square screen neither branch runs, and the row keeps
        // its MATCH_PARENT width.
        if(screenWidth>screenHeight){
            if (size>=2) {
                size = 2;
            }else if (size<2){
                size = size;
            }
            cardViewLayoutParams.width = displayWidth / size;
        }else if(screenWidth<screenHeight){
            cardViewLayoutParams.width = displayWidth / size;
        }
        // The holder's button is assigned after construction; onBindViewHolder relies on it being
        // set here.
        viewHolder.button = cancelButton;
        Log.e("TAG", "onCreateViewHolder:viewHolder.bt----> ");
        return viewHolder;
    }

    public void setListener(ButtonClickListener listener) {
        this.listener = listener;

    }

    @Override
    public void onBindViewHolder(ButtonViewHolder holder, int position) {
        ButtonBean mButton = buttons.get(position);
        type = mButton.getType();
        boolean highLight = mButton.isHighLight();
        holder.button.setText(mButton.getName());
        // Indexes are 1-based: the bean at position 0 is coloured only if its index is 1.
        // Otherwise the button keeps its default background.
        if (mButton.getIndex() == position + 1) {
            if (!highLight) {
                holder.button.setBackgroundColor(Color.parseColor("#A6A6A6"));
            } else  {
                holder.button.setBackgroundColor(Color.parseColor("#508ADA"));
            }
        }
        // Each bind attaches a new listener carrying this bean and position.
        holder.button.setOnClickListener(new ButtonItemClickListener(ButtonAdapter.this ,mButton,position));
    }

    @Override
    public int getItemCount() {
        return buttons.size();
    }

}

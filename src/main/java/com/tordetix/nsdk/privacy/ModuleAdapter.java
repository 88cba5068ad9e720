/*
 * Feeds the sideways-scrolling row of cards in PrivacyDialog. Each card is built in code as a
 * vertical LinearLayout with an icon, a name and a description, and its width is a share of the
 * parent's width chosen by screen orientation. Each bind fills the texts from a ModuleBean and
 * hands the bean's icon value to HttpClientUtil.downloadBitmap. The ModuleIconCallback for that
 * download puts the bitmap into the same card's holder.
 */
package com.tordetix.nsdk.privacy;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordetix.net.HttpClientUtil;

import java.util.List;

public class ModuleAdapter extends RecyclerView.Adapter<ModuleViewHolder> {
    Context context;
    private List<ModuleBean> modules;
    private LayoutInflater inflater;
    private LinearLayout layout;
    /**
     * Scratch references to the card being created; only meaningful during onCreateViewHolder,
     * because the next create call overwrites them.
     */
    private ImageView icon;
    private TextView nameView;
    private TextView contentView;

    public ModuleAdapter(Context context, List<ModuleBean> modules) {
        inflater = LayoutInflater.from(context);
        this.modules = modules;
        this.context = context;
    }

    @Override
    public ModuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Card: 90dp tall, with a 5dp right margin and right padding to separate neighbours.
        // Children are stacked vertically and centred on a light blue fill clipped to the
        // ModuleOutlineProvider outline.
        layout = new LinearLayout(context);
        layout.setId(320);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DpUtil.dpToPx(context, 90));
        layoutParams.setMargins(0, 0, DpUtil.dpToPx(context, 5), 0);
        layout.setLayoutParams(layoutParams);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(0, 0, DpUtil.dpToPx(context, 5), 0);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.parseColor("#D0E4FF"));
        layout.setOutlineProvider(new ModuleOutlineProvider(this));
        layout.setClipToOutline(true);


        icon = new ImageView(context);
        layout.addView(icon);
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        iconLayoutParams.gravity = Gravity.CENTER;
        icon.setLayoutParams(iconLayoutParams);

        nameView = new TextView(context);
        layout.addView(nameView);
        LinearLayout.LayoutParams nameLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        nameLayoutParams.gravity = Gravity.CENTER;
        nameView.setLayoutParams(nameLayoutParams);
        // Placeholder texts here and below; onBindViewHolder replaces both with the bean's name
        // and content.
        nameView.setText("电话");
        nameView.setTextSize(10);
        nameView.setTextColor(Color.parseColor("#080808"));


        contentView = new TextView(context);
        layout.addView(contentView);
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Leaves a 2dp gap between the name line and the description.
        contentLayoutParams.setMargins(0, DpUtil.dpToPx(context, 2), 0, 0);
        contentView.setGravity(Gravity.CENTER_HORIZONTAL);
        contentView.setLayoutParams(contentLayoutParams);
        contentView.setText("获取手机状态");
        contentView.setTextSize(10);
        contentView.setTextColor(Color.parseColor("#080808"));
        ModuleViewHolder moduleViewHolder = new ModuleViewHolder(ModuleAdapter.this, layout);
        // 获取屏幕部分内容
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;
        // 获取父布局宽度
        int displayWidth = parent.getWidth();
        int displayHeight=parent.getHeight();
        // Landscape fits at most five cards across the parent width, while portrait always divides
        // by three. For example, a 1000px parent with 7 modules gives 1000/5 = 200px cards in
        // landscape and 1000/3 = 333px (integer division) in portrait. On a square screen neither
        // branch runs, and the card keeps MATCH_PARENT width.
        int size = modules.size();
        // itemView's params are the LinearLayout.LayoutParams set on the card above, so changing
        // width edits them in place without another setLayoutParams.
        ViewGroup.LayoutParams cardViewLayoutParams = moduleViewHolder.itemView.getLayoutParams();
        if(screenWidth>screenHeight){
            if (size>=5) {
                size = 5;
            }else if (size<5){
                size = size;
            }
            cardViewLayoutParams.width = displayWidth / size;
        }else if(screenWidth<screenHeight){
            // 竖屏固定分三列
           size=3;
            cardViewLayoutParams.width = displayWidth / size;
        }
        // Copy the new views into the holder before the next create call overwrites the scratch
        // fields.
        moduleViewHolder.icon = icon;
        moduleViewHolder.nameView = nameView;
        moduleViewHolder.contentView = contentView;
        return moduleViewHolder;
    }

    @Override
    public void onBindViewHolder(ModuleViewHolder holder, int position) {
        ModuleBean module = modules.get(position);
        holder.nameView.setText(module.getName());
        holder.contentView.setText(module.getContent());
        //设置图片
        HttpClientUtil.downloadBitmap(module.getIcon(), new ModuleIconCallback(ModuleAdapter.this ,holder));
    }

    @Override
    public int getItemCount() {
        return modules.size();
    }

}

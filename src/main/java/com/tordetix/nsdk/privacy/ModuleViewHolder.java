/*
 * Card holder for ModuleAdapter. The three view fields start null, are filled by
 * onCreateViewHolder right after construction, and are then read by onBindViewHolder and
 * ModuleIconCallback.
 */
package com.tordetix.nsdk.privacy;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ModuleViewHolder extends RecyclerView.ViewHolder {
    final ModuleAdapter adapter;
    ImageView icon;
    TextView nameView;
    TextView contentView;

    public ModuleViewHolder(ModuleAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}

/*
 * Row holder for ButtonAdapter; button stays null after construction until onCreateViewHolder
 * assigns the row's Button.
 */
package com.tordetix.nsdk.privacy;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

public class ButtonViewHolder extends RecyclerView.ViewHolder {
    final ButtonAdapter adapter;
    Button button;

    public ButtonViewHolder(ButtonAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}

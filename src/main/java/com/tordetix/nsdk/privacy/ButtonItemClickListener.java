/*
 * Click handler for one button row. It forwards the row position and the bean's type as a string
 * (1 becomes "1") to the adapter's listener, which setListener must have set before any tap.
 */
package com.tordetix.nsdk.privacy;

import android.view.View;

class ButtonItemClickListener implements View.OnClickListener {
    final ButtonAdapter adapter;
    final ButtonBean button;
    final int position;

    ButtonItemClickListener(ButtonAdapter adapter, ButtonBean button, int position) {
        this.adapter = adapter;
        this.button = button;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int type=button.getType();
        adapter.listener.onButtonClick(position, String.valueOf(type));
    }
}

// Stand-in for the Facebook SDK's login screen (com.facebook.FacebookActivity): no Facebook app here.
// Its Continue button signs this device's user in for the permissions asked for; back cancels.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class FacebookActivity extends Activity {
    public static final String EXTRA_USER_ID = "fb_user_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button button = new Button(this);
        button.setText("Continue");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtras(getIntent()));
                finish();
            }
        });
        setContentView(button);
    }
}

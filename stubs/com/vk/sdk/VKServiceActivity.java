// Stand-in for the old VK SDK's sign-in screen (com.vk.sdk.VKServiceActivity): its Allow button signs
// this device's user in, with a new token and secret for the scopes it was asked for; back or no scopes
// cancels.
package com.vk.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.util.UUID;

public class VKServiceActivity extends Activity {
    static final String EXTRA_SCOPES = "vk_scopes";
    static final String EXTRA_TOKEN = "vk_access_token";
    static final String EXTRA_SECRET = "vk_secret";
    static final String EXTRA_USER_ID = "vk_user_id";
    /**
     * Made up, one per process, where the real sign-in returns the account's id.
     */
    private static final String USER_ID = String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits() % 1000000000L));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] scopes = getIntent().getStringArrayExtra(EXTRA_SCOPES);
        if (scopes == null || scopes.length == 0) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        final Intent result = new Intent();
        // Random, not issued by VK's servers as a real token is.
        result.putExtra(EXTRA_TOKEN, UUID.randomUUID().toString().replace("-", ""));
        result.putExtra(EXTRA_SECRET, UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        result.putExtra(EXTRA_USER_ID, USER_ID);
        Button allow = new Button(this);
        allow.setText("Allow");
        allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, result);
                finish();
            }
        });
        setContentView(allow);
    }
}

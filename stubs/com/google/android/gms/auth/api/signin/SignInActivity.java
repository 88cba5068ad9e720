// Stand-in for Google's sign-in screen: shows this device's account; Continue signs the user in, back
// cancels. The account (id made once per process) gets an id token for the server client id asked for;
// without one the sign-in fails at once with status 10 (developer error), as Google does.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.util.UUID;

public class SignInActivity extends Activity {
    static final String EXTRA_CLIENT_ID = "client_id";
    static final String EXTRA_EMAIL = "request_email";
    static final String EXTRA_ACCOUNT_ID = "account_id";
    static final String EXTRA_ACCOUNT_EMAIL = "account_email";
    static final String EXTRA_ID_TOKEN = "id_token";
    static final String EXTRA_STATUS = "status";
    static final String EXTRA_MESSAGE = "message";
    private static final String ACCOUNT_ID = String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits() % 1000000000000000000L));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String clientId = getIntent().getStringExtra(EXTRA_CLIENT_ID);
        final Intent result = new Intent();
        // Sign-in without a server client id fails here, whereas Google Sign-In options that never
        // call requestIdToken still sign the user in, only with no id token.
        if (clientId == null || clientId.isEmpty()) {
            result.putExtra(EXTRA_STATUS, 10).putExtra(EXTRA_MESSAGE, "no server client id");
            setResult(RESULT_OK, result);
            finish();
            return;
        }
        String email = "player" + ACCOUNT_ID.substring(0, 6) + "@gmail.com";
        result.putExtra(EXTRA_ACCOUNT_ID, ACCOUNT_ID)
                .putExtra(EXTRA_ID_TOKEN, clientId + "." + ACCOUNT_ID + "." + UUID.randomUUID().toString().replace("-", ""));
        if (getIntent().getBooleanExtra(EXTRA_EMAIL, false)) {
            result.putExtra(EXTRA_ACCOUNT_EMAIL, email);
        }
        setTitle(email);
        Button account = new Button(this);
        account.setText("Continue");
        account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, result);
                finish();
            }
        });
        setContentView(account);
    }
}

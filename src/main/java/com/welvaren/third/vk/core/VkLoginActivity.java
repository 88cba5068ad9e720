/*
 * Finishes inside onCreate without showing anything and returns its outcome through setResult, so
 * the starting screen receives it in onActivityResult.
 */
package com.welvaren.third.vk.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * VK ID sign-in screen for VkLoginImplV2, started with the PKCE extras vkCodeChallengeMethod and
 * vkCodeChallenge. This build carries no VK ID library, so it answers with an error (vkErrorMsg);
 * without a code challenge it cancels.
 */
public class VkLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the challenge extra is checked. A missing one gives RESULT_CANCELED with no data,
        // and any value gives RESULT_FIRST_USER with an error message.
        if (getIntent().getStringExtra("vkCodeChallenge") == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_FIRST_USER, new Intent().putExtra("vkErrorMsg", "VK ID is not available"));
        }
        // Finishing right after setResult delivers the result at once.
        finish();
    }
}

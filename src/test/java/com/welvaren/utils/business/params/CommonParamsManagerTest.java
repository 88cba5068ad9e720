/*
 * Checks that TokenHelper.resolveToken returns the access token stored in the CommonParamsManager
 * singleton when the uid matches the stored one, and otherwise keeps the token it was given.
 */
package com.welvaren.utils.business.params;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.welvaren.third.pay.TokenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The uid and token that pay stores are what the pay retry reads back through TokenHelper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonParamsManagerTest {

    @Test
    public void storedTokenReplacesAStaleOneForTheSameUser() {
        CommonParamsManager params = CommonParamsManager.getInstance();
        params.setUid("10086");
        params.setAccessToken("token-new");

        assertEquals("token-new", TokenHelper.resolveToken("10086", "token-old"));
        // Uid 20000 doesn't match the stored 10086, so the passed token-old comes back unchanged.
        assertEquals("token-old", TokenHelper.resolveToken("20000", "token-old"));
        assertEquals("token-new", TokenHelper.resolveToken("10086", "token-new"));
    }
}

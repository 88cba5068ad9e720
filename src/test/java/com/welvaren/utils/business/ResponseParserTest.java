/*
 * Checks ResponseParser.parse against the reply envelope. A status of 1, as a number or a string,
 * hands the data field to onSuccess typed as the callback expects. Status 0 hands the msg and the
 * whole reply to onFailed, and text that is not JSON goes to onException. Seen keeps whatever each
 * branch received for the assertions.
 */
package com.welvaren.utils.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The reply envelope the login, mail and pay requests rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponseParserTest {

    /** Records which branch ran and with what. */
    static class Seen<T> implements ResponseParser.ParseCallback<T> {
        T data;
        String msg;
        JSONObject failed;
        Exception error;

        @Override
        public void onSuccess(T data) {
            this.data = data;
        }

        @Override
        public void onFailed(String msg, JSONObject data) {
            this.msg = msg;
            this.failed = data;
        }

        @Override
        public void onException(Exception e) {
            this.error = e;
        }
    }

    @Test
    public void successHandsOnDataAndFailureTheWholeReply() throws Exception {
        Seen<JSONObject> login = new Seen<>();
        ResponseParser.parse("{\"status\":1,\"data\":{\"suid\":\"9\"}}", login);
        assertEquals("9", login.data.getString("suid"));

        Seen<String> mail = new Seen<>();
        // A status given as the string 1 also counts as success, and a string data field arrives
        // as a String.
        ResponseParser.parse("{\"status\":\"1\",\"data\":\"yes\"}", mail);
        assertEquals("yes", mail.data);

        Seen<JSONObject> refused = new Seen<>();
        // The whole reply, not a data field, reaches onFailed, so extras such as code and
        // oauth_token stay readable; getErrorCode reads the code field from it.
        ResponseParser.parse("{\"status\":0,\"code\":\"206\",\"msg\":\"bound\",\"oauth_token\":\"t\"}", refused);
        assertEquals("bound", refused.msg);
        assertEquals("206", ResponseParser.getErrorCode(refused.failed));
        assertEquals("t", refused.failed.getString("oauth_token"));

        Seen<JSONObject> html = new Seen<>();
        ResponseParser.parse("<html>gateway</html>", html);
        assertNotNull(html.error);

        Seen<Object> xsolla = new Seen<>();
        // With the key arrays, success hands over a ResponseParser.ParsedResult instead of the raw
        // data, hence Seen<Object> and the cast; billing_no, named in the first array, is then
        // readable through getString.
        ResponseParser.parse("{\"status\":1,\"data\":{\"url\":\"https://pay/x\",\"billing_no\":\"B1\"}}", xsolla,
                new String[]{"billing_no"}, new String[0]);
        ResponseParser.ParsedResult result = (ResponseParser.ParsedResult) xsolla.data;
        assertEquals("https://pay/x", result.getUrl());
        assertEquals("B1", result.getString("billing_no", ""));
        // A null reply is expected to give an empty, non-null error code.
        assertTrue(ResponseParser.getErrorCode(null).isEmpty());
    }
}

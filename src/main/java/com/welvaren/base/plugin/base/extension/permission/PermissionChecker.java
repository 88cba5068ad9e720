/*
 * Splits a comma-separated "permissions" parameter into names and passes them to
 * PermissionHelper.request. It then answers the listener with the code and message that request
 * produced. Empty or null input gives an empty list, which PermissionHelper answers with 0 at
 * once.
 */
package com.welvaren.base.plugin.base.extension.permission;

import android.content.Context;

import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks (and asks for) the dangerous permissions named in "permissions" (comma-separated):
 * 0 when all are held, else 1; the answer carries the names asked for under "permissions".
 */
public class PermissionChecker {

    public static void checkPermissions(Context context, SsjjHaiWaiParams params, final SsjjHaiWaiListener listener) {
        // The raw string is kept so the answer echoes it exactly as given, or null when absent.
        final String names = params == null ? null : params.get("permissions");
        List<String> permissions = new ArrayList<>();
        if (names != null) {
            // Blank pieces are dropped and the rest trimmed: " a, ,b" gives [a, b].
            for (String name : names.split(",")) {
                if (name.trim().length() > 0) {
                    permissions.add(name.trim());
                }
            }
        }
        PermissionHelper.request(context, params == null ? null : params.get("explainMsg"), permissions, new SsjjHaiWaiListener() {
            @Override
            public void onCallback(int code, String msg, SsjjHaiWaiParams result) {
                // The helper's result params are not used; the answer always carries a fresh
                // params object.
                if (listener != null) {
                    SsjjHaiWaiParams answer = new SsjjHaiWaiParams();
                    answer.add("permissions", names);
                    listener.onCallback(code, msg, answer);
                }
            }
        });
    }
}

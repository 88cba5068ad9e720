/*
 * Holds the result codes the game sees and the mapping from the core's codes that FNSDK applies to
 * every callback.
 */
package com.lanvelor.fnsdk.lib.sdk;

public class FNCode {
    public static final int SUCC = 1;
    public static final int FAIL = -1;
    public static final int CANCEL = -2;

    public static boolean isSucc(int code) {
        return code == SUCC;
    }

    /** The core's codes (0 ok, 1 fail, 2 cancel) as FNSDK gives them; other codes pass unchanged. */
    static int fromCore(int coreCode) {
        switch (coreCode) {
            case 0:
                return SUCC;
            case 1:
                return FAIL;
            case 2:
                return CANCEL;
            default:
                // Any other core code passes through as it is; for example, 3 reaches the game as
                // 3.
                return coreCode;
        }
    }
}

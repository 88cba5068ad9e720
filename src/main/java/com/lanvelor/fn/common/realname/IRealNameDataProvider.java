/*
 * Single entry point through which RealNameCore fetches real-name data by action name; answers
 * come back through IRealResultCallback.
 */
package com.lanvelor.fn.common.realname;

import java.util.Map;

/**
 * Fetches real-name data for RealNameCore. Actions: login_init, check_charge,
 * authentication_examine, authentication, rn_is_show_kefu, rn_show_kefu. params and callback may
 * be null.
 */
public interface IRealNameDataProvider {
    void getData(String action, Map<String, String> params, IRealResultCallback callback);
}

/*
 * Validates user names: a name is rejected when it is null or empty, or when it contains any
 * whitespace character.
 */
package com.welvaren.utils.common;

import com.welvaren.utils.Ut;

public class StringUtils {

    /**
     * 用户名为空或含空白字符时无效
     */
    public static boolean isInvalidUserName(String userName) {
        return Ut.isStringEmpty(userName) || !userName.equals(userName.replaceAll("\\s", ""));
    }
}

package com.welvaren.third.pay;

import com.welvaren.utils.Ut;

/**
 * Token 编码工具类
 *
 * 将 Token 做 base64 + 随机字符前缀编码。
 */
public class TokenEncoder {

    /**
     * 对 Token 进行编码
     *
     * @param token 原始 Token
     * @return 编码后的 Token 字符串，输入为空或编码失败时返回 ""
     */
    public static String encodeToken(String token) {
        if (Ut.isStringEmpty(token)) {
            return "";
        }
        // Three random characters are appended before encoding and three more are prepended after.
        // A decoder must strip 3 leading characters, decode, then drop 3 trailing ones.
        String token64 = Ut.encodeBase64ToString(token + Ut.getRandomCharAndNum(3));
        if (Ut.isStringEmpty(token64)) {
            return "";
        }
        return Ut.getRandomCharAndNum(3) + token64;
    }
}

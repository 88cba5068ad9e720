/*
 * encode hands the value to TokenEncoder. decode reverses the layout: it drops the first three
 * characters, Base64-decodes the rest and cuts three characters off the end of the result.
 */
package com.welvaren.base.plugin.base.utils;

import com.welvaren.third.pay.TokenEncoder;
import com.welvaren.utils.Ut;

/**
 * Encodes account names, passwords and card numbers for the wire the way the pay token is
 * encoded (three random characters, then Base64 of the value with three random characters
 * appended), and decodes values the server sends in that form.
 */
public class CredentialEncoder {

    public static String encode(String value) {
        return TokenEncoder.encodeToken(value);
    }

    public static String decode(String value) {
        // With three characters or fewer there is nothing left to decode, so the result is "".
        if (Ut.isStringEmpty(value) || value.length() <= 3) {
            return "";
        }
        String plain = Ut.decodeBase64ToString(value.substring(3));
        // A failed decode, or decoded text shorter than three characters, gives "". Exactly three
        // characters also gives "" after the cut.
        if (Ut.isStringEmpty(plain) || plain.length() < 3) {
            return "";
        }
        return plain.substring(0, plain.length() - 3);
    }
}

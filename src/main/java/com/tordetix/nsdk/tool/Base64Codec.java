package com.tordetix.nsdk.tool;

/**
 * Decodes standard Base64 (A-Z, a-z, 0-9, '+', '/', '=' padding). Every malformed input yields
 * null rather than an exception.
 */
public final class Base64Codec {

    /**
     * This array is a lookup table that translates 6-bit positive integer index values into their
     * "Base64 Alphabet" equivalents.
     */
    private static final char encodeTable[] = new char[64];

    /** This array is a lookup table that translates Unicode characters drawn from the "Base64 Alphabet" into their 6-bit positive integer equivalents.  Characters that are not in
     * the Base64 alphabet but fall within the bounds of the array are translated to -1.
     */
    private static final byte decodeTable[] = new byte[128];

    static {
        // Build decode table
        // 'A' - 'Z' = 0 - 25
        int i = 0;
        // Every slot starts at -1 so any char below 128 that is not in the alphabet is rejected by
        // isValidBase64Char.
        for (i = 0; i < 128; i++)
            decodeTable[i] = -1;
        for (i = 'Z'; i >= 'A'; i--) {
            // For example 'C' maps to 2.
            decodeTable[i] = (byte) (i - 'A');
        }
        int offset = 26;
        // 'a' - 'z' = 26 - 51
        for (i = 'z'; i >= 'a'; i--) {
            // For example 'c' maps to 26 + 2 = 28.
            decodeTable[i] = (byte) (offset + i - 'a');
        }
        // '0' - '9' = 52 - 61
        offset = 52;
        for (i = '9'; i >= '0'; i--) {
            // For example '7' maps to 52 + 7 = 59.
            decodeTable[i] = (byte) (offset + i - '0');
        }
        // '+' = 62
        decodeTable['+'] = 62;
        // '/' = 63
        decodeTable['/'] = 63;

        // Build Base64 translation table
        // 0 - 25 = 'A' - 'Z'
        for (i = 0; i <= 25; i++)
            encodeTable[i] = (char) ('A' + i);
        // 26 - 51 = 'a' - 'z'
        offset = 26;
        // The encode table is the exact inverse of the decode table, so each index maps back to
        // the char it came from.
        for (i = 0; i <= 25; i++)
            encodeTable[offset + i] = (char) ('a' + i);
        // 52 - 61 = '0' - '9'
        offset = 52;
        for (i = 0; i <= 9; i++)
            encodeTable[offset + i] = (char) ('0' + i);
        // 62 = '+'
        encodeTable[62] = '+';
        // 63 = '/'
        encodeTable[63] = '/';
    }

    /**
     * Removes all whitespace characters from the specified character array. This method modifies its argument in place and returns the number of remaining characters.
     */
    private static int removeWhitespace(char[] data) {
        // A null array counts as zero characters.
        if (data == null)
            return 0;

        // count characters that's not whitespace
        int newSize = 0;
        int len = data.length;
        // Compacts in place: kept chars shift left over removed ones, and anything past newSize is
        // stale.
        for (int i = 0; i < len; i++) {
            if (!isWhitespace(data[i]))
                data[newSize++] = data[i];
        }
        return newSize;
    }

    private static boolean isWhitespace(char c) {
        // Only these four are stripped; other whitespace such as form feed is treated as an
        // invalid char.
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

    private static boolean isValidBase64Char(char charCode) {
        // Chars at 128 or above would overflow the 128-entry table, so they are rejected before
        // indexing.
        if (charCode < decodeTable.length) {
            if ((-1 != decodeTable[charCode]))
                return true;
        }
        return false;
    }

    public static byte[] decode(String s) {
        if (s == null) {
            return null;
        }
        // toCharArray gives a copy, so the in-place whitespace removal leaves the caller's string
        // untouched.
        char[] base64Data = s.toCharArray();

        // remove all whitespace
        int len = removeWhitespace(base64Data);

        // input must consist of whole quadruples
        if (len % 4 != 0) {
            return null;
        }
        // For example 8 significant chars give 2 quadruples and at most 6 output bytes.
        int numberQuadruple = (len / 4);
        if (numberQuadruple == 0) {
            // Empty or all-whitespace input decodes to an empty array, not null.
            return new byte[0];
        }
        // Sized for the no-padding case; padded input is copied into a shorter array below.
        byte decodedData[] = new byte[3 * numberQuadruple];
        int i = 0;
        int dataIndex = 0;
        int decodedIndex = 0;

        // every quadruple except the last one carries no padding
        for (i = 0; i < numberQuadruple - 1; i++) {
            int char1 = base64Data[dataIndex++];
            int char2 = base64Data[dataIndex++];
            int char3 = base64Data[dataIndex++];
            int char4 = base64Data[dataIndex++];
            // Padding is not valid here, so '=' in any quadruple before the last one makes the
            // decode fail.
            if (!isValidBase64Char((char) char1) || !isValidBase64Char((char) char2) || !isValidBase64Char((char) char3) || !isValidBase64Char((char) char4)) {
                return null;
            }
            byte b1 = decodeTable[char1];
            byte b2 = decodeTable[char2];
            byte b3 = decodeTable[char3];
            byte b4 = decodeTable[char4];
            // The decode table holds only 0..63, so b2 >> 4 never sign-extends.
            decodedData[decodedIndex++] = (byte) ((b1 << 2) | (b2 >> 4));// 6 bits of b1 and high 2 bits of b2
            decodedData[decodedIndex++] = (byte) (((b2 & 0x0f) << 4) | ((b3 >> 2) & 0x0f));// low 4 bits of b2 and high 4 bits of b3
            decodedData[decodedIndex++] = (byte) ((b3 << 6) | b4);// low 2 bits of b3 and 6 bits of b4
        }
        // The last quadruple is handled apart because it alone may end in one or two '='.
        int char1 = base64Data[dataIndex++];
        int char2 = base64Data[dataIndex++];
        if (!isValidBase64Char((char) char1) || !isValidBase64Char((char) char2)) {
            return null;
        }
        byte b1 = decodeTable[char1];
        byte b2 = decodeTable[char2];
        int char3 = base64Data[dataIndex++];
        int char4 = base64Data[dataIndex++];
        if (!isValidBase64Char((char) char3) || !isValidBase64Char((char) char4)) {
            // "xx==" carries a single byte: 6 bits from b1 and 2 from b2.
            if (isPadding((char) char3) && isPadding((char) char4)) {//last two is '='
                // Leftover low bits of b2 must be zero; otherwise the input is non-canonical and
                // rejected.
                if ((b2 & 0x0f) != 0)//last 4bit is not 0
                 {
                    return null;
                }
                // i equals numberQuadruple - 1 here, so i * 3 bytes come from the full quadruples
                // before it.
                byte tmp[] = new byte[i * 3 + 1];
                System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                tmp[decodedIndex] = (byte) ((b1 << 2) | (b2 >> 4));// 6 bits of b1 and high 2 bits of b2
                return tmp;
            } else if (!isPadding((char) char3) && isPadding((char) char4)) {
                byte b3 = decodeTable[char3];
                if ((b3 & 0x03) != 0)//last 2bit not 0
                 {
                    return null;
                }
                byte tmp[] = new byte[i * 3 + 2];
                System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                tmp[decodedIndex++] = (byte) ((b1 << 2) | (b2 >> 4));// 6 bits of b1 and high 2 bits of b2
                tmp[decodedIndex] = (byte) (((b2 & 0x0f) << 4) | ((b3 >> 2) & 0x0f));// low 4 bits of b2 and high 4 bits of b3
                return tmp;
            } else {
                // '=' followed by a data char, or any other invalid char, is rejected.
                return null;
            }
        } else { //No PAD e.g 3cQl
            byte b3 = decodeTable[char3];
            byte b4 = decodeTable[char4];
            decodedData[decodedIndex++] = (byte) ((b1 << 2) | (b2 >> 4));// 6 bits of b1 and high 2 bits of b2
            decodedData[decodedIndex++] = (byte) (((b2 & 0x0f) << 4) | ((b3 >> 2) & 0x0f));// low 4 bits of b2 and high 4 bits of b3
            decodedData[decodedIndex] = (byte) (b4 | (b3 << 6));
        }
        return decodedData;
    }

    private static boolean isPadding(char octect) {
        return (octect == '=');
    }
}

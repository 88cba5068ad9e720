package com.welvaren.utils.http.io;

import java.nio.charset.Charset;

final class ByteUtils {
    public static final Charset UTF8 = Charset.forName("UTF-8");

    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        // Rejects a negative offset or count in one test, since OR-ing two longs is negative when
        // either is; the subtraction form avoids overflow of offset + byteCount. Example: size=10,
        // offset=4, byteCount=7 fails because 10 - 4 < 7.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(
                    String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
        }
    }

    /**
     * Returns the endianness-reversed value of {@code s}.
     * <p>
     * <p>If the bytes in {@code s} are numbered 1 and 2, from low to high order,
     * the bytes in the reversed value are ordered 2 and 1, from low to high
     * order.
     */
    public static short reverseBytes(short s) {
        // Masking first keeps sign extension from filling the high bits, so 0x12AB becomes 0xAB12
        // rather than a negative mix.
        int i = s & 0xffff;
        return (short) (((i & 0x00ff) << 8) |
                ((i & 0xff00) >>> 8));
    }

    /**
     * Returns the endianness-reversed value of {@code i}.
     * <p>
     * <p>If the bytes in {@code i} are numbered 1 through 4, from low to high
     * order, the bytes in the reversed value are ordered 4, 3, 2 and 1, from
     * low to high order.
     */
    public static int reverseBytes(int i) {
        return ((i & 0x000000ff) << 24) |
                ((i & 0xff000000) >>> 24) |
                ((i & 0x0000ff00) << 8) |
                ((i & 0x00ff0000) >>> 8);
    }

    /**
     * Throws any checked exception without declaring it; the Error type argument only satisfies
     * the compiler, and the real exception class reaches the caller unchanged.
     */
    public static void sneakyRethrow(Throwable t) {
        ByteUtils.<Error>throwUnchecked(t);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void throwUnchecked(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * No bounds check here: callers must already have validated both ranges, and a byteCount of
     * zero returns true.
     */
    public static boolean rangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
        for (int i = 0; i < byteCount; i++) {
            if (a[i + aOffset] != b[i + bOffset]) {
                return false;
            }
        }
        return true;
    }
}

package com.ironsource.adqualitysdk.sdk.internal;

import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.vungle.ads.internal.network.VungleApiClient;

public abstract class StringDecoder extends SdkProbe {
    private static int lastState = 0;
    private static int nextState = 1;
    private static char separator = '\u0003';
    private static char[] alphabet = {};

    @Override
    public final String getTitle() {
        int next = nextState + 11;
        lastState = next % 128;
        String text;
        if (next % 2 == 0) {
            text = decodeText("", 6 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                    (byte) (18 - TextUtils.indexOf("", '0', 0, 0)));
        } else {
            text = decodeText("", 38 - (ViewConfiguration.getKeyRepeatTimeout() + 36),
                    (byte) (TextUtils.indexOf("", 'H', 1, 1) + 122));
        }
        return text.intern();
    }

    // Decodes character pairs against a square grid of width separator
    private static String decodeText(String a, int b, byte c) {
        char[] a2 = (a != null ? a.toCharArray() : null);
        String result;
        synchronized (DecodeState2.lock) {
            char[] grid = alphabet;
            char width = separator;
            char[] d = new char[b];
            if (b % 2 != 0) {
                b--;
                d[b] = (char) (a2[b] - c);
            }
            if (b > 1) {
                DecodeState2.index = 0;
                while (DecodeState2.index < b) {
                    DecodeState2.pairA = a2[DecodeState2.index];
                    DecodeState2.pairB = a2[DecodeState2.index + 1];
                    if (DecodeState2.pairA == DecodeState2.pairB) {
                        d[DecodeState2.index] = (char) (DecodeState2.pairA - c);
                        d[DecodeState2.index + 1] = (char) (DecodeState2.pairB - c);
                    } else {
                        DecodeState2.rowA = DecodeState2.pairA / width;
                        DecodeState2.colA = DecodeState2.pairA % width;
                        DecodeState2.rowB = DecodeState2.pairB / width;
                        DecodeState2.colB = DecodeState2.pairB % width;
                        if (DecodeState2.colA == DecodeState2.colB) {
                            DecodeState2.rowA = (DecodeState2.rowA + width - 1) % width;
                            DecodeState2.rowB = (DecodeState2.rowB + width - 1) % width;
                            int b2 = DecodeState2.rowA * width + DecodeState2.colA;
                            int c2 = DecodeState2.rowB * width + DecodeState2.colB;
                            d[DecodeState2.index] = grid[b2];
                            d[DecodeState2.index + 1] = grid[c2];
                        } else if (DecodeState2.rowA == DecodeState2.rowB) {
                            DecodeState2.colA = (DecodeState2.colA + width - 1) % width;
                            DecodeState2.colB = (DecodeState2.colB + width - 1) % width;
                            int b2 = DecodeState2.rowA * width + DecodeState2.colA;
                            int c2 = DecodeState2.rowB * width + DecodeState2.colB;
                            d[DecodeState2.index] = grid[b2];
                            d[DecodeState2.index + 1] = grid[c2];
                        } else {
                            int b2 = DecodeState2.rowA * width + DecodeState2.colB;
                            int c2 = DecodeState2.rowB * width + DecodeState2.colA;
                            d[DecodeState2.index] = grid[b2];
                            d[DecodeState2.index + 1] = grid[c2];
                        }
                    }
                    DecodeState2.index += 2;
                }
            }
            result = new String(d);
        }
        return result;
    }

    public static final class VungleAdapter extends StringDecoder {
        private static int lastState2 = 0;
        private static int nextState2 = 1;
        private static char separator2 = '\u0005';
        private static char[] alphabet2 = {};

        @Override
        public final String getDescription() {
            int next = nextState2 + 65;
            lastState2 = next % 128;
            String text;
            if (next % 2 == 0) {
                text = decodeText2("", TextUtils.lastIndexOf("", '0', 0) + 48,
                        (byte) (64 - MotionEvent.axisFromString("")));
            } else {
                text = decodeText2("", TextUtils.lastIndexOf("", ';', 1) * 98,
                        (byte) (61 >>> MotionEvent.axisFromString("")));
            }
            String result = text.intern();
            int after = nextState2 + 9;
            lastState2 = after % 128;
            if (after % 2 != 0) {
                // Deliberately fails with a NullPointerException
                ((VungleAdapter) null).superHashCode();
                throw null;
            }
            return result;
        }

        @Override
        public final Class getTargetClass() {
            int next = lastState2 + 37;
            nextState2 = next % 128;
            if (next % 2 == 0) {
                // Deliberately throws an ArithmeticException
                int crash = 93 / 0;
            }
            return VungleApiClient.class;
        }

        @Override
        public final BridgeBase getConfig() {
            ClassNameConfig config = new ClassNameConfig(getTitle());
            int next = nextState2 + 49;
            lastState2 = next % 128;
            if (next % 2 != 0) {
                // Deliberately fails with a NullPointerException
                ((VungleAdapter) null).superHashCode();
                throw null;
            }
            return config;
        }

        // Decodes character pairs against a square grid of width separator2
        private static String decodeText2(String a, int b, byte c) {
            char[] a2 = (a != null ? a.toCharArray() : null);
            String result;
            synchronized (DecodeState2.lock) {
                char[] grid = alphabet2;
                char width = separator2;
                char[] d = new char[b];
                if (b % 2 != 0) {
                    b--;
                    d[b] = (char) (a2[b] - c);
                }
                if (b > 1) {
                    DecodeState2.index = 0;
                    while (DecodeState2.index < b) {
                        DecodeState2.pairA = a2[DecodeState2.index];
                        DecodeState2.pairB = a2[DecodeState2.index + 1];
                        if (DecodeState2.pairA == DecodeState2.pairB) {
                            d[DecodeState2.index] = (char) (DecodeState2.pairA - c);
                            d[DecodeState2.index + 1] = (char) (DecodeState2.pairB - c);
                        } else {
                            DecodeState2.rowA = DecodeState2.pairA / width;
                            DecodeState2.colA = DecodeState2.pairA % width;
                            DecodeState2.rowB = DecodeState2.pairB / width;
                            DecodeState2.colB = DecodeState2.pairB % width;
                            if (DecodeState2.colA == DecodeState2.colB) {
                                DecodeState2.rowA = (DecodeState2.rowA + width - 1) % width;
                                DecodeState2.rowB = (DecodeState2.rowB + width - 1) % width;
                                int b2 = DecodeState2.rowA * width + DecodeState2.colA;
                                int c2 = DecodeState2.rowB * width + DecodeState2.colB;
                                d[DecodeState2.index] = grid[b2];
                                d[DecodeState2.index + 1] = grid[c2];
                            } else if (DecodeState2.rowA == DecodeState2.rowB) {
                                DecodeState2.colA = (DecodeState2.colA + width - 1) % width;
                                DecodeState2.colB = (DecodeState2.colB + width - 1) % width;
                                int b2 = DecodeState2.rowA * width + DecodeState2.colA;
                                int c2 = DecodeState2.rowB * width + DecodeState2.colB;
                                d[DecodeState2.index] = grid[b2];
                                d[DecodeState2.index + 1] = grid[c2];
                            } else {
                                int b2 = DecodeState2.rowA * width + DecodeState2.colB;
                                int c2 = DecodeState2.rowB * width + DecodeState2.colA;
                                d[DecodeState2.index] = grid[b2];
                                d[DecodeState2.index + 1] = grid[c2];
                            }
                        }
                        DecodeState2.index += 2;
                    }
                }
                result = new String(d);
            }
            return result;
        }

        private int superHashCode() {
            return super.hashCode();
        }
    }

    public static final class VungleWarrenAdapter extends StringDecoder {
        private static int lastState3 = 0;
        private static int nextState3 = 1;
        private static char keyA = '\u0a79';
        private static char keyB = '\ua6ee';
        private static char keyC = '\ud059';
        private static char keyD = '\u2312';

        @Override
        public final String getDescription() {
            int next = nextState3 + 9;
            lastState3 = next % 128;
            String a2 = decodeCipher("", (ViewConfiguration.getScrollBarSize() >> 8) + 33).intern();
            int after = lastState3 + 77;
            nextState3 = after % 128;
            if (after % 2 == 0) {
                // Deliberately throws an ArithmeticException
                int crash = 98 / 0;
                return a2;
            }
            return a2;
        }

        @Override
        public final Class getTargetClass() {
            int next = nextState3 + 15;
            lastState3 = next % 128;
            if (next % 2 != 0) {
                // Deliberately fails with a NullPointerException
                ((VungleWarrenAdapter) null).superHashCode();
                throw null;
            }
            return com.vungle.warren.VungleApiClient.class;
        }

        @Override
        public final BridgeBase getConfig() {
            UrlConfig config = new UrlConfig(decodeCipher("", AndroidCharacter.getMirror('0') - 42).intern());
            int next = nextState3 + 19;
            lastState3 = next % 128;
            return config;
        }

        // TEA-style decryption of 16-bit character pairs
        private static String decodeCipher(String a, int b) {
            char[] a2 = (a != null ? a.toCharArray() : null);
            String result;
            synchronized (ByteCipherState.lock) {
                char[] c = new char[a2.length];
                ByteCipherState.index = 0;
                char[] u = new char[2];
                while (ByteCipherState.index < a2.length) {
                    u[0] = a2[ByteCipherState.index];
                    u[1] = a2[ByteCipherState.index + 1];
                    int sum = 58224;
                    for (int i = 0; i < 16; i++) {
                        u[1] -= (u[0] + sum) ^ ((u[0] << 4) + keyA) ^ ((u[0] >>> 5) + keyC);
                        u[0] -= (u[1] + sum) ^ ((u[1] << 4) + keyD) ^ ((u[1] >>> 5) + keyB);
                        sum -= 40503;
                    }
                    c[ByteCipherState.index] = u[0];
                    c[ByteCipherState.index + 1] = u[1];
                    ByteCipherState.index += 2;
                }
                result = new String(c, 0, b);
            }
            return result;
        }

        private int superHashCode() {
            return super.hashCode();
        }
    }
}

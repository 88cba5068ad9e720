package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.List;

public class RequestBuilder {

    private int mode;
    private TargetMatcher registry;
    private PendingCall.RendererBuilder builder;
    private List<String> keys;

    public final PendingCall build(RenderRequest request) {
        return builder.build(request, keys, mode);
    }

    public final TargetMatcher getRegistry() {
        return registry;
    }

    public static final class Dispatcher extends ArgumentReader implements Invocable {
        private static long maskLong = 0L;
        private static int maskInt = 0;
        private static char maskChar = '\u24b2';
        private static char[] encodedChars = {};
        private static long charMultiplier = -444198717316242880L;
        private RequestBuilder session = new RequestBuilder();
        private TargetMatcher.Builder registrar;

        public Dispatcher(List<String> keys, int mode) {
            this.session.builder = new PendingCall.RendererBuilder();
            this.session.keys = keys;
            this.session.mode = mode;
            this.registrar = new TargetMatcher.Builder();
        }

        private RequestBuilder finish() {
            this.session.registry = this.registrar.build();
            return this.session;
        }

        @Override
        public final Object invoke(String methodName, List<Object> args, CallContext context) {
            // Dispatch on the hash first, then confirm against the decoded method name
            switch (methodName.hashCode()) {
                case -1930334554: {
                    int start = 45 - TextUtils.indexOf("", '0', 0, 0);
                    long threadTime = SystemClock.currentThreadTimeMillis();
                    if (methodName.equals(decryptChars(start,
                            (char) (19449 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1)),
                            15 - View.resolveSizeAndState(0, 0, 0)).intern())) {
                        this.session.builder.setSmooth(getArg(args, 0, Boolean.class));
                        return this;
                    }
                    break;
                }
                case -1826216039: {
                    float length = PointF.length(0.0F, 0.0F);
                    if (methodName.equals(decryptString("",
                            (char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1), "\u0000\u0000\u0000\u0000",
                            View.MeasureSpec.makeMeasureSpec(0, 0), "").intern())) {
                        this.registrar.whereExactType(this.getArg(args, 0, Class.class));
                        return this;
                    }
                    break;
                }
                case -994397843: {
                    int start = 28 - View.resolveSizeAndState(0, 0, 0);
                    char key = (char) TextUtils.getOffsetAfter("", 0);
                    long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
                    if (methodName.equals(decryptChars(start, key,
                            18 - (groupPosition < 0L ? -1 : groupPosition == 0L ? 0 : 1)).intern())) {
                        this.session.builder.setAlpha(getArg(args, 0, Integer.class));
                        return this;
                    }
                    break;
                }
                case -941967812: {
                    char seed = (char) (44655 - (ViewConfiguration.getTapTimeout() >> 16));
                    long childPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                    if (methodName.equals(decryptString("", seed, "\u0000\u0000\u0000\u0000",
                            (childPosition < 0L ? -1 : childPosition == 0L ? 0 : 1) + 1, "").intern())) {
                        this.session.builder.setDepth(getArg(args, 0, Integer.class));
                        return this;
                    }
                    break;
                }
                case -770599694: {
                    char seed = (char) (ImageFormat.getBitsPerPixel(0) + 27282);
                    float maxVolume = AudioTrack.getMaxVolume();
                    if (methodName.equals(decryptString("", seed, "\u0000\u0000\u0000\u0000",
                            (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 2143483745, "").intern())) {
                        this.session.builder.setColor(getArg(args, 0, Integer.class));
                        return this;
                    }
                    break;
                }
                case -235079533:
                    if (methodName.equals(decryptChars(176 - AndroidCharacter.getMirror('0'),
                            (char) (17050 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)),
                            AndroidCharacter.getMirror('0') - 30).intern())) {
                        this.session.builder.setClipped(getArg(args, 0, Boolean.class));
                        return this;
                    }
                    break;
                case -213689933:
                    if (methodName.equals(decryptString("", (char) (ViewConfiguration.getTouchSlop() >> 8),
                            "\u0000\u0000\u0000\u0000", Color.argb(0, 0, 0, 0) + 1844207268, "").intern())) {
                        this.session.builder.setEnabled(getArg(args, 0, Boolean.class));
                        return this;
                    }
                    break;
                case 46561673:
                    if (methodName.equals(decryptString("", (char) (21841 - Color.blue(0)),
                            "\u0000\u0000\u0000\u0000", Color.argb(0, 0, 0, 0) + 588975164, "").intern())) {
                        this.session.builder.setOpaque(getArg(args, 0, Boolean.class));
                        return this;
                    }
                    break;
                case 94094958:
                    if (methodName.equals(decryptChars(189 - View.MeasureSpec.getSize(0),
                            (char) (42807 - TextUtils.indexOf("", "", 0)), View.resolveSize(0, 0) + 5).intern())) {
                        return this.finish();
                    }
                    break;
                case 841006591:
                    if (methodName.equals(decryptChars(61 - View.MeasureSpec.getMode(0),
                            (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 50217),
                            KeyEvent.normalizeMetaState(0) + 25).intern())) {
                        this.session.builder.setRadius(getArg(args, 0, Integer.class));
                        return this;
                    }
                    break;
                case 902024524:
                    if (methodName.equals(decryptChars(View.combineMeasuredStates(0, 0) + 162,
                            (char) (ViewConfiguration.getScrollBarSize() >> 8), Color.argb(0, 0, 0, 0) + 10).intern())) {
                        this.registrar.whereInstanceOf(this.getArg(args, 0, Class.class));
                        return this;
                    }
                    break;
                case 923334616: {
                    int start = (KeyEvent.getMaxKeyCode() >> 16) + 172;
                    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    long threadTime = SystemClock.currentThreadTimeMillis();
                    if (methodName.equals(decryptChars(start,
                            (char) (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1),
                            18 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1)).intern())) {
                        ScriptFunction matcher = this.getArg(args, 0, ScriptFunction.class);
                        this.registrar.withAction(matcher);
                        this.session.builder.matcher(matcher);
                        return this;
                    }
                    break;
                }
                case 1080975014: {
                    int start = 86 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                    float complexValue = TypedValue.complexToFloat(0);
                    if (methodName.equals(decryptChars(start,
                            (char) (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1),
                            (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 22).intern())) {
                        this.session.builder.setLocked(getArg(args, 0, Boolean.class));
                        return this;
                    }
                    break;
                }
                case 1083215325:
                    if (methodName.equals(decryptChars(Color.argb(0, 0, 0, 0) + 146,
                            (char) (37837 - KeyEvent.keyCodeFromString("")), -16777200 - Color.rgb(0, 0, 0)).intern())) {
                        this.registrar.whereAssignableTo(this.getArg(args, 0, Class.class));
                        return this;
                    }
                    break;
                case 1202614773:
                    if (methodName.equals(decryptString("", (char) (ViewConfiguration.getKeyRepeatDelay() >> 16),
                            "\u0000\u0000\u0000\u0000", 468841437 - ExpandableListView.getPackedPositionType(0L), "")
                            .intern())) {
                        this.session.builder.setVisible(getArg(args, 0, Boolean.class));
                        return this;
                    }
                    break;
                case 1689765750:
                    if (methodName.equals(decryptChars(TextUtils.lastIndexOf("", '0', 0) + 1,
                            (char) View.combineMeasuredStates(0, 0), 27 - TextUtils.indexOf("", '0', 0)).intern())) {
                        this.session.builder.setLimit(getArg(args, 0, Integer.class));
                        return this;
                    }
                    break;
                case 1766229249:
                    if (methodName.equals(decryptString("", (char) (37119 - (ViewConfiguration.getTapTimeout() >> 16)),
                            "\u0000\u0000\u0000\u0000", -1 - android.os.Process.getGidForName(""), "").intern())) {
                        this.session.builder.setWidth(getArg(args, 0, Integer.class));
                        return this;
                    }
                    break;
                case 1833576080: {
                    long cpuTime = android.os.Process.getElapsedCpuTime();
                    if (methodName.equals(decryptChars(109 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1),
                            (char) (View.MeasureSpec.getSize(0) + 60943),
                            (ViewConfiguration.getLongPressTimeout() >> 16) + 20).intern())) {
                        this.session.builder.setHeight(getArg(args, 0, Integer.class));
                        return this;
                    }
                    break;
                }
                default:
                    break;
            }
            return null;
        }

        // Decodes an obfuscated string using a rolling four-slot mix seeded from key and state
        private static String decryptString(String data, char seed, String state, int offset, String key) {
            char[] keyChars = key != null ? key.toCharArray() : null;
            char[] stateChars = state != null ? state.toCharArray() : null;
            char[] dataChars = data != null ? data.toCharArray() : null;
            String result;
            synchronized (StringMixState.lock) {
                char[] mix = keyChars.clone();
                char[] carry = stateChars.clone();
                mix[0] = (char) (seed ^ mix[0]);
                carry[2] += (char) offset;
                int length = dataChars.length;
                char[] out = new char[length];
                StringMixState.index = 0;
                while (StringMixState.index < length) {
                    int next = (StringMixState.index + 2) % 4;
                    int slot = (StringMixState.index + 3) % 4;
                    StringMixState.value = (char) ((mix[StringMixState.index % 4] * 32718 + carry[next]) % 65535);
                    carry[slot] = (char) ((mix[slot] * 32718 + carry[next]) / 65535);
                    mix[slot] = StringMixState.value;
                    int position = StringMixState.index;
                    char encoded = dataChars[StringMixState.index];
                    out[position] = (char) (int) (mix[slot] ^ encoded ^ maskLong ^ maskInt ^ maskChar);
                    StringMixState.index++;
                }
                result = new String(out);
            }
            return result;
        }

        // Decodes a slice of the encoded character table
        private static String decryptChars(int start, char key, int length) {
            String result;
            synchronized (CharTableState.lock) {
                char[] out = new char[length];
                CharTableState.index = 0;
                while (CharTableState.index < length) {
                    out[CharTableState.index] = (char) (int) (encodedChars[CharTableState.index + start]
                            ^ CharTableState.index * charMultiplier ^ key);
                    CharTableState.index++;
                }
                result = new String(out);
            }
            return result;
        }
    }
}

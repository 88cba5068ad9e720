/*
 * Holds a tracking configuration (a target class, a maximum depth, an enabled flag and a list of
 * classes) on top of the inherited mode, flags, active and level fields, along with a Builder that
 * fills them in. The Builder can be called directly or through invoke, which matches a method name
 * by its hash code and by equality with a string from decodeString. invoke then reads typed
 * arguments from a list and calls the matching builder method. build returns the builder's single
 * config instance, so later builder calls still change a config that was already handed out.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class TrackedClassConfig extends BaseConfig {
    private Class        targetClass;
    private int          maxDepth;
    private boolean      enabled;
    /**
     * The list is created once and only cleared, never replaced, so getTrackedClasses always hands
     * out the same list that the Builder appends to.
     */
    private List<Class>  trackedClasses = new ArrayList<>();

    /**
     * Sets the same defaults as reset, after BaseConfig's own reset: no target class, depth 0,
     * enabled true, and an empty list.
     */
    public TrackedClassConfig() {
        super.reset();
        this.targetClass = null;
        this.maxDepth    = 0;
        this.enabled     = true;
        this.trackedClasses.clear();
    }

    @Override
    protected final void reset() {
        super.reset();
        this.targetClass = null;
        this.maxDepth    = 0;
        this.enabled     = true;
        this.trackedClasses.clear();
    }

    public final void setTargetClass(final Class targetClass) {
        this.targetClass = targetClass;
    }
    public final Class getTargetClass() {
        return this.targetClass;
    }
    public final int getMaxDepth() {
        return this.maxDepth;
    }
    public final boolean isEnabled() {
        return this.enabled;
    }
    /**
     * Returns the live list rather than a copy, so callers see later additions and can change its
     * contents.
     */
    public final List<Class> getTrackedClasses() {
        return this.trackedClasses;
    }

    /**
     * Implements Invocable so that a method name plus an argument list can drive the builder; the
     * public methods can also be called directly.
     */
    public static final class Builder extends BaseBuilder implements Invocable {
        // Parity counters and the key words used by decodeString
        private static int  evenState = 0;
        private static int  oddState  = 1;
        private static char key2 = 21527;
        private static char key1 = 28237;
        private static char key3 = 35185;
        private static char key0 = 59228;

        /**
         * Each builder owns exactly one config, created in the constructor; every setter writes
         * into it and build returns this same object.
         */
        private TrackedClassConfig config;

        public Builder() {
            this.config = new TrackedClassConfig();
        }

        public final Builder targetClass(final Class clazz) {
            oddState = (evenState + 19) % 128;
            this.config.setTargetClass(clazz);
            final int next = evenState + 71;
            oddState = next % 128;
            if (next % 2 == 0) {
                throw new NullPointerException();
            }
            return this;
        }

        private Builder setMaxDepth(final int maxDepth) {
            final int next = oddState + 43;
            evenState = next % 128;
            // Writes the field directly; there is no range check, so zero or negative depths are
            // stored as given.
            this.config.maxDepth = maxDepth;
            if (next % 2 != 0) {
                throw new NullPointerException();
            }
            return this;
        }

        private Builder setEnabled(final boolean enabled) {
            final int next = evenState + 95;
            oddState = next % 128;
            this.config.enabled = enabled;
            if (next % 2 == 0) {
                throw new ArithmeticException("/ by zero");
            }
            return this;
        }

        /**
         * Whether bits are XORed or ORed into mode depends on the parity of evenState + 49. With
         * evenState at 0, next is 49 (odd), so bits are ORed in. With evenState at 1, next is 50
         * (even), so bits are XORed, which clears any of them that mode already has set.
         */
        public final Builder setMode(final int bits) {
            final int next = evenState + 49;
            oddState = next % 128;
            if (next % 2 == 0) {
                this.config.mode = bits ^ this.config.mode;
            } else {
                this.config.mode = bits | this.config.mode;
            }
            return this;
        }

        public final Builder addFlags(final int bits) {
            final int next = evenState + 85;
            oddState = next % 128;
            // Flags only accumulate here, because ORing never clears a bit that is already set.
            this.config.flags = bits | this.config.flags;
            final int after = oddState + 25;
            evenState = after % 128;
            if (after % 2 != 0) {
                throw new ArithmeticException("/ by zero");
            }
            return this;
        }

        /**
         * Sets the inherited active and level fields together; when invoke receives only one
         * argument, it passes -1 as the level.
         */
        private Builder configure(final boolean active, final int level) {
            final int next = oddState + 123;
            evenState = next % 128;
            this.config.active = active;
            this.config.level  = level;
            final int after = evenState + 1;
            oddState = after % 128;
            if (after % 2 == 0) {
                throw new NullPointerException();
            }
            return this;
        }

        /**
         * Appends without checking for null or duplicates, so the same class can appear more than
         * once.
         */
        private Builder addTrackedClass(final Class clazz) {
            final int next = oddState + 53;
            evenState = next % 128;
            this.config.trackedClasses.add(clazz);
            final int after = evenState + 107;
            oddState = after % 128;
            return this;
        }

        /**
         * Resets the shared config in place, so a config already returned by build is reset as
         * well.
         */
        private Builder resetConfig() {
            final int next = oddState + 119;
            evenState = next % 128;
            this.config.reset();
            final int after = evenState + 49;
            oddState = after % 128;
            if (after % 2 == 0) {
                throw new NullPointerException();
            }
            return this;
        }

        public final TrackedClassConfig build() {
            final int next = evenState + 69;
            oddState = next % 128;
            if (next % 2 == 0) {
                throw new NullPointerException();
            }
            // Returns the same config object on every call; no copy is made.
            return this.config;
        }

        @Override
        public final Object invoke(final String name, final List<Object> list, final CallContext callContext) {
            final int next = oddState + 89;
            evenState = next % 128;
            if (next % 2 != 0) {
                name.hashCode();
                throw new NullPointerException();
            }
            // Maps the requested builder call to its action
            int action = -1;
            switch (name.hashCode()) {
                case -1347544616: {
                    final long elapsedRealtime = SystemClock.elapsedRealtime();
                    if (name.equals(decodeString("", 19 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)).intern())) {
                        final int step = oddState + 35;
                        evenState = step % 128;
                        action = 2;
                    }
                    break;
                }
                case -923635536: {
                    if (name.equals(decodeString("", TextUtils.getTrimmedLength("") + 13).intern())) {
                        action = 0;
                    }
                    break;
                }
                case -216533736: {
                    if (name.equals(decodeString("", 10 - (ViewConfiguration.getWindowTouchSlop() >> 8)).intern())) {
                        action = 1;
                    }
                    break;
                }
                case 94094958: {
                    if (name.equals(decodeString("", 5 - View.combineMeasuredStates(0, 0)).intern())) {
                        action = 8;
                    }
                    break;
                }
                case 108404047: {
                    if (name.equals(decodeString("", TextUtils.indexOf("", '0', 0) + 6).intern())) {
                        final int step = evenState + 115;
                        oddState = step % 128;
                        // With evenState at 0, step is 115 (odd), so the action is 7
                        // (resetConfig). With evenState at 1, step is 116 (even), so the action is
                        // 61, which has no case below and makes the call return null.
                        action = step % 2 == 0 ? 61 : 7;
                    }
                    break;
                }
                case 387034026: {
                    if (name.equals(decodeString("", KeyEvent.keyCodeFromString("") + 18).intern())) {
                        action = 5;
                    }
                    break;
                }
                case 391966482: {
                    final float scrollFriction = ViewConfiguration.getScrollFriction();
                    if (name.equals(decodeString("", (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 20).intern())) {
                        final int step = evenState + 77;
                        oddState = step % 128;
                        // With evenState at 0, step is 77 (odd), so the action is 3 (setMode).
                        // With evenState at 1, step is 78 (even), so the action is 2 (setEnabled).
                        action = step % 2 == 0 ? 2 : 3;
                    }
                    break;
                }
                case 1067445448: {
                    if (name.equals(decodeString("", 14 - ImageFormat.getBitsPerPixel(0)).intern())) {
                        final int step = oddState + 115;
                        evenState = step % 128;
                        action = 6;
                    }
                    break;
                }
                case 1423210564: {
                    if (name.equals(decodeString("", (android.os.Process.myTid() >> 22) + 21).intern())) {
                        final int step = oddState + 51;
                        evenState = step % 128;
                        action = 4;
                    }
                    break;
                }
                default: {
                    break;
                }
            }
            // Each case returns whatever the builder method returns: the builder itself for
            // setters, or the config for build.
            switch (action) {
                case 0: {
                    return this.targetClass(this.<Class>argument(list, 0, Class.class));
                }
                case 1: {
                    return this.setMaxDepth(this.<Integer>argument(list, 0, Integer.class));
                }
                case 2: {
                    final Builder builder = this.setEnabled(this.<Boolean>argument(list, 0, Boolean.class));
                    final int step = oddState + 51;
                    evenState = step % 128;
                    if (step % 2 != 0) {
                        throw new NullPointerException();
                    }
                    return builder;
                }
                case 3: {
                    return this.setMode(this.<Integer>argument(list, 0, Integer.class));
                }
                case 4: {
                    return this.addFlags(this.<Integer>argument(list, 0, Integer.class));
                }
                case 5: {
                    // The first argument is the active flag. The optional second argument is the
                    // level, which stays at -1 when the list holds only one element.
                    final boolean active = this.<Boolean>argument(list, 0, Boolean.class);
                    int level = -1;
                    if (list.size() > 1) {
                        final int step = evenState + 51;
                        oddState = step % 128;
                        level = this.<Integer>argument(list, 1, Integer.class);
                        final int after = oddState + 53;
                        evenState = after % 128;
                    }
                    return this.configure(active, level);
                }
                case 6: {
                    return this.addTrackedClass(this.<Class>argument(list, 0, Class.class));
                }
                case 7: {
                    return this.resetConfig();
                }
                case 8: {
                    // This is the only action that returns the config rather than the builder.
                    return this.build();
                }
                default: {
                    return null;
                }
            }
        }

        /**
         * Uses the same two-character, sixteen-round routine as the other decoders, but with this
         * class's own four key words. It reads characters in pairs, so the input length must be
         * even, and it returns the first length characters while holding ByteCipherState.lock.
         */
        private static String decodeString(final String encodedText, final int length) {
            final char[] encoded = (encodedText == null) ? null : encodedText.toCharArray();
            synchronized (ByteCipherState.lock) {
                final char[] decoded = new char[encoded.length];
                ByteCipherState.index = 0;
                final char[] block = new char[2];
                while (ByteCipherState.index < encoded.length) {
                    block[0] = encoded[ByteCipherState.index];
                    block[1] = encoded[ByteCipherState.index + 1];
                    int sum = 58224;
                    for (int i = 0; i < 16; ++i) {
                        block[1] -= (block[0] + sum) ^ ((block[0] << 4) + key2) ^ ((block[0] >>> 5) + key3);
                        block[0] -= (block[1] + sum) ^ ((block[1] << 4) + key0) ^ ((block[1] >>> 5) + key1);
                        // The sum starts at 58224 and falls by 40503 per round, and the compound
                        // subtraction on char keeps each half within 16 bits.
                        sum -= 40503;
                    }
                    decoded[ByteCipherState.index] = block[0];
                    decoded[ByteCipherState.index + 1] = block[1];
                    ByteCipherState.index += 2;
                }
                return new String(decoded, 0, length);
            }
        }
    }
}

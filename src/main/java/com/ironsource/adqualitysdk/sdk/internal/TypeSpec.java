/*
 * Holds the settings of one reflective type query: the target type, modifiers, whether subtypes
 * count, excluded types, an optional type list and a limit, with the modifier and superclass
 * settings kept in BaseConfig. The nested SpecBuilder fills a single TypeSpec in place through
 * private setters, and invoke reaches them by mapping a string method id to a setter, to reset or
 * to build. Because build hands out the same instance the builder keeps editing, a spec that has
 * been handed out changes on later builder calls until reset runs.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Reflection query settings for a type: the target type, modifiers, excluded types,
 * a list of types and a limit, on top of {@link BaseConfig}.
 */
public class TypeSpec extends BaseConfig {

    private Class type;
    private int modifiers;
    private boolean allowSubtypes;
    private List<Class> excludedTypes = new ArrayList<>();
    private List<Class> types;
    private int limit;

    public TypeSpec() {
        // Running reset here gives a fresh spec the same defaults as a reused one.
        reset();
    }

    @Override
    protected final void reset() {
        // BaseConfig's fields are reset first, then the ones declared here: no type, no modifiers,
        // subtypes allowed, no excluded types, no type list and a limit of -1.
        super.reset();
        type = null;
        modifiers = 0;
        allowSubtypes = true;
        // The list is cleared rather than replaced, so a list obtained earlier from
        // getExcludedTypes is emptied as well.
        excludedTypes.clear();
        types = null;
        limit = -1;
    }

    public final Class getType() {
        return type;
    }

    public final int getModifiers() {
        return modifiers;
    }

    public final boolean isAllowSubtypes() {
        return allowSubtypes;
    }

    /**
     * Returns the live list, so changes made by the caller change this spec.
     */
    public final List<Class> getExcludedTypes() {
        return excludedTypes;
    }

    /**
     * Null until setTypes runs and again after reset; otherwise it is the very list the caller
     * passed in.
     */
    public final List<Class> getTypes() {
        return types;
    }

    public final int getLimit() {
        return limit;
    }

    public static final class SpecBuilder extends BaseConfig.BaseBuilder implements Invocable {
        /**
         * Decoder keys are static, so every builder shares them.
         */
        private static long xorKey = 4954593078587967919L;
        private static char teaKey0 = '\u7a47';
        private static char teaKey3 = '\u40e1';
        private static char teaKey1 = '\uda83';
        private static char teaKey2 = '\u315e';
        /**
         * The single spec that every setter edits; build returns this object rather than a copy.
         */
        private TypeSpec spec = new TypeSpec();

        /**
         * @param type the type of the class which is used by the criteria when comparing
         *             for a match.
         */
        private SpecBuilder setType(Class type) {
            spec.type = type;
            return this;
        }

        /**
         * @param allowSubtypes whether subtypes of the given type are allowed
         */
        private SpecBuilder setAllowSubtypes(boolean allowSubtypes) {
            spec.allowSubtypes = allowSubtypes;
            return this;
        }

        /**
         * @param modifiers flags that are OR-ed into the modifier flags.
         */
        private SpecBuilder combineFlags(int modifiers) {
            // OR-ing only adds bits: combining 0x1 and then 0x8 leaves 0x9, and no setter in this
            // builder clears bits that were already set.
            spec.modifierFlags
                    |= modifiers;
            return this;
        }

        /**
         * @param modifiers flags that are OR-ed into the modifier mask.
         */
        private SpecBuilder combineMask(int modifiers) {
            // Works like combineFlags, but on the mask, so repeated calls keep accumulating bits.
            spec.modifierMask
                    |= modifiers;
            return this;
        }

        /**
         * @param trackSubtype whether superclasses are searched as well
         * @param superDepth   how many superclass levels are searched
         */
        private SpecBuilder setSubtypeLimit(boolean trackSubtype, int superDepth) {
            // Both values go to BaseConfig fields; the depth is stored even when trackSubtype is
            // false.
            spec.searchSuperclasses = trackSubtype;
            spec.superclassDepth = superDepth;
            return this;
        }

        /**
         * @param excludedType a type to add to the excluded types
         */
        private SpecBuilder addExcludedType(Class excludedType) {
            // The type is appended without any check, so the same type can appear more than once.
            spec.excludedTypes.add(excludedType);
            return this;
        }

        /**
         * @param types the list of types
         */
        private SpecBuilder setTypes(List<Class> types) {
            // Stores the caller's list reference, so later edits to that list show through
            // getTypes.
            spec.types = types;
            return this;
        }

        /**
         * @param limit the limit
         */
        private SpecBuilder setLimitRaw(int limit) {
            spec.limit = limit;
            return this;
        }

        /**
         * @param modifiers the modifiers
         */
        private SpecBuilder setModifiers(int modifiers) {
            spec.modifiers = modifiers;
            return this;
        }


        /**
         * Resets the spec to its defaults to allow re-use.
         */
        private SpecBuilder resetBuilder() {
            spec.reset();
            return this;
        }

        /**
         * @return the TypeSpec configured from the current builder state
         */
        private TypeSpec build() {
            return spec;
        }

        @Override
        public final Object invoke(String methodId,
                                   List<Object> args,
                                   AdapterContext context) {
            // Every branch of the second switch returns, so the loop body runs exactly once.
            while (true) {
                int action;
                // The hash code only narrows the choice; equals then confirms the id, because
                // different strings can share a hash, and a failed check gives action -1.
                switch (methodId.hashCode()) {
                    case -2020212392:
                        action = methodId.equals(decodeXor("",
                                (ViewConfiguration.getLongPressTimeout() >> 16) + 1).intern()) ? 8 : -1;
                        break;
                    case -600792781:
                        action = methodId.equals(decodeXor("",
                                1 - View.combineMeasuredStates(0, 0)).intern()) ? 3 : -1;
                        break;
                    case 94094958:
                        action = methodId.equals(decodeXor("",
                                -ExpandableListView.getPackedPositionChild(0L)).intern()) ? 10 : -1;
                        break;
                    case 108404047:
                        action = methodId.equals(decodeXor("",
                                TextUtils.getTrimmedLength("") + 1).intern()) ? 9 : -1;
                        break;
                    case 132643084:
                        action = methodId.equals(decodeTea("",
                                (ViewConfiguration.getWindowTouchSlop() >> 8) + 21).intern()) ? 2 : -1;
                        break;
                    case 200590504:
                        action = methodId.equals(decodeXor("",
                                1 - TextUtils.getCapsMode("", 0, 0)).intern()) ? 4 : -1;
                        break;
                    case 387034026:
                        action = methodId.equals(decodeXor("",
                                1 - (ViewConfiguration.getLongPressTimeout() >> 16)).intern()) ? 7 : -1;
                        break;
                    case 391966482:
                        action = methodId.equals(decodeTea("",
                                21 - Color.red(0)).intern()) ? 5 : -1;
                        break;
                    case 393987200:
                        action = methodId.equals(decodeXor("",
                                1 - (ViewConfiguration.getEdgeSlop() >> 16)).intern()) ? 0 : -1;
                        break;
                    case 1423210564: {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        action = methodId.equals(decodeXor("",
                                scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1).intern()) ? 6 : -1;
                        break;
                    }
                    case 1773646829:
                        action = methodId.equals(decodeTea("",
                                18 - TextUtils.indexOf("", "")).intern()) ? 1 : -1;
                        break;
                    default:
                        action = -1;
                        break;
                }
                // Each setter returns this builder, so the result of invoke can be used for
                // further invoke calls; build returns the spec, and an unknown id returns null.
                switch (action) {
                    case 0:
                        return setType(getArgument(args, 0, Class.class));
                    case 1:
                        return setTypes(getArgument(args, 0, List.class));
                    case 2:
                        return setLimitRaw(getArgument(args, 0, Integer.class));
                    case 3:
                        return setModifiers(getArgument(args, 0, Integer.class));
                    case 4:
                        return setAllowSubtypes(getArgument(args, 0, Boolean.class));
                    case 5:
                        return combineFlags(getArgument(args, 0, Integer.class));
                    case 6:
                        return combineMask(getArgument(args, 0, Integer.class));
                    case 7:
                        // The second argument is optional: args [true] gives setSubtypeLimit(true,
                        // -1), while args [true, 2] gives a depth of 2.
                        return setSubtypeLimit(getArgument(args, 0, Boolean.class),
                                args.size() > 1 ? getArgument(args, 1, Integer.class) : -1);
                    case 8:
                        return addExcludedType(getArgument(args, 0, Class.class));
                    case 9:
                        // Puts the shared spec back to its defaults, which also alters any spec
                        // handed out earlier by build.
                        return resetBuilder();
                    case 10:
                        return build();
                    default:
                        return null;
                }
            }
        }

        // XOR-based string decoding; the first four decoded chars are a header.
        private static String decodeXor(String encoded, int length) {
            // The lock is needed because index and offset are static fields of XorCipherState that
            // every call uses as its loop counters.
            char[] chars = encoded != null ? encoded.toCharArray() : null;
            String result;
            synchronized (XorCipherState.lock) {
                char[] decoded = XorCipherState.init(xorKey, chars, length);
                // The first four chars act as a rolling key and are left untouched; decoding
                // starts at position 4.
                XorCipherState.index = 4;
                while (XorCipherState.index < decoded.length) {
                    XorCipherState.offset = XorCipherState.index - 4;
                    // Each char is XORed with one of the four header chars and with offset times
                    // xorKey, truncated to a char. For example, at index 5 the offset is 1, so the
                    // char is XORed with decoded[1] and with xorKey.
                    decoded[XorCipherState.index] = (char) (int) (decoded[XorCipherState.index]
                            ^ decoded[XorCipherState.index % 4] ^ XorCipherState.offset * xorKey);
                    XorCipherState.index++;
                }
                // The returned string leaves out the four header chars.
                result = new String(decoded, 4, decoded.length - 4);
            }
            return result;
        }

        // TEA-style block decoding over pairs of chars.
        private static String decodeTea(String encoded, int length) {
            // The lock is held for the same reason as in decodeXor: TeaCipherState.index is shared
            // static state.
            char[] chars = encoded != null ? encoded.toCharArray() : null;
            String result;
            synchronized (TeaCipherState.lock) {
                char[] decoded = new char[chars.length];
                TeaCipherState.index = 0;
                char[] block = new char[2];
                // Input is read two chars at a time and index + 1 is read unchecked, so the
                // encoded array must have an even length.
                while (TeaCipherState.index < chars.length) {
                    block[0] = chars[TeaCipherState.index];
                    block[1] = chars[TeaCipherState.index + 1];
                    int sum = 58224;
                    // Sixteen rounds run per pair; char arithmetic wraps at 16 bits, and sum drops
                    // by a fixed step after each round.
                    for (int round = 0; round < 16; round++) {
                        // block[1] is updated from block[0] first, and block[0] then uses the new
                        // block[1]; swapping the two lines would give different output.
                        block[1] -= block[0] + sum ^ (block[0] << 4) + teaKey0 ^ (block[0] >>> 5) + teaKey1;
                        block[0] -= block[1] + sum ^ (block[1] << 4) + teaKey2 ^ (block[1] >>> 5) + teaKey3;
                        sum -= 40503;
                    }
                    decoded[TeaCipherState.index] = block[0];
                    decoded[TeaCipherState.index + 1] = block[1];
                    TeaCipherState.index += 2;
                }
                // Only the first length decoded chars are kept, so padding beyond that length is
                // dropped.
                result = new String(decoded, 0, length);
            }
            return result;
        }

    }
}

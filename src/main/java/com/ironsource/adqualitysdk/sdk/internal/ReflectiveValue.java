/*
 * Wraps one value reached by reflection: a field on a target object, or a collection or map. It
 * exposes that value through string-named operations. A caller passes a method signature to
 * invoke, which finds the matching operation by hash code and then by exact comparison against a
 * decoded string. The decoded strings come from two private decoders that read static key tables
 * under shared locks. Only a field-backed wrapper can read or write through the field; collection
 * and map wrappers hand back their target object.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Wrapper class for values retrieved through reflection
 */
public final class ReflectiveValue<T> extends ArgumentReader implements Invocable, InvocationResult<T> {
    /**
     * At most one of collection, field and map is set, chosen by the constructor used. The has*
     * checks use these to pick a behaviour.
     */
    private Collection collection;
    private Object target;
    private Field field;
    private Map map;
    /**
     * This is stored and returned only through invoke, never consulted by the other methods here.
     */
    private InvocationResult delegate;

    ReflectiveValue(Field field, Object target, InvocationResult delegate) {
        this.field = field;
        this.target = target;
        this.delegate = delegate;
    }

    ReflectiveValue(Collection collection, Object target, InvocationResult delegate) {
        this.collection = collection;
        this.target = target;
        this.delegate = delegate;
    }

    ReflectiveValue(Map map, Object target, InvocationResult delegate) {
        this.map = map;
        this.target = target;
        this.delegate = delegate;
    }

    /**
     * Get the reflective contents
     *
     * @return The actual value contents wherever they are
     */
    @Override
    public T get() {
        // The field is read reflectively on the target. Any access or argument exception turns
        // into null rather than propagating.
        if (hasField()) {
            try {
                return (T) getField().get(getTarget());
            } catch (Exception e) {
                return null;
            }
        }

        // For collection and map wrappers the target object is returned, not the collection or map
        // field.
        if (hasCollection() || hasMap()) {
            return (T) getTarget();
        }

        return null;
    }

    /**
     * Sets the field in the target object
     *
     * @param newValue New value to be set for the field
     */
    private void setValue(T newValue) {
        // Writing only applies to field wrappers; for collections and maps this is a no-op. A
        // rejected write, such as a type mismatch or inaccessible field, is ignored and leaves the
        // field unchanged.
        if (hasField()) {
            try {
                getField().set(getTarget(), newValue);
            } catch (Exception e) {
                // Ignored
            }
        }
    }

    @Override
    public Field getField() {
        return field;
    }

    /**
     * Whether this wrapper wraps a {@link Field}
     *
     * @return True if there is a field, false otherwise
     */
    private boolean hasField() {
        return field != null;
    }

    /**
     * Whether this wrapper wraps a {@link Collection}
     *
     * @return True if there is a collection, false otherwise
     */
    private boolean hasCollection() {
        return collection != null;
    }

    /**
     * Whether this wrapper wraps a {@link Map}
     *
     * @return True if there is a map, false otherwise
     */
    private boolean hasMap() {
        return map != null;
    }

    /**
     * Get the collection held by this wrapper
     *
     * @return The collection held by this wrapper
     */
    private Collection getCollection() {
        return collection;
    }

    /**
     * Get the map held by this wrapper
     *
     * @return The map held by this wrapper
     */
    private Map getMap() {
        return map;
    }

    private InvocationResult getDelegate() {
        return delegate;
    }

    private Object getTarget() {
        return target;
    }

    /**
     * Call an inner method
     *
     * @param methodSignature Signature of the method to be called
     * @param arguments       Arguments to pass to the method
     * @param orchestra       The {@link CallContext} used to call the method
     * @return The result of the inner method invocation
     */
    @Override
    public Object invoke(String methodSignature, List<Object> arguments, CallContext orchestra) {
        // Dispatch runs in two stages. The hash code switch narrows the candidates, and equals
        // against the decoded string confirms the match and sets the action. A signature whose
        // hash matches but whose text differs keeps action -1 and falls through to a null result.
        int action = -1;
        switch (methodSignature.hashCode()) {
            case -2039060844: {
                float maxVolume = AudioTrack.getMaxVolume();
                // Each decoder argument is a fixed constant combined with a platform call result.
                // Changing any term changes the decoded text, so this case would stop matching.
                if (methodSignature.equals(decodeString((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 866897501,
                        (short) Color.alpha(0), Drawable.resolveOpacity(0, 0) - 827655516,
                        (byte) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 108),
                        -106 - ExpandableListView.getPackedPositionGroup(0L)).intern())) {
                    action = 5;
                }
                break;
            }
            case -1661939189: {
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                // This uses the character decoder rather than the key-table decoder. Only the
                // offset argument varies between these cases.
                if (methodSignature.equals(decodeChars(null,
                        (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 126,
                        null, "").intern())) {
                    action = 9;
                }
                break;
            }
            case -1249356250:
                if (methodSignature.equals(decodeString(-866897482 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                        (short) (ViewConfiguration.getScrollBarSize() >> 8), -827655516 - TextUtils.indexOf("", ""),
                        (byte) ((ViewConfiguration.getEdgeSlop() >> 16) + 116),
                        TextUtils.lastIndexOf("", '0') - 105).intern())) {
                    action = 7;
                }
                break;
            case 100472786: {
                // The arguments are pulled into locals here, but they feed the same decodeString
                // call shape as the other cases.
                int index = TextUtils.indexOf("", "", 0, 0) - 866897487;
                short length = (short) (ViewConfiguration.getTouchSlop() >> 8);
                int key = (ViewConfiguration.getEdgeSlop() >> 16) - 827655514;
                float maxVolume = AudioTrack.getMaxVolume();
                float pointLength = PointF.length(0.0F, 0.0F);
                if (methodSignature.equals(decodeString(index, length, key,
                        (byte) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 126),
                        -106 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1)).intern())) {
                    action = 6;
                }
                break;
            }
            case 429960040:
                if (methodSignature.equals(decodeChars(null, 127 - (android.os.Process.getThreadPriority(0) + 20 >> 6), null,
                        "").intern())) {
                    action = 4;
                }
                break;
            case 700591008: {
                int index = Drawable.resolveOpacity(0, 0) - 866897476;
                short length = (short) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                int key = KeyEvent.normalizeMetaState(0) - 827655516;
                float scrollFriction = ViewConfiguration.getScrollFriction();
                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                if (methodSignature.equals(decodeString(index, length, key,
                        (byte) (70 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                        -106 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1)).intern())) {
                    action = 8;
                }
                break;
            }
            case 1406685743:
                if (methodSignature.equals(decodeChars(null, Gravity.getAbsoluteGravity(0, 0) + 127, null,
                        "").intern())) {
                    action = 1;
                }
                break;
            case 1953253188:
                if (methodSignature.equals(decodeChars(null, 127 - Drawable.resolveOpacity(0, 0), null,
                        "").intern())) {
                    action = 3;
                }
                break;
            case 1967798203: {
                int index = -866897509 - TextUtils.lastIndexOf("", '0');
                short length = (short) (ViewConfiguration.getScrollDefaultDelay() >> 16);
                int key = -827655516 - TextUtils.getOffsetBefore("", 0);
                float pointLength = PointF.length(0.0F, 0.0F);
                if (methodSignature.equals(decodeString(index, length, key,
                        (byte) ((pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) - 18),
                        -106 - (android.os.Process.myPid() >> 22)).intern())) {
                    action = 0;
                }
                break;
            }
            case 2058833392:
                if (methodSignature.equals(decodeChars(null, TextUtils.indexOf("", '0', 0) + 128, null,
                        "").intern())) {
                    action = 2;
                }
                break;
            default:
                break;
        }
        // The actions map to accessors: 0 reads the value, 1 writes it, 2 to 9 return the has*
        // flags, field, collection, map, delegate and target. Boolean results are autoboxed.
        switch (action) {
            case 0:
                return get();

            case 1:
                // The first argument is read as an Object via getArg and cast unchecked to T. The
                // call always returns null.
                setValue((T) getArg(arguments, 0, Object.class));
                return null;

            case 2:
                return hasField();

            case 3:
                return getField();

            case 4:
                return hasCollection();

            case 5:
                return getCollection();

            case 6:
                return hasMap();

            case 7:
                return getMap();

            case 8:
                return getDelegate();

            case 9:
                return getTarget();

            default:
                return null;
        }
    }


    /**
     * Holds StringDecodeState.lock because its loop counter and length live in shared static
     * fields that concurrent callers would otherwise overwrite. The source is chosen in order:
     * byte data if useByteBlock, else char data if useCharIndex, else the int indices. Each output
     * position i takes the source element at length-1-i, so a three-element source fills output[0]
     * from element 2. That element is offset by num, looked up in charTable, and has charOffset
     * subtracted.
     */
    private static String decodeChars(String charData, int num, int[] indices, String byteData) {
        try {
            byte[] bytes = byteData != null ? byteData.getBytes("") : null;
            char[] chars = charData != null ? charData.toCharArray() : null;
            String result;
            synchronized (StringDecodeState.lock) {
                char[] table = charTable;
                int shift = charOffset;
                if (useByteBlock) {
                    char[] decoded = new char[StringDecodeState.length = bytes.length];
                    for (StringDecodeState.counter = 0;
                         StringDecodeState.counter < StringDecodeState.length;
                         StringDecodeState.counter++) {
                        // For byte input the offset is added, while the char and index paths below
                        // subtract it.
                        decoded[StringDecodeState.counter] = (char) (table[bytes[StringDecodeState.length - 1 - StringDecodeState.counter] + num] - shift);
                    }
                    return new String(decoded);
                }
                if (useCharIndex) {
                    char[] decoded = new char[StringDecodeState.length = chars.length];
                    for (StringDecodeState.counter = 0;
                         StringDecodeState.counter < StringDecodeState.length;
                         StringDecodeState.counter++) {
                        decoded[StringDecodeState.counter] = (char) (table[chars[StringDecodeState.length - 1 - StringDecodeState.counter] - num] - shift);
                    }
                    return new String(decoded);
                }
                char[] decoded = new char[StringDecodeState.length = indices.length];
                for (StringDecodeState.counter = 0;
                     StringDecodeState.counter < StringDecodeState.length;
                     StringDecodeState.counter++) {
                    decoded[StringDecodeState.counter] = (char) (table[indices[StringDecodeState.length - 1 - StringDecodeState.counter] - num] - shift);
                }
                result = new String(decoded);
            }
            return result;
        } catch (Throwable t) {
            // The original throwable is rethrown unchanged, including checked ones. The throw
            // keyword here only satisfies the compiler, since sneakyThrow never returns.
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }

    /**
     * Builds a string from the key table under DecodeState4.lock, because its working index, key
     * and characters are shared static fields. The length is keyIndex plus offsetKey; with
     * offsetKey 105, a keyIndex of -106 gives -1, so the length is read from the table.
     */
    private static String decodeString(int forIndex, short length, int key, byte after, int keyIndex) {
        String result;
        synchronized (DecodeState4.lock) {
            StringBuilder builder = new StringBuilder();
            int end = keyIndex + offsetKey;
            // -1 means the length is read from the key table
            boolean lengthInTable = end == -1;

            if (lengthInTable) {
                if (byteKeys != null) {
                    // The table entry plus offsetKey is cast to byte or short, so the length wraps
                    // within that type's range.
                    end = (byte) (byteKeys[adjustKey + forIndex] + offsetKey);
                } else {
                    end = (short) (shortKeys[adjustKey + forIndex] + offsetKey);
                }
            }

            if (end > 0) {
                // The start points at the last entry of the run because the loop reads backwards.
                // When the length came from the table, the extra 1 makes the run stop just above
                // the length entry instead of reading it.
                DecodeState4.index = forIndex + end - 2 + adjustKey + (lengthInTable ? 1 : 0);
                DecodeState4.key = after;
                // The first character comes from key alone, so a string of length end uses only
                // end-1 table entries.
                DecodeState4.current = (char) (key + charBase);
                builder.append(DecodeState4.current);
                DecodeState4.previous = DecodeState4.current;
                DecodeState4.counter = 1;

                // Each character is the previous one plus ((entry + length) xor after). For
                // example, previous 65, entry+length 3 and after 1 give 3^1=2, so the next is 67.
                // Because of this running sum, one wrong entry shifts every later character.
                while (DecodeState4.counter < end) {
                    if (byteKeys != null) {
                        byte value = byteKeys[DecodeState4.index--];
                        DecodeState4.current = (char) (DecodeState4.previous + ((byte) (value + length) ^ DecodeState4.key));
                    } else {
                        short value = shortKeys[DecodeState4.index--];
                        DecodeState4.current = (char) (DecodeState4.previous + ((short) (value + length) ^ DecodeState4.key));
                    }

                    builder.append(DecodeState4.current);
                    DecodeState4.previous = DecodeState4.current;
                    DecodeState4.counter++;
                }
            }
            // When the computed length is zero or negative, the loop is skipped and an empty
            // string results.
            result = builder.toString();
        }

        return result;
    }

    /**
     * The decoders read these static tables and offsets only inside their locks. The offsets are
     * folded into the index and length arithmetic above.
     */
    private static byte[] byteKeys = {};
    private static boolean useByteBlock = true;
    private static char[] charTable = {};
    private static boolean useCharIndex = true;
    /**
     * The short table is consulted only when byteKeys is null.
     */
    private static short[] shortKeys;
    private static int offsetKey = 105;
    private static int charOffset = 254;
    private static int adjustKey = 866897508;
    private static int charBase = 827655619;
}

/*
 * Holds twelve string values behind a single name-based entry point, and can export nine of them
 * as a JSON object. dispatch hashes the requested name and confirms it against a string built at
 * run time by decodeString or decodeChars, which gives an action index. A second switch then uses
 * that index to call a private setter with the first argument read as a String, return a getter's
 * value, or return toJson's result. Every accessor also advances the static flowCounter and
 * altCounter, whose parity picks the branch taken. These counters are shared by all instances, so
 * the path a call takes depends on the calls made before it. Both decoders keep their working
 * state in static fields of DecodeState4 or DecodeState3 and run under those classes' locks.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ReportHandler
        extends ArgumentReader implements Invocable
{
    /**
     * Read by decodeString only when byteTable is null; the same index and key arithmetic applies
     * to either table.
     */
    private static short[] shortTable;
    // Toggle state; its values only pick branches.
    private static int flowCounter = 0;
    /**
     * Second toggle beside flowCounter. Each accessor reads one counter and writes the other,
     * always as a sum modulo 128, so both stay within 0 to 127.
     */
    private static int altCounter = 1;
    /**
     * decodeString adds this to its offset argument, both for the length lookup and for the first
     * index into the table.
     */
    private static int decodeOffset = -908852115;
    /**
     * decodeString adds this to its length argument; when the sum is exactly -1, the character
     * count is read from the table instead.
     */
    private static int decodeKey = 40;
    /**
     * decodeString adds this to its seed argument and casts the sum to char to get the first
     * output character.
     */
    private static int decodeSalt = 867985634;
    /**
     * decodeString uses this table whenever the reference is non-null.
     */
    private static byte[] byteTable = {};
    /**
     * decodeChars copies parts[1] characters from this array, starting at index parts[0].
     */
    private static char[] charTable = {};
    /**
     * The twelve values are stored only through the private setters that dispatch reaches by name;
     * no setter checks its input, so a null argument is kept as null.
     */
    private String eleventhValue;
    private String tenthValue;
    private String seventhValue;
    private String sixthValue;
    private String eighthValue;
    private String fourthValue;
    private String firstValue;
    private String ninthValue;
    private String twelfthValue;
    private String secondValue;
    private String thirdValue;
    private String fifthValue;

    /**
     * Stores the value before branching on the new altCounter, so the field is updated on either
     * path. With flowCounter at 0 the step is 95, which is odd, so branch 25 is selected and the
     * method returns normally.
     */
    private void setFirstValueRaw(String value)
    {
        int zero = 2 % 2;
        int step = flowCounter + 95;
        altCounter = step % 128;
        int branch = step % 2 == 0 ? 73 : 25;
        this.firstValue = value;
        switch (branch)
        {
            case 25:
            {
                int nextStep = flowCounter + 15;
                altCounter = nextStep % 128;
                int parity = nextStep % 2;
                return;
            }
            default:
                try
                {
                    ((ReportHandler) null).superHashCode();
                    throw null;
                }
                catch (Throwable e)
                {
                    throw e;
                }
        }
    }

    /**
     * Reads the field first, then chooses the branch from flowCounter + 107. From flowCounter 0
     * that is 107, which is odd, so case 1 returns the stored value; this is null if no setter has
     * run.
     */
    private String getFirstValue()
    {
        int zero = 2 % 2;
        int step = flowCounter + 119;
        altCounter = step % 128;
        int parity = step % 2;
        String result = this.firstValue;
        int nextStep = flowCounter + 107;
        altCounter = nextStep % 128;
        switch (nextStep % 2 == 0 ? 0 : 1)
        {
            case 1:
                return result;
            default:
                try
                {
                    ((ReportHandler) null).superHashCode();
                    throw null;
                }
                catch (Throwable e)
                {
                    throw e;
                }
        }
    }

    /**
     * Computes the next flowCounter from altCounter, the reverse of setFirstValueRaw. With
     * altCounter at 1 the step is 18, which is even, giving branch 62 and a normal return after
     * the field is stored.
     */
    private void setSecondValue(String value)
    {
        int zero = 2 % 2;
        int step = altCounter + 17;
        flowCounter = step % 128;
        int branch = step % 2 != 0 ? 60 : 62;
        this.secondValue = value;
        switch (branch)
        {
            case 60:
                try
                {
                    throw null;
                }
                catch (Throwable e)
                {
                    throw e;
                }
            default:
                return;
        }
    }

    /**
     * Takes no branch. It updates altCounter from flowCounter, then flowCounter from the new
     * altCounter, and returns the field, so the result does not depend on the counters.
     */
    private String getSecondValue()
    {
        int zero = 2 % 2;
        int step = flowCounter + 33;
        altCounter = step % 128;
        int parity = step % 2;
        String result = this.secondValue;
        int nextStep = altCounter + 21;
        flowCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return result;
    }

    /**
     * Reached for action 2, which is also the action left in place when a matched name assigns
     * none. With flowCounter 0 the step is 75, which is odd, choosing branch 58, whose break ends
     * the method after the store.
     */
    private void setThirdValue(String value)
    {
        int zero = 2 % 2;
        int step = flowCounter + 75;
        altCounter = step % 128;
        int branch = step % 2 == 0 ? 3 : 58;
        this.thirdValue = value;
        switch (branch)
        {
            case 3:
                try
                {
                    int trap = 29 / 0;
                    break;
                }
                catch (Throwable e)
                {
                    throw e;
                }
            default:
                break;
        }
    }

    /**
     * Both arms of the switch read the same field, so the value is the same on either parity. The
     * counter update after the switch runs only when the switch completes.
     */
    private String getThirdValue()
    {
        int zero = 2 % 2;
        int step = flowCounter + 63;
        altCounter = step % 128;
        String result;
        switch (step % 2 == 0 ? 0 : 1)
        {
            case 1:
                result = this.thirdValue;
                break;
            default:
                result = this.thirdValue;
                try
                {
                    int trap = 29 / 0;
                    break;
                }
                catch (Throwable e)
                {
                    throw e;
                }
        }
        int nextStep = altCounter + 93;
        flowCounter = nextStep % 128;
        int parity = nextStep % 2;
        return result;
    }

    /**
     * Chains two counter updates: altCounter + 5 becomes flowCounter, then flowCounter + 97
     * becomes altCounter, and its parity picks the branch. From altCounter 1 this gives
     * flowCounter 6 and a step of 103, which is odd, so case 1 returns.
     */
    private void setTenthValue(String value)
    {
        int zero = 2 % 2;
        int step = altCounter + 5;
        flowCounter = step % 128;
        int parity = step % 2;
        this.tenthValue = value;
        int nextStep = flowCounter + 97;
        altCounter = nextStep % 128;
        switch (nextStep % 2 == 0 ? 0 : 1)
        {
            case 1:
                return;
            default:
                try
                {
                    throw null;
                }
                catch (Throwable e)
                {
                    throw e;
                }
        }
    }

    /**
     * Returns Object, which dispatch passes on unchanged; an even second step returns the field.
     * From flowCounter 0, the step of 17 sets altCounter to 17, then 17 + 107 = 124 is even,
     * selecting the default return.
     */
    private Object getTenthValue()
    {
        int zero = 2 % 2;
        int step = flowCounter + 17;
        altCounter = step % 128;
        int parity = step % 2;
        String result = this.tenthValue;
        int nextStep = altCounter + 107;
        flowCounter = nextStep % 128;
        switch (nextStep % 2 != 0 ? 0 : 1)
        {
            case 0:
                try
                {
                    throw null;
                }
                catch (Throwable e)
                {
                    throw e;
                }
            default:
                return result;
        }
    }

    /**
     * Stores the field, then picks the branch from flowCounter + 7, after flowCounter was set from
     * altCounter + 57. From altCounter 1 this gives flowCounter 58, then 65, which is odd, so
     * branch 58 takes the normal return.
     */
    private void setFourthValue(String value)
    {
        int zero = 2 % 2;
        int step = altCounter + 57;
        flowCounter = step % 128;
        int parity = step % 2;
        this.fourthValue = value;
        int nextStep = flowCounter + 7;
        altCounter = nextStep % 128;
        switch (nextStep % 2 == 0 ? 55 : 58)
        {
            case 55:
                try
                {
                    ((ReportHandler) null).superHashCode();
                    throw null;
                }
                catch (Throwable e)
                {
                    throw e;
                }
            default:
                return;
        }
    }

    /**
     * Returns the field only on the even path of altCounter + 47. From altCounter 1 the step is
     * 48, so the default case returns the value.
     */
    private String getFourthValue()
    {
        int zero = 2 % 2;
        int step = altCounter + 47;
        flowCounter = step % 128;
        switch (step % 2 != 0 ? 1 : 0)
        {
            case 1:
                try
                {
                    throw null;
                }
                catch (Throwable e)
                {
                    throw e;
                }
            default:
                return this.fourthValue;
        }
    }

    /**
     * Both nested parity tests use altCounter, which this method does not change, so they differ
     * only by their added constants, 45 and 9. From altCounter 1, 46 is even and picks case 55,
     * then 10 is even and picks 20, which returns.
     */
    private void setFifthValue(String value)
    {
        int zero = 2 % 2;
        int step = altCounter + 45;
        flowCounter = step % 128;
        int branch = step % 2 != 0 ? 72 : 55;
        this.fifthValue = value;
        switch (branch)
        {
            case 55:
            {
                int nextStep = altCounter + 9;
                flowCounter = nextStep % 128;
                switch (nextStep % 2 != 0 ? 12 : 20)
                {
                    case 12:
                        try
                        {
                            int trap = 43 / 0;
                            return;
                        }
                        catch (Throwable e)
                        {
                            throw e;
                        }
                    default:
                        return;
                }
            }
            default:
                try
                {
                    throw null;
                }
                catch (Throwable e)
                {
                    throw e;
                }
        }
    }

    /**
     * Both counter updates start from flowCounter, so the second overwrites the altCounter set by
     * the first; the field is returned with no branch.
     */
    private String getFifthValue()
    {
        int zero = 2 % 2;
        int step = flowCounter + 21;
        altCounter = step % 128;
        int parity = step % 2;
        String result = this.fifthValue;
        int nextStep = flowCounter + 119;
        altCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return result;
    }

    /**
     * An even altCounter + 97 gives branch 1, which lands in the default case and tests altCounter
     * + 51; an even result there returns. fallbackBranch supplies the case value 0 for an odd
     * result. From altCounter 1, the sums are 98 and then 52, both even, so the method returns
     * normally.
     */
    private void setSixthValue(String value)
    {
        int zero = 2 % 2;
        int step = altCounter + 97;
        flowCounter = step % 128;
        int parity = step % 2;
        int fallbackBranch = 0;
        int branch = parity != 0 ? 0 : 1;
        this.sixthValue = value;
        switch (branch)
        {
            case 0:
                try
                {
                    ((ReportHandler) null).superHashCode();
                    throw null;
                }
                catch (Throwable e)
                {
                    throw e;
                }
            default:
            {
                int nextStep = altCounter + 51;
                flowCounter = nextStep % 128;
                switch (nextStep % 2 == 0 ? 1 : fallbackBranch)
                {
                    case 1:
                        return;
                    default:
                        try
                        {
                            ((ReportHandler) null).superHashCode();
                            throw null;
                        }
                        catch (Throwable e)
                        {
                            throw e;
                        }
                }
            }
        }
    }

    /**
     * An odd flowCounter + 13 maps to case 0, the path that returns the field; from flowCounter 0
     * the step is 13.
     */
    private String getSixthValue()
    {
        int zero = 2 % 2;
        int step = flowCounter + 13;
        altCounter = step % 128;
        switch (step % 2 == 0 ? 1 : 0)
        {
            case 0:
            {
                String result = this.sixthValue;
                int nextStep = altCounter + 5;
                flowCounter = nextStep % 128;
                int parity = nextStep % 2;
                return result;
            }
            default:
                try
                {
                    throw null;
                }
                catch (Throwable e)
                {
                    throw e;
                }
        }
    }

    /**
     * From altCounter 1 the step is 16, which is even and picks 74; that case updates flowCounter
     * again from altCounter + 27 before returning.
     */
    private void setSeventhValue(String value)
    {
        int zero = 2 % 2;
        int step = altCounter + 15;
        flowCounter = step % 128;
        int branch = step % 2 != 0 ? 88 : 74;
        this.seventhValue = value;
        switch (branch)
        {
            case 74:
            {
                int nextStep = altCounter + 27;
                flowCounter = nextStep % 128;
                int parity = nextStep % 2;
                return;
            }
            default:
                try
                {
                    throw null;
                }
                catch (Throwable e)
                {
                    throw e;
                }
        }
    }

    /**
     * Getter with no branch. Both steps are computed from the same flowCounter, so altCounter ends
     * at (flowCounter + 15) mod 128.
     */
    private String getSeventhValue()
    {
        int zero = 2 % 2;
        int step = flowCounter + 75;
        altCounter = step % 128;
        int parity = step % 2;
        String result = this.seventhValue;
        int nextStep = flowCounter + 15;
        altCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return result;
    }

    /**
     * Unlike most setters, the final counter update comes after the switch, on every path that
     * completes it. From altCounter 1 the step is 106, which is even, selecting 51, whose break
     * leads to that update.
     */
    private void setEighthValue(String value)
    {
        int zero = 2 % 2;
        int step = altCounter + 105;
        flowCounter = step % 128;
        int branch = step % 2 != 0 ? 55 : 51;
        this.eighthValue = value;
        switch (branch)
        {
            case 55:
                try
                {
                    int trap = 59 / 0;
                    break;
                }
                catch (Throwable e)
                {
                    throw e;
                }
            default:
                break;
        }
        int nextStep = altCounter + 23;
        flowCounter = nextStep % 128;
        int parity = nextStep % 2;
    }

    /**
     * The value is returned from the default case, taken when flowCounter + 113 is odd; from
     * flowCounter 0 that sum is 113.
     */
    private String getEighthValue()
    {
        int zero = 2 % 2;
        int step = flowCounter + 113;
        altCounter = step % 128;
        switch (step % 2 == 0 ? 0 : 1)
        {
            case 0:
                try
                {
                    throw null;
                }
                catch (Throwable e)
                {
                    throw e;
                }
            default:
            {
                String result = this.eighthValue;
                int nextStep = flowCounter + 15;
                altCounter = nextStep % 128;
                int parity = nextStep % 2;
                return result;
            }
        }
    }

    /**
     * An odd altCounter + 99 selects case 1, and an even one selects the plain return; from
     * altCounter 1 the step is 100.
     */
    private void setNinthValue(String value)
    {
        int zero = 2 % 2;
        int step = altCounter + 99;
        flowCounter = step % 128;
        int branch = step % 2 != 0 ? 1 : 0;
        this.ninthValue = value;
        switch (branch)
        {
            case 1:
                try
                {
                    throw null;
                }
                catch (Throwable e)
                {
                    throw e;
                }
            default:
                return;
        }
    }

    /**
     * Each arm reads the field into result. From altCounter 1 the step is 58, which is even,
     * choosing 35 and the default arm, which breaks to the single return.
     */
    private String getNinthValue()
    {
        int zero = 2 % 2;
        int step = altCounter + 57;
        flowCounter = step % 128;
        String result;
        switch (step % 2 != 0 ? 63 : 35)
        {
            case 63:
                result = this.ninthValue;
                try
                {
                    int trap = 32 / 0;
                    break;
                }
                catch (Throwable e)
                {
                    throw e;
                }
            default:
                result = this.ninthValue;
                break;
        }
        return result;
    }

    /**
     * Uses flowCounter + 39 both for the new altCounter and for the branch. From flowCounter 0 it
     * is 39, which is odd, so case 1 returns after the store.
     */
    private void setEleventhValue(String value)
    {
        int zero = 2 % 2;
        int step = flowCounter + 39;
        altCounter = step % 128;
        int branch = step % 2 == 0 ? 0 : 1;
        this.eleventhValue = value;
        switch (branch)
        {
            case 1:
                return;
            default:
                try
                {
                    ((ReportHandler) null).superHashCode();
                    throw null;
                }
                catch (Throwable e)
                {
                    throw e;
                }
        }
    }

    /**
     * Case 0, the path that returns the field, is chosen when altCounter + 55 is even, for example
     * 56 from altCounter 1.
     */
    private Object getEleventhValue()
    {
        int zero = 2 % 2;
        int step = altCounter + 55;
        flowCounter = step % 128;
        switch (step % 2 != 0 ? 1 : 0)
        {
            case 0:
                return this.eleventhValue;
            default:
                try
                {
                    ((ReportHandler) null).superHashCode();
                    throw null;
                }
                catch (Throwable e)
                {
                    throw e;
                }
        }
    }

    /**
     * An even altCounter + 109 gives 91 and the default break; from altCounter 1 that sum is 110.
     */
    private void setTwelfthValue(String value)
    {
        int zero = 2 % 2;
        int step = altCounter + 109;
        flowCounter = step % 128;
        int branch = step % 2 != 0 ? 62 : 91;
        this.twelfthValue = value;
        switch (branch)
        {
            case 62:
                try
                {
                    int trap = 3 / 0;
                    break;
                }
                catch (Throwable e)
                {
                    throw e;
                }
            default:
                break;
        }
    }

    /**
     * Returns the field as Object after two counter updates with no branch: first flowCounter from
     * altCounter + 9, then altCounter from the new flowCounter + 27.
     */
    private Object getTwelfthValue()
    {
        int zero = 2 % 2;
        int step = altCounter + 9;
        flowCounter = step % 128;
        int parity = step % 2;
        String result = this.twelfthValue;
        int nextStep = flowCounter + 27;
        altCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return result;
    }

    /**
     * Builds a new JSONObject from the first nine values only; the tenth, eleventh and twelfth are
     * left out.
     */
    private JSONObject toJson()
    {
        int zero = 2 % 2;
        JSONObject json = new JSONObject();
        // A JSONException stops the remaining puts but is swallowed, so the caller receives
        // whatever keys were added before it.
        try
        {
            // putOpt skips an entry whose value is null, so unset fields are absent from the
            // object rather than mapped to JSON null.
            json.putOpt(JsonKeys.FIRST_VALUE, this.firstValue);
            json.putOpt(JsonKeys.SECOND_VALUE, this.secondValue);
            json.putOpt(JsonKeys.THIRD_VALUE, this.thirdValue);
            json.putOpt(JsonKeys.FOURTH_VALUE, this.fourthValue);
            json.putOpt(JsonKeys.FIFTH_VALUE, this.fifthValue);
            json.putOpt(JsonKeys.SIXTH_VALUE, this.sixthValue);
            json.putOpt(JsonKeys.SEVENTH_VALUE, this.seventhValue);
            json.putOpt(JsonKeys.EIGHTH_VALUE, this.eighthValue);
            json.putOpt(JsonKeys.NINTH_VALUE, this.ninthValue);
        }
        catch (JSONException e)
        {
        }
        // From altCounter 1 the step is 116, which is even, selecting 49 and the plain return of
        // the object.
        int step = altCounter + 115;
        flowCounter = step % 128;
        switch (step % 2 != 0 ? 34 : 49)
        {
            case 34:
                try
                {
                    int trap = 45 / 0;
                    return json;
                }
                catch (Throwable e)
                {
                    throw e;
                }
            default:
                return json;
        }
    }

    /**
     * Resolves the name to an action index inside the labelled block, then runs that action in the
     * second switch. Only the first element of args is read, and only by setters.
     */
    @Override
    public final Object dispatch(String name, List<Object> args, CallContext context)
    {
        // Starts at 2, the value kept when a case breaks out of resolve without assigning one. The
        // case for hash -841872307 does this, so its name leads to setThirdValue.
        int action = 2;
        int zero = 2 % 2;
        // name must be non-null, since hashCode is called on it directly. The hash only narrows
        // the candidates: each case still calls equals against a string built at run time, so a
        // different name with the same hash falls through to -1.
        int hashCode = name.hashCode();
        int one = 1;
        // Maps the requested name to an action index; -1 when nothing matches.
        resolve:
        {
            switch (hashCode)
            {
                case -2118395364:
                    if (name.equals(decodeChars(new int[]{}, "", false).intern()))
                    {
                        action = 7;
                        break resolve;
                    }
                    break;
                case -2061646392:
                {
                    int offset = Color.green(0) + 908852185;
                    float maxVolume = AudioTrack.getMaxVolume();
                    // Each ternary of the form x > 0 ? 1 : x == 0 ? 0 : -1 reduces a value to its
                    // sign, so these arguments vary only with the sign of the queried platform
                    // value. A match yields 0, the default arm, which sets action 12.
                    switch (name.equals(decodeString(offset, (short) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 30),
                            (android.os.Process.getThreadPriority(0) + 20 >> 6) - 867985519, (byte) Color.blue(0),
                            -41 - ExpandableListView.getPackedPositionGroup(0L)).intern()) ? 0 : one)
                    {
                        case 1:
                            break;
                        default:
                        {
                            int step = flowCounter + 113;
                            altCounter = step % 128;
                            int parity = step % 2;
                            action = 12;
                            break resolve;
                        }
                    }
                    break;
                }
                case -1670022962:
                    if (name.equals(decodeString(View.MeasureSpec.makeMeasureSpec(0, 0) + 908852245,
                            (short) (TextUtils.getOffsetBefore("", 0) - 20),
                            -867985519 - TextUtils.getCapsMode("", 0, 0), (byte) TextUtils.getCapsMode("", 0, 0),
                            (KeyEvent.getMaxKeyCode() >> 16) - 41).intern()))
                    {
                        int step = flowCounter + 29;
                        altCounter = step % 128;
                        // With flowCounter 0 the step is 29, which is odd, giving action 20,
                        // setEleventhValue. An even step gives 57, which no case in the second
                        // switch handles, so the call returns null without effect.
                        action = step % 2 == 0 ? 57 : 20;
                        break resolve;
                    }
                    break;
                case -1616003519:
                    if (name.equals(decodeChars(new int[]{}, "", true).intern()))
                    {
                        int step = altCounter + 31;
                        flowCounter = step % 128;
                        // Both arms yield 3, so this name always reaches getThirdValue; only the
                        // counter update depends on state.
                        action = step % 2 != 0 ? 3 : 3;
                        break resolve;
                    }
                    break;
                case -1585083924:
                    if (name.equals(decodeChars(new int[]{}, "", false).intern()))
                    {
                        int step = flowCounter + 95;
                        altCounter = step % 128;
                        // Parity value 36 maps to action 4, setTenthValue. Otherwise the action is
                        // 5, getTenthValue, which is also the action for hash 1799130848.
                        switch (step % 2 == 0 ? 31 : 36)
                        {
                            case 36:
                                action = 4;
                                break;
                            default:
                                action = 5;
                                break;
                        }
                        break resolve;
                    }
                    break;
                case -1581443134:
                {
                    int offset = View.combineMeasuredStates(0, 0) + 908852256;
                    short key = (short) (TextUtils.indexOf("", '0', 0) + 71);
                    int seed = -867985531 - (android.os.Process.myPid() >> 22);
                    byte mask = (byte) View.MeasureSpec.makeMeasureSpec(0, 0);
                    float length = PointF.length(0.0F, 0.0F);
                    // The negated equals maps a mismatch to 0, which breaks out of the switch; a
                    // match selects the default arm and action 21.
                    switch (!name.equals(decodeString(offset, key, seed, mask, -41 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1))
                            .intern()) ? 0 : one)
                    {
                        case 0:
                            break;
                        default:
                            action = 21;
                            break resolve;
                    }
                    break;
                }
                case -1448564938:
                    if (name.equals(decodeChars(new int[]{}, "", false).intern()))
                    {
                        action = 19;
                        break resolve;
                    }
                    break;
                case -1295434132:
                {
                    int offset = 908852267 - TextUtils.indexOf("", "", 0);
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    if (name.equals(decodeString(offset,
                            (short) (49 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)),
                            TextUtils.indexOf("", '0', 0, 0) - 867985518, (byte) TextUtils.getCapsMode("", 0, 0),
                            -41 - (android.os.Process.myTid() >> 22)).intern()))
                    {
                        action = 22;
                        break resolve;
                    }
                    break;
                }
                case -1207642840:
                {
                    int offset = TextUtils.lastIndexOf("", '0') + 908852151;
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    // A match gives 47, which is not case 11, so the default arm sets action 6; a
                    // mismatch gives 11 and breaks.
                    switch (name.equals(decodeString(offset,
                            (short) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 101),
                            -867985471 - AndroidCharacter.getMirror('0'),
                            (byte) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                            7 - AndroidCharacter.getMirror('0')).intern()) ? 47 : 11)
                    {
                        case 11:
                            break;
                        default:
                            action = 6;
                            break resolve;
                    }
                    break;
                }
                case -1027873480:
                {
                    int offset = Drawable.resolveOpacity(0, 0) + 908852165;
                    short key = (short) (TextUtils.indexOf("", '0') - 1);
                    int seed = -867985519 - View.getDefaultSize(0, 0);
                    byte mask = (byte) Color.blue(0);
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    // A match gives 72, reaching the default arm and action 10; a mismatch gives
                    // 1, which breaks.
                    switch (name.equals(decodeString(offset, key, seed, mask,
                            (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 42).intern()) ? 72
                            : one)
                    {
                        case 1:
                            break;
                        default:
                            action = 10;
                            break resolve;
                    }
                    break;
                }
                case -869156349:
                    if (name.equals(decodeChars(new int[]{}, "", false).intern()))
                    {
                        int step = altCounter + 9;
                        flowCounter = step % 128;
                        // An even step gives 0 and action 24, the JSON export. An odd step gives
                        // 67, which the second switch does not handle, so null is returned.
                        switch (step % 2 == 0 ? 0 : one)
                        {
                            case 1:
                                action = 67;
                                break;
                            default:
                                action = 24;
                                break;
                        }
                        break resolve;
                    }
                    break;
                case -841872307:
                {
                    int offset = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 908852122;
                    float length = PointF.length(0.0F, 0.0F);
                    short key = (short) ((length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 34);
                    int seed = View.resolveSize(0, 0) - 867985519;
                    byte mask = (byte) (android.os.Process.myTid() >> 22);
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    if (name.equals(decodeString(offset, key, seed, mask,
                            -41 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)).intern()))
                    {
                        int step = flowCounter + 17;
                        altCounter = step % 128;
                        int parity = step % 2;
                        break resolve;
                    }
                    break;
                }
                case -587837303:
                {
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    float minVolume = AudioTrack.getMinVolume();
                    if (name.equals(decodeString(908852214
                            - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                            (short) (78 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)),
                            TextUtils.indexOf("", '0', 0, 0) - 867985518,
                            (byte) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                            TextUtils.getTrimmedLength("") - 41).intern()))
                    {
                        action = 16;
                        break resolve;
                    }
                    break;
                }
                case -75693804:
                    if (name.equals(decodeChars(new int[]{}, "", true).intern()))
                    {
                        action = 1;
                        break resolve;
                    }
                    break;
                case 476302072:
                {
                    int offset = 908852281 - View.MeasureSpec.makeMeasureSpec(0, 0);
                    short key = (short) ((ViewConfiguration.getScrollDefaultDelay() >> 16) - 124);
                    float minVolume = AudioTrack.getMinVolume();
                    int seed = -867985531 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                    byte mask = (byte) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                    float secondMinVolume = AudioTrack.getMinVolume();
                    if (name.equals(decodeString(offset, key, seed, mask,
                            (secondMinVolume > 0.0F ? 1 : secondMinVolume == 0.0F ? 0 : -1) - 41).intern()))
                    {
                        action = 23;
                        break resolve;
                    }
                    break;
                }
                case 684328276:
                    // Unlike the other decodeChars calls, this one passes null bits, so the
                    // decoder skips its flag step.
                    switch (name.equals(decodeChars(new int[]{}, null, true).intern()) ? 30 : 53)
                    {
                        case 53:
                            break;
                        default:
                            action = 13;
                            break resolve;
                    }
                    break;
                case 1014959530:
                    if (name.equals(decodeChars(new int[]{}, "", false).intern()))
                    {
                        action = 18;
                        break resolve;
                    }
                    break;
                case 1076166944:
                    if (name.equals(decodeChars(new int[]{}, "", true).intern()))
                    {
                        action = 9;
                        break resolve;
                    }
                    break;
                case 1243605525:
                {
                    int offset = 908852229 - (ViewConfiguration.getTouchSlop() >> 8);
                    short key = (short) (View.resolveSize(0, 0) - 6);
                    long uptimeMillis = SystemClock.uptimeMillis();
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    if (name.equals(decodeString(offset, key, (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 867985532,
                            (byte) (1 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)),
                            -41 - View.resolveSize(0, 0)).intern()))
                    {
                        int step = flowCounter + 109;
                        altCounter = step % 128;
                        int parity = step % 2;
                        action = 17;
                        break resolve;
                    }
                    break;
                }
                case 1330288580:
                {
                    float complexToFloat = TypedValue.complexToFloat(0);
                    int offset = 908852175 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                    short key = (short) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 113);
                    float length = PointF.length(0.0F, 0.0F);
                    if (name.equals(decodeString(offset, key, -867985531 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                            (byte) (android.os.Process.getThreadPriority(0) + 20 >> 6),
                            (ViewConfiguration.getLongPressTimeout() >> 16) - 41).intern()))
                    {
                        action = 11;
                        break resolve;
                    }
                    break;
                }
                case 1390601082:
                {
                    int offset = 908852197 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
                    short key = (short) (-37 - KeyEvent.normalizeMetaState(0));
                    int seed = -867985519 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    float maxVolume = AudioTrack.getMaxVolume();
                    if (name.equals(decodeString(offset, key, seed,
                            (byte) (1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                            -40 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)).intern()))
                    {
                        action = 14;
                        break resolve;
                    }
                    break;
                }
                case 1799130848:
                    if (name.equals(decodeString(908852135 - KeyEvent.normalizeMetaState(0),
                            (short) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 124),
                            Drawable.resolveOpacity(0, 0) - 867985531,
                            (byte) (ViewConfiguration.getFadingEdgeLength() >> 16),
                            -41 - TextUtils.getOffsetAfter("", 0)).intern()))
                    {
                        action = 5;
                        break resolve;
                    }
                    break;
                case 1850298156:
                    switch (!name.equals(decodeChars(new int[]{}, "", false).intern()) ? 0 : one)
                    {
                        case 0:
                            break;
                        default:
                        {
                            int step = altCounter + 99;
                            flowCounter = step % 128;
                            // An odd step yields 89, which no case handles; an even step yields 8,
                            // setFourthValue.
                            action = step % 2 != 0 ? 89 : 8;
                            break resolve;
                        }
                    }
                    break;
                case 1951713542:
                {
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    switch (!name.equals(decodeString(908852206
                            - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                            (short) (TextUtils.indexOf("", "") + 88),
                            -867985531 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                            (byte) (ViewConfiguration.getEdgeSlop() >> 16),
                            -41 - (ViewConfiguration.getDoubleTapTimeout() >> 16)).intern()) ? 0 : one)
                    {
                        case 0:
                            break;
                        default:
                        {
                            int step = altCounter + 75;
                            flowCounter = step % 128;
                            // An odd step gives 106, which returns null; an even step gives 15,
                            // getSeventhValue.
                            switch (step % 2 != 0 ? 20 : 97)
                            {
                                case 20:
                                    action = 106;
                                    break;
                                default:
                                    action = 15;
                                    break;
                            }
                            break resolve;
                        }
                    }
                    break;
                }
                case 1984415776:
                {
                    int offset = 908852115 - Color.argb(0, 0, 0, 0);
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    if (name.equals(decodeString(offset,
                            (short) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
                            + 101), -867985519 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                            (byte) (ViewConfiguration.getJumpTapTimeout() >> 16),
                            -41 - (android.os.Process.myPid() >> 22)).intern()))
                    {
                        action = 0;
                        break resolve;
                    }
                    break;
                }
                default:
                    break;
            }
            // Reached only when the switch completes without break resolve: an unknown hash, a
            // failed equals, or the default case.
            action = -1;
        }
        // Even actions 0 to 22 store the first argument through a setter and then return null. Odd
        // actions 1 to 23 return a getter's value, and 24 returns the JSON view. Any other value,
        // including -1, returns null.
        switch (action)
        {
            case 0:
                // Only index 0 of args is requested, together with String.class; any further
                // arguments are not read.
                setFirstValueRaw(getArgument(args, 0, String.class));
                break;
            case 1:
                return getFirstValue();
            case 2:
                setThirdValue(getArgument(args, 0, String.class));
                break;
            case 3:
                return getThirdValue();
            case 4:
                setTenthValue(getArgument(args, 0, String.class));
                break;
            case 5:
                return getTenthValue();
            case 6:
                setSecondValue(getArgument(args, 0, String.class));
                break;
            case 7:
                return getSecondValue();
            case 8:
                setFourthValue(getArgument(args, 0, String.class));
                break;
            case 9:
                return getFourthValue();
            case 10:
                setFifthValue(getArgument(args, 0, String.class));
                break;
            case 11:
                return getFifthValue();
            case 12:
                setSixthValue(getArgument(args, 0, String.class));
                break;
            case 13:
                return getSixthValue();
            case 14:
                setSeventhValue(getArgument(args, 0, String.class));
                break;
            case 15:
                return getSeventhValue();
            case 16:
                setEighthValue(getArgument(args, 0, String.class));
                break;
            case 17:
                return getEighthValue();
            case 18:
                setNinthValue(getArgument(args, 0, String.class));
                break;
            case 19:
                return getNinthValue();
            case 20:
                setEleventhValue(getArgument(args, 0, String.class));
                break;
            case 21:
                return getEleventhValue();
            case 22:
                setTwelfthValue(getArgument(args, 0, String.class));
                break;
            case 23:
                return getTwelfthValue();
            case 24:
                // toJson builds a new object on each call, so changes to the returned JSONObject
                // do not reach the fields.
                return toJson();
            default:
                break;
        }
        return null;
    }

    // Decodes a string from the static byte or short table.
    private static String decodeString(int offset, short key, int seed, byte mask, int length)
    {
        String result;
        // All working values live in static DecodeState4 fields, so this lock keeps concurrent
        // callers from overwriting each other's index and previous character.
        synchronized (DecodeState4.lock)
        {
            StringBuilder builder = new StringBuilder();
            int count = length + decodeKey;
            int zero = 0;
            int lengthFromTable;
            // -1 is a sentinel. For example, a length argument of -41 plus decodeKey 40 gives -1,
            // so the real count comes from the table entry at decodeOffset + offset, plus
            // decodeKey, narrowed to byte or short.
            if (count == -1)
            {
                lengthFromTable = 1;
            }
            else
            {
                lengthFromTable = 0;
            }
            if (lengthFromTable != 0)
            {
                if (byteTable != null)
                {
                    count = (byte) (byteTable[decodeOffset + offset] + decodeKey);
                }
                else
                {
                    count = (short) (shortTable[decodeOffset + offset] + decodeKey);
                }
            }
            // A count of zero or less produces the empty string.
            if (count > 0)
            {
                // The table is read backwards, starting at the top of the run. With base =
                // decodeOffset + offset, the run covers base + 1 to base + count - 1 when the
                // count came from the table, skipping the length entry at base. Otherwise it
                // covers base to base + count - 2.
                DecodeState4.index = offset + count - 2 + decodeOffset + (lengthFromTable != 0 ? 1 : zero);
                DecodeState4.mask = mask;
                // The first character comes from seed + decodeSalt alone, so count characters need
                // only count - 1 table entries.
                DecodeState4.current = (char) (seed + decodeSalt);
                builder.append(DecodeState4.current);
                DecodeState4.previous = DecodeState4.current;
                DecodeState4.position = 1;
                while (DecodeState4.position < count)
                {
                    if (byteTable != null)
                    {
                        byte value = byteTable[DecodeState4.index--];
                        // Each character is the previous one plus (entry + key), narrowed to byte
                        // and XORed with mask, then kept as a char. For example, a previous 97
                        // with entry + key of 3 and mask 0 gives 100.
                        DecodeState4.current = (char) (DecodeState4.previous + ((byte) (value + key) ^ DecodeState4.mask));
                    }
                    else
                    {
                        short value = shortTable[DecodeState4.index--];
                        // The same running-sum step, with short narrowing for the short table.
                        DecodeState4.current = (char) (DecodeState4.previous + ((short) (value + key) ^ DecodeState4.mask));
                    }
                    builder.append(DecodeState4.current);
                    DecodeState4.previous = DecodeState4.current;
                    DecodeState4.position++;
                }
            }
            result = builder.toString();
        }
        return result;
    }

    // Decodes a string from the static char table: bit flags, rotation, reversal and shift.
    private static String decodeChars(int[] parts, String bits, boolean reverse)
    {
        try
        {
            // A null bits argument leaves flags null, which skips the first step.
            byte[] flags = bits != null ? bits.getBytes("") : null;
            String result;
            synchronized (DecodeState3.lock)
            {
                // parts holds the start index, count, shift and rotation, in that order.
                int start = parts[0];
                int count = parts[1];
                int shift = parts[2];
                int rotation = parts[3];
                char[] table = charTable;
                char[] chars = new char[count];
                System.arraycopy(table, start, chars, 0, count);
                if (flags != null)
                {
                    char[] buffer = new char[count];
                    DecodeState3.index = 0;
                    char previous = '\0';
                    while (DecodeState3.index < count)
                    {
                        // Each output is twice the input plus the flag bit, minus the previous
                        // output. For inputs 3 and 5 with flags 1 and 0, the results are 6 + 1 - 0
                        // = 7, then 10 - 7 = 3.
                        if (flags[DecodeState3.index] == 1)
                        {
                            buffer[DecodeState3.index] = (char) ((chars[DecodeState3.index] << 1) + 1 - previous);
                        }
                        else
                        {
                            buffer[DecodeState3.index] = (char) ((chars[DecodeState3.index] << 1) - previous);
                        }
                        previous = buffer[DecodeState3.index];
                        DecodeState3.index++;
                    }
                    chars = buffer;
                }
                // Rotates left by rotation places: with count 5 and rotation 2, abcde becomes
                // cdeab.
                if (rotation > 0)
                {
                    char[] buffer = new char[count];
                    System.arraycopy(chars, 0, buffer, 0, count);
                    int split = count - rotation;
                    System.arraycopy(buffer, 0, chars, split, rotation);
                    System.arraycopy(buffer, rotation, chars, 0, split);
                }
                // Reversal runs after rotation, so the order of the steps matters: rotating abcde
                // by 2 and then reversing gives baedc.
                if (reverse)
                {
                    char[] buffer = new char[count];
                    DecodeState3.index = 0;
                    while (DecodeState3.index < count)
                    {
                        buffer[DecodeState3.index] = chars[count - DecodeState3.index - 1];
                        DecodeState3.index++;
                    }
                    chars = buffer;
                }
                // Subtracts the shift from every character as the last step; a shift of 3 turns
                // 100 into 97.
                if (shift > 0)
                {
                    DecodeState3.index = 0;
                    while (DecodeState3.index < count)
                    {
                        chars[DecodeState3.index] = (char) (chars[DecodeState3.index] - parts[2]);
                        DecodeState3.index++;
                    }
                }
                result = new String(chars);
            }
            return result;
        }
        catch (Throwable thrown)
        {
            // Any failure, checked or not, leaves through rethrowUnchecked as the same throwable
            // rather than a wrapped one.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
    {
        // The cast to T is erased, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw; no value is ever returned.
        throw (T) thrown;
    }

    /**
     * Returns the hash code from the superclass implementation, not from any override in this
     * class.
     */
    private int superHashCode()
    {
        return super.hashCode();
    }
}

package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.my.target.ads.BaseInterstitialAd;
import com.my.target.ads.InterstitialAd;
import com.my.target.ads.MyTargetView;
import com.my.target.ads.Reward;
import com.my.target.ads.RewardedAd;
import com.my.target.common.BaseAd;
import com.my.target.common.CustomParams;
import com.my.target.common.MyTargetActivity;
import com.my.target.common.MyTargetConfig;
import com.my.target.common.MyTargetManager;
import com.my.target.common.MyTargetVersion;
import com.my.target.common.models.AudioData;
import com.my.target.common.models.ImageData;
import com.my.target.common.models.VideoData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MyTargetClassLookup extends AdapterBase {
    
    private static int stateA = 0;
    private static int stateB = 1;
    
    // decryptString parameters
    private static int decryptStringKey = 30;
    
    // decryptPlayfair parameters
    private static char decryptPlayfairKey = '\u0007';
    private static char[] decryptPlayfairNewKey = {};

    static String readRewardType(Reward reward) {
        int zero = 2 % 2;
        int next = stateA + 69;
        stateB = next % 128;
        int branch = next % 2 == 0 ? 0 : 1;
        String type = getRewardType(reward);
        switch (branch) {
            case 1:
                break;
            default:
                try {
                    int crash = 70 / 0;
                    break;
                } catch (Throwable e) {
                    throw e;
                }
        }
        return type;
    }

    public MyTargetClassLookup(String clazz) {
        super(clazz);
    }

    @Override
    public final String getVersion() {
        int zero = 2 % 2;
        int next = stateA + 3;
        stateB = next % 128;
        int branch = next % 2 == 0 ? 23 : 28;
        String version;
        try {
            Object value;
            switch (branch) {
                case 23:
                    value = MyTargetVersion.class
                            .getDeclaredField(decryptString("",
                            113 << AndroidCharacter.getMirror('+'), false, View.resolveSizeAndState(1, 1, 1) * 3,
                            115 - ExpandableListView.getPackedPositionGroup(0L)).intern()).get(null);
                    break;
                default:
                    value = MyTargetVersion.class
                            .getDeclaredField(decryptString("",
                            55 - AndroidCharacter.getMirror('0'), false, 3 - View.resolveSizeAndState(0, 0, 0),
                            108 - ExpandableListView.getPackedPositionGroup(0L)).intern()).get(null);
                    break;
            }
            version = (String) value;
        } catch (Exception e) {
            // Fall back to reading the field through the shared reflection helper
            try {
                return ServiceLocator.getInstance().getReflection()
                        .getField(MyTargetVersion.class,
                        decryptPlayfair("",
                        TextUtils.indexOf("", "") + 12, (byte) (72 - View.MeasureSpec.getMode(0))).intern());
            } catch (Exception e1) {
                return null;
            }
        }
        int after = stateB + 57;
        stateA = after % 128;
        int afterParity = after % 2;
        return version;
    }

    @Override
    final Class findClassByName(String name) {
        int index = 2;
        int zero = 2 % 2;
        int next = stateB + 47;
        stateA = next % 128;
        int parity = next % 2;
        int hashCode = name.hashCode();
        int matched = 1;
        lookup: {
            switch (hashCode) {
                case -2103294848:
                    {
                        float minVolume = AudioTrack.getMinVolume();
                        if (name.equals(decryptPlayfair("",
                                (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 9,
                                (byte) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 110)).intern())) {
                            index = 9;
                            break lookup;
                        }
                        break;
                    }
                case -1850459313:
                    switch (!name.equals(decryptPlayfair("", View.combineMeasuredStates(0, 0) + 6,
                            (byte) (106 - (android.os.Process.getThreadPriority(0) + 20 >> 6))).intern()) ? 0 : matched) {
                        case 1:
                            index = 13;
                            break lookup;
                        default:
                            break;
                    }
                    break;
                case -1766129765:
                    if (name.equals(decryptPlayfair("",
                            View.resolveSizeAndState(0, 0, 0) + 15, (byte) (TextUtils.indexOf("", '0', 0) + 123))
                            .intern())) {
                        int step = stateA + 73;
                        stateB = step % 128;
                        switch (step % 2 == 0 ? 44 : 85) {
                            default:
                                break lookup;
                        }
                    }
                    break;
                case -1282477456:
                    switch (name.equals(decryptPlayfair("",
                            (android.os.Process.myPid() >> 22) + 15, (byte) (13 - Color.alpha(0))).intern()) ? 51 : 95) {
                        case 95:
                            break;
                        default:
                            index = 1;
                            break lookup;
                    }
                    break;
                case -958537051:
                    {
                        int length = 9 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                        int shift = 1 - (KeyEvent.getMaxKeyCode() >> 16);
                        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        switch (name.equals(decryptString("", length, false, shift,
                                127 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1)).intern())
                                ? 71 : 29) {
                            case 29:
                                break;
                            default:
                                {
                                    int step = stateB + 63;
                                    stateA = step % 128;
                                    switch (step % 2 != 0 ? 87 : 62) {
                                        case 87:
                                            index = 77;
                                            break;
                                        default:
                                            index = 7;
                                            break;
                                    }
                                    break lookup;
                                }
                        }
                        break;
                    }
                case -609786639:
                    {
                        float minVolume = AudioTrack.getMinVolume();
                        if (name.equals(decryptPlayfair("",
                                (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 10,
                                (byte) (39 - Gravity.getAbsoluteGravity(0, 0))).intern())) {
                            index = 14;
                            break lookup;
                        }
                        break;
                    }
                case -498709917:
                    if (name.equals(decryptString("",
                            22 - (ViewConfiguration.getKeyRepeatDelay() >> 16), false, View.MeasureSpec.getSize(0) + 11,
                            133 - (ViewConfiguration.getJumpTapTimeout() >> 16)).intern())) {
                        int step = stateB + 29;
                        stateA = step % 128;
                        int stepParity = step % 2;
                        index = 12;
                        break lookup;
                    }
                    break;
                case -393802555:
                    switch (name.equals(decryptPlayfair("",
                            TextUtils.indexOf("", "", 0, 0) + 18, (byte) (91 - View.combineMeasuredStates(0, 0)))
                            .intern()) ? 77 : 40) {
                        case 40:
                            break;
                        default:
                            index = 15;
                            break lookup;
                    }
                    break;
                case 65555862:
                    {
                        float pointLength = PointF.length(0.0F, 0.0F);
                        long threadTime = SystemClock.currentThreadTimeMillis();
                        long threadTimeAgain = SystemClock.currentThreadTimeMillis();
                        if (name.equals(decryptString("",
                                20 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1), true,
                                (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 12,
                                (threadTimeAgain < -1L ? -1 : threadTimeAgain == -1L ? 0 : 1) + 132)
                                .intern())) {
                            index = 19;
                            break lookup;
                        }
                        break;
                    }
                case 320151695:
                    if (name.equals(decryptString("",
                            14 - Color.red(0), true, 11 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                            132 - View.combineMeasuredStates(0, 0)).intern())) {
                        index = 11;
                        break lookup;
                    }
                    break;
                case 421929408:
                    if (name.equals(decryptPlayfair("",
                            18 - TextUtils.indexOf("", "", 0, 0), (byte) (View.resolveSizeAndState(0, 0, 0) + 61))
                            .intern())) {
                        index = 10;
                        break lookup;
                    }
                    break;
                case 448638071:
                    switch (name.equals(decryptPlayfair("",
                            TextUtils.indexOf("", '0', 0) + 13, (byte) (MotionEvent.axisFromString("") + 68)).intern())
                            ? 39 : 42) {
                        case 39:
                            index = 16;
                            break lookup;
                        default:
                            break;
                    }
                    break;
                case 487251537:
                    if (name.equals(decryptPlayfair("",
                            14 - (KeyEvent.getMaxKeyCode() >> 16), (byte) (94 - ImageFormat.getBitsPerPixel(0)))
                            .intern())) {
                        int step = stateB + 1;
                        stateA = step % 128;
                        int stepParity = step % 2;
                        index = 5;
                        break lookup;
                    }
                    break;
                case 544598087:
                    {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        if (name.equals(decryptPlayfair("",
                                38 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                (byte) (View.MeasureSpec.getMode(0) + 70)).intern())) {
                            int step = stateA + 51;
                            stateB = step % 128;
                            int stepParity = step % 2;
                            index = 4;
                            break lookup;
                        }
                        break;
                    }
                case 1125320581:
                    if (name.equals(decryptPlayfair("", Color.argb(0, 0, 0, 0) + 9,
                            (byte) (48 - (android.os.Process.myPid() >> 22))).intern())) {
                        index = 8;
                        break lookup;
                    }
                    break;
                case 1146816194:
                    {
                        long keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        if (!name.equals(decryptPlayfair("",
                                (keyTimeout < 0L ? -1 : keyTimeout == 0L ? 0 : 1) + 11,
                                (byte) (43 - TextUtils.indexOf("", ""))).intern())) {
                            index = 38;
                        }
                        switch (index) {
                            case 2:
                                index = 17;
                                break lookup;
                            default:
                                break;
                        }
                        break;
                    }
                case 1413638316:
                    {
                        long keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        if (name.equals(decryptPlayfair("",
                                (keyTimeout < 0L ? -1 : keyTimeout == 0L ? 0 : 1) + 15,
                                (byte) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 37)).intern())) {
                            index = 3;
                            break lookup;
                        }
                        break;
                    }
                case 1955824356:
                    switch (!name.equals(decryptString("", 6 - (android.os.Process.myTid() >> 22),
                            true, AndroidCharacter.getMirror('0') - 42, AndroidCharacter.getMirror('0') + 78).intern())
                            ? 0 : matched) {
                        case 1:
                            {
                                int step = stateA + 123;
                                stateB = step % 128;
                                int stepParity = step % 2;
                                index = 18;
                                break lookup;
                            }
                        default:
                            break;
                    }
                    break;
                case 1982630644:
                    {
                        int length = 54 - AndroidCharacter.getMirror('0');
                        int shift = (ViewConfiguration.getFadingEdgeLength() >> 16) + 3;
                        long keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        if (name.equals(decryptString("", length, true, shift,
                                121 - (keyTimeout < 0L ? -1 : keyTimeout == 0L ? 0 : 1))
                                .intern())) {
                            index = 6;
                            break lookup;
                        }
                        break;
                    }
                case 2040577055:
                    {
                        long threadTime = SystemClock.currentThreadTimeMillis();
                        switch (!name.equals(decryptPlayfair("",
                                15 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1),
                                (byte) (KeyEvent.normalizeMetaState(0) + 73)).intern()) ? 0 : matched) {
                            case 0:
                                break;
                            default:
                                index = 0;
                                break lookup;
                        }
                        break;
                    }
                default:
                    break;
            }
            index = -1;
        }
        switch (index) {
            case 0:
                return MyTargetConfig.class;
            case 1:
                return MyTargetManager.class;
            case 2:
                return MyTargetVersion.class;
            case 3:
            case 4:
                return MyTargetActivity.class;
            case 5:
                return MyTargetActivity.ActivityEngine.class;
            case 6:
                return BaseAd.class;
            case 7:
                return VideoData.class;
            case 8:
                return ImageData.class;
            case 9:
                return AudioData.class;
            case 10:
                return BaseInterstitialAd.class;
            case 11:
                return InterstitialAd.class;
            case 12:
                return InterstitialAd.InterstitialAdListener.class;
            case 13:
                return Reward.class;
            case 14:
                return RewardedAd.class;
            case 15:
                return RewardedAd.RewardedAdListener.class;
            case 16:
                return CustomParams.class;
            case 17:
                return MyTargetView.class;
            case 18:
                return MyTargetView.AdSize.class;
            case 19:
                return MyTargetView.MyTargetViewListener.class;
            default:
                return null;
        }
    }

    @Override
    final Map<String, AdapterBase.Callback2> createHandlers() {
        int zero = 2 % 2;
        Map<String, AdapterBase.Callback2> handlers = new HashMap<>();
        int keyLength = 13 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
        int keyShift = 8 - Color.argb(0, 0, 0, 0);
        float pointLength = PointF.length(0.0F, 0.0F);
        handlers.put(decryptString("", keyLength, false, keyShift,
                (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 133).intern(), new AdapterBase.Callback2() {
            @Override
            public final Object invoke(List<Object> args, AdapterContext context) {
                return MyTargetClassLookup.readRewardType((Reward) args.get(0));
            }
        });
        int next = stateA + 17;
        stateB = next % 128;
        switch (next % 2 == 0 ? 1 : 0) {
            case 0:
                return handlers;
            default:
                try {
                    ((MyTargetClassLookup) null).superHashCode();
                    throw null;
                } catch (Throwable th) {
                    throw th;
                }
        }
    }

    private static String getRewardType(Reward reward) {
        int zero = 2 % 2;
        int next = stateA + 117;
        stateB = next % 128;
        int parity = next % 2;
        String type = reward.type;
        int after = stateB + 101;
        stateA = after % 128;
        switch (after % 2 != 0 ? 1 : 0) {
            case 0:
                return type;
            default:
                try {
                    ((MyTargetClassLookup) null).superHashCode();
                    throw null;
                } catch (Throwable th) {
                    throw th;
                }
        }
    }

    private static String decryptString(String str, int length, boolean reverse, int shift, int offset) {
        char[] charArray = str != null ? str.toCharArray() : null;
        String result;
        synchronized (DecodeState.lock) {
            char[] cArr = new char[length];
            DecodeState.index = 0;
            while (DecodeState.index < length) {
                DecodeState.current = charArray[DecodeState.index];
                cArr[DecodeState.index] = (char) (DecodeState.current + offset);
                cArr[DecodeState.index] -= decryptStringKey;
                DecodeState.index++;
            }
            if (shift > 0) {
                DecodeState.shift = shift;
                char[] cArr2 = new char[length];
                System.arraycopy(cArr, 0, cArr2, 0, length);
                System.arraycopy(cArr2, 0, cArr, length - DecodeState.shift, DecodeState.shift);
                System.arraycopy(cArr2, DecodeState.shift, cArr, 0, length - DecodeState.shift);
            }
            if (reverse) {
                char[] cArr3 = new char[length];
                DecodeState.index = 0;
                while (DecodeState.index < length) {
                    cArr3[DecodeState.index] = cArr[length - DecodeState.index - 1];
                    DecodeState.index++;
                }
                cArr = cArr3;
            }
            result = new String(cArr);
        }
        return result;
    }

    private static String decryptPlayfair(String str, int i, byte b) {
        int i2 = i;
        char[] cArr = str != null ? str.toCharArray() : null;
        String result;
        synchronized (DecodeState2.lock) {
            char[] cArr2 = decryptPlayfairNewKey;
            char c = decryptPlayfairKey;
            char[] cArr3 = new char[i2];
            if (i2 % 2 != 0) {
                i2--;
                cArr3[i2] = (char) (cArr[i2] - b);
            }
            if (i2 > 1) {
                DecodeState2.index = 0;
                while (DecodeState2.index < i2) {
                    DecodeState2.first = cArr[DecodeState2.index];
                    DecodeState2.second = cArr[DecodeState2.index + 1];
                    if (DecodeState2.first == DecodeState2.second) {
                        cArr3[DecodeState2.index] = (char) (DecodeState2.first - b);
                        cArr3[DecodeState2.index + 1] = (char) (DecodeState2.second - b);
                    } else {
                        DecodeState2.row1 = DecodeState2.first / c;
                        DecodeState2.col1 = DecodeState2.first % c;
                        DecodeState2.row2 = DecodeState2.second / c;
                        DecodeState2.col2 = DecodeState2.second % c;
                        if (DecodeState2.col1 == DecodeState2.col2) {
                            DecodeState2.row1 = ((DecodeState2.row1 + c) - 1) % c;
                            DecodeState2.row2 = ((DecodeState2.row2 + c) - 1) % c;
                            int i4 = (DecodeState2.row1 * c) + DecodeState2.col1;
                            int i5 = (DecodeState2.row2 * c) + DecodeState2.col2;
                            cArr3[DecodeState2.index] = cArr2[i4];
                            cArr3[DecodeState2.index + 1] = cArr2[i5];
                        } else if (DecodeState2.row1 == DecodeState2.row2) {
                            DecodeState2.col1 = ((DecodeState2.col1 + c) - 1) % c;
                            DecodeState2.col2 = ((DecodeState2.col2 + c) - 1) % c;
                            int i6 = (DecodeState2.row1 * c) + DecodeState2.col1;
                            int i7 = (DecodeState2.row2 * c) + DecodeState2.col2;
                            cArr3[DecodeState2.index] = cArr2[i6];
                            cArr3[DecodeState2.index + 1] = cArr2[i7];
                        } else {
                            int i8 = (DecodeState2.row1 * c) + DecodeState2.col2;
                            int i9 = (DecodeState2.row2 * c) + DecodeState2.col1;
                            cArr3[DecodeState2.index] = cArr2[i8];
                            cArr3[DecodeState2.index + 1] = cArr2[i9];
                        }
                    }
                    DecodeState2.index += 2;
                }
            }
            result = new String(cArr3);
        }
        return result;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}

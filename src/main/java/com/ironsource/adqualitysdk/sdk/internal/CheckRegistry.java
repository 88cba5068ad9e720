package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CheckRegistry {

    private static char[] charTable;
    private static int[] keyTable;

    private static int stepCounter = 0;
    private static int stepIndex = 1;

    private static List<String> pluginNames;

    private static Map<String, List<? extends SdkProbe>> pluginMap;

    static {
        initTables();
        CheckRegistry.stepCounter = 0;
        CheckRegistry.stepIndex = 1;

        CheckRegistry.pluginNames = Arrays.asList(
                (transformString(new int[]{}, "", true)).intern(),
                (transformString(new int[]{}, "", true)).intern(),
                (decryptString(new int[]{}, TextUtils.lastIndexOf("", '0', 0, 0) + 16)).intern()
        );

        Map<String, List<? extends SdkProbe>> map = new LinkedHashMap<>();

        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        map.put((decryptString(new int[]{}, (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 9)).intern(),
            listOf(
                new PrimarySdkProbe()
            )
        );

        map.put((transformString(new int[]{}, "", true)).intern(),
            listOf(
                new GameAdsAdapter(),
                new GameAdsAdapter.AdUnitAdapter()
            )
        );

        map.put((transformString(new int[]{}, "", false)).intern(),
            listOf(
                new MobileAdsProvider()
            )
        );

        map.put(
            (decryptString(new int[]{}, (ViewConfiguration.getWindowTouchSlop() >> 8) + 8)).intern(),
            listOf(
                new AppLovinProbe()
            )
        );

        long elapsedRealtime = SystemClock.elapsedRealtime();
        map.put(
            (decryptString(new int[]{-1472953127, -983292872, -341186949, 838762407}, (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 7)).intern(),
            listOf(
                new AdSettingsProbe()
            )
        );

        map.put((decryptString(new int[]{}, (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 9)).intern(),
            listOf(
                new MintegralProbes.MIntegralProbe(),
                new MintegralProbes.MBridgeProbe()
            )
        );

        map.put((decryptString(new int[]{}, (ViewConfiguration.getLongPressTimeout() >> 16) + 7)).intern(),
            listOf(
                new FairBidProbe()
            )
        );

        float scrollFriction = ViewConfiguration.getScrollFriction();
        map.put(
            (decryptString(new int[]{}, 12 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1))).intern(),
            listOf(
                new InneractiveStrings()
            )
        );

        map.put((transformString(new int[]{}, "\u0001\u0001\u0001\u0001\u0001\u0001", false)).intern(),
            listOf(
                new VungleAdapters.VungleWarrenAdapter(),
                new VungleAdapters.VungleAdapter()
            )
        );

        map.put((decryptString(new int[]{}, (ViewConfiguration.getTouchSlop() >> 8) + 9)).intern(),
            listOf(
                new TouchProbe.TouchProbeA(),
                new TouchProbe.TouchProbeB()
            )
        );

        long uptimeMillis = SystemClock.uptimeMillis();
        map.put((decryptString(new int[]{}, (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 5)).intern(),
            listOf(
                new MolocoProbe()
            )
        );

        float minVolume = AudioTrack.getMinVolume();
        map.put((decryptString(new int[]{}, (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 10)).intern(),
            listOf(
                new ChartboostProbe()
            )
        );

        map.put(
            (transformString(new int[]{}, "", false)).intern(),
            listOf(
                new InMobiStrings()
            )
        );

        map.put(
            (transformString(new int[]{}, "", true)).intern(),
            listOf(
                new ClassNameProvider()
            )
        );

        map.put(
            (transformString(new int[]{}, "", false)).intern(),
            listOf(
                new DtbProbe()
            )
        );

        map.put(
            (decryptString(new int[]{}, (ViewConfiguration.getScrollDefaultDelay() >> 16) + 10)).intern(),
            listOf(
                new BidMachineProbe()
            )
        );

        map.put(
            (decryptString(new int[]{}, Color.rgb(0, 0, 0) + 16777222)).intern(),
            listOf(
                new FiveCorpStrings()
            )
        );

        map.put(
            (decryptString(new int[]{}, Color.argb(0, 0, 0, 0) + 6)).intern(),
            listOf(
                new HyprMxStrings()
            )
        );

        map.put(
            (transformString(new int[]{}, "", true)).intern(),
            listOf(
                new MaioProbe()
            )
        );

        map.put(
            (decryptString(new int[]{}, 8 - (ViewConfiguration.getScrollBarSize() >> 8))).intern(),
            listOf(
                new MyTargetStrings()
            )
        );

        map.put(
            (decryptString(new int[]{}, 4 - TextUtils.indexOf("", '0'))).intern(),
            listOf(
                new PresageSdkProvider(),
                new PresageSdkProvider.OguryRewardSdkProvider()
            )
        );

        map.put(
            (decryptString(new int[]{}, Color.argb(0, 0, 0, 0) + 9)).intern(),
            listOf(
                new HyBidSdkProvider()
            )
        );

        map.put(
            (transformString(new int[]{}, "", false)).intern(),
            listOf(
                new SmaatoSdkProvider()
            )
        );

        map.put(
            (decryptString(new int[]{}, 12 - (ViewConfiguration.getTouchSlop() >> 8))).intern(),
            listOf(
                new AwesomeAdsProvider()
            )
        );

        map.put(
            (transformString(new int[]{}, "", false)).intern(),
            listOf(
                new GdtProvider()
            )
        );

        map.put(
            (decryptString(new int[]{}, Color.alpha(0) + 6)).intern(),
            listOf(
                new MobileAdsProvider2()
            )
        );

        CheckRegistry.pluginMap = Collections.unmodifiableMap(map);
        CheckRegistry.stepCounter = (CheckRegistry.stepIndex + 25) % 128;
    }

    private static List<? extends SdkProbe> listOf(SdkProbe... checks) {
        CheckRegistry.stepCounter = (CheckRegistry.stepIndex + 57) % 128;
        if ((CheckRegistry.stepIndex + 57) % 2 != 0) {
            Arrays.asList(checks);
            ((CheckRegistry) null).superHashCode();
            throw null;
        }
        List<? extends SdkProbe> list = Arrays.asList(checks);
        CheckRegistry.stepIndex = (CheckRegistry.stepCounter + 13) % 128;
        return list;
    }

    public static Map<String, List<SdkProbe>> getCheckMap() {
        List<String> pluginNames = new ArrayList<>(pluginMap.keySet());
        Map<String, List<SdkProbe>> checks = new LinkedHashMap<>();
        CheckRegistry.stepCounter = (CheckRegistry.stepIndex + 31) % 128;
        for (String pluginName : pluginNames) {
            CheckRegistry.stepIndex = (CheckRegistry.stepCounter + 33) % 128;
            List<? extends SdkProbe> list = pluginMap.get(pluginName);
            if ((CheckRegistry.stepCounter + 33) % 2 == 0) {
                int ignored = 63 / 0;
            }
            if (list == null) continue;
            // only probes whose target can be resolved are kept
            List<SdkProbe> pluginChecks = new ArrayList<>();
            for (SdkProbe check : list) {
                if (isAvailable(check)) {
                    CheckRegistry.stepCounter = (CheckRegistry.stepIndex + 53) % 128;
                    pluginChecks.add(check);
                }
            }
            checks.put(pluginName, pluginChecks);
        }
        return checks;
    }

    static String getDelayKey() {
        String delayKey;

        CheckRegistry.stepIndex = (CheckRegistry.stepCounter + 49) % 128;
        if ((CheckRegistry.stepCounter + 49) % 2 == 0) {
            delayKey = (decryptString(new int[]{}, 113 - (ViewConfiguration.getKeyRepeatDelay() / 120))).intern();
        } else {
            delayKey = (decryptString(new int[]{}, 15 - (ViewConfiguration.getKeyRepeatDelay() >> 16))).intern();
        }

        CheckRegistry.stepIndex = (CheckRegistry.stepCounter + 61) % 128;
        if ((CheckRegistry.stepCounter + 61) % 2 == 0) {
            int ignored = 78 / 0;
        }
        return delayKey;
    }

    static List<String> getPluginNames() {
        List<String> names;

        CheckRegistry.stepIndex = (CheckRegistry.stepCounter + 33) % 128;
        if ((CheckRegistry.stepCounter + 33) % 2 != 0) {
            names = CheckRegistry.pluginNames;
        } else {
            names = CheckRegistry.pluginNames;
            int ignored = 61 / 0;
        }
        return names;
    }

    static SdkProbe createDefaultCheck() {
        SdkProbe check = new DefaultAdQualityProbe();

        CheckRegistry.stepIndex = (CheckRegistry.stepCounter + 93) % 128;
        return check;
    }

    static List<SdkProbe> createDefaultChecks() {
        List<SdkProbe> list = Arrays.asList(
            new AdQualityProbe(),
            new MotionProbe(),
            new AdQualityNameProvider()
        );

        CheckRegistry.stepIndex = (CheckRegistry.stepCounter + 39) % 128;
        if ((CheckRegistry.stepCounter + 39) % 2 != 0) {
            return list;
        } else {
            Object o = null;
            o.hashCode();
            return list;
        }
    }

    public static boolean isAvailable(SdkProbe probe) {
        CheckRegistry.stepCounter = (CheckRegistry.stepIndex + 117) % 128;
        try {
            if (Prode.isActive()) {
                probe.getTargetClass();
            } else {
                Class.forName(probe.getName());
                return true;
            }
        } catch (Throwable th) {
            return false;
        }
        CheckRegistry.stepCounter = (CheckRegistry.stepIndex + 75) % 128;
        return true;
    }

    // 16-round block decode of the packed ints, keyed by a copy of keyTable
    private static String decryptString(int[] iArr, int i) {
        synchronized (BlockCipher.lock) {
            char[] cArr = new char[4];
            char[] cArr2 = new char[iArr.length << 1];
            int[] iArrClone = (int[]) keyTable.clone();
            BlockCipher.index = 0;
            while (BlockCipher.index < iArr.length) {
                cArr[0] = (char) (iArr[BlockCipher.index] >> 16);
                cArr[1] = (char) iArr[BlockCipher.index];
                cArr[2] = (char) (iArr[BlockCipher.index + 1] >> 16);
                cArr[3] = (char) iArr[BlockCipher.index + 1];
                BlockCipher.left = ((cArr[0]) << 16) + cArr[1];
                BlockCipher.right = (cArr[2] << 16) + cArr[3];
                BlockCipher.permuteKeys(iArrClone);
                for (int round = 0; round < 16; round++) {
                    BlockCipher.right = BlockCipher.roundFunction(BlockCipher.left ^= iArrClone[round]) ^ BlockCipher.right;
                    int swap = BlockCipher.left;
                    BlockCipher.left = BlockCipher.right;
                    BlockCipher.right = swap;
                }
                int i2 = BlockCipher.left;
                BlockCipher.left = BlockCipher.right;
                BlockCipher.right = i2;
                BlockCipher.right = i2 ^ iArrClone[16];
                BlockCipher.left ^= iArrClone[17];
                int i3 = BlockCipher.left;
                int i4 = BlockCipher.right;
                cArr[0] = (char) (BlockCipher.left >>> 16);
                cArr[1] = (char) BlockCipher.left;
                cArr[2] = (char) (BlockCipher.right >>> 16);
                cArr[3] = (char) BlockCipher.right;
                BlockCipher.permuteKeys(iArrClone);
                cArr2[BlockCipher.index << 1] = cArr[0];
                cArr2[(BlockCipher.index << 1) + 1] = cArr[1];
                cArr2[(BlockCipher.index << 1) + 2] = cArr[2];
                cArr2[(BlockCipher.index << 1) + 3] = cArr[3];
                BlockCipher.index += 2;
            }
            return new String(cArr2, 0, i);
        }
    }

    private static String transformString(int[] iArr, String str, boolean reverse) {
        try {
            byte[] keyBytes = (str != null) ? str.getBytes("") : null;
            synchronized (DecodeState3.lock) {
                int i = iArr[0];
                int i2 = iArr[1];
                int i3 = iArr[2];
                int i4 = iArr[3];
                char[] cArr = new char[i2];
                System.arraycopy(charTable, i, cArr, 0, i2);
                if (keyBytes != null) {
                    char[] cArr2 = new char[i2];
                    char c = 0;
                    DecodeState3.index = 0;
                    while (DecodeState3.index < i2) {
                        if (keyBytes[DecodeState3.index] == 1) {
                            cArr2[DecodeState3.index] = (char) ((cArr[DecodeState3.index] << 1) + 1 - c);
                        } else {
                            cArr2[DecodeState3.index] = (char) ((cArr[DecodeState3.index] << 1) - c);
                        }
                        c = cArr2[DecodeState3.index];
                        DecodeState3.index++;
                    }
                    cArr = cArr2;
                }
                if (i4 > 0) {
                    char[] cArr3 = new char[i2];
                    System.arraycopy(cArr, 0, cArr3, 0, i2);
                    System.arraycopy(cArr3, 0, cArr, i2 - i4, i4);
                    System.arraycopy(cArr3, i4, cArr, 0, i2 - i4);
                }
                if (reverse) {
                    char[] cArr4 = new char[i2];
                    for (DecodeState3.index = 0; DecodeState3.index < i2; DecodeState3.index++) {
                        cArr4[DecodeState3.index] = cArr[(i2 - DecodeState3.index) - 1];
                    }
                    cArr = cArr4;
                }
                if (i3 > 0) {
                    DecodeState3.index = 0;
                    while (DecodeState3.index < i2) {
                        cArr[DecodeState3.index] = (char) (cArr[DecodeState3.index] - iArr[2]);
                        DecodeState3.index++;
                    }
                }
                return new String(cArr);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static void initTables() {
        keyTable = new int[]{};
        charTable = new char[]{};
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}

/*
 * Groups probes for the MBridge and MIntegral SDKs; each reports an SDK name, its entry class and
 * a version, and builds the matching Adapters adapter from that version. Each nested probe keeps
 * its own pair of static counters, advanced modulo 128 as its methods run, whose parity picks
 * branches. MBridgeProbe decodes by shifting every char by a fixed amount, rotating left and
 * optionally reversing, while MIntegralProbe runs a 16-round decryption over pairs of chars.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.mbridge.msdk.MBridgeSDK;
import com.mintegral.msdk.MIntegralSDK;

public final class SdkProbes {

	public SdkProbes() {
	}

	public SdkProbes(Context context) {
		// context must be non-null; the application context is fetched but not stored.
		context.getApplicationContext();
	}

	public static final class MBridgeProbe extends SdkProbe {

		// Flow counters; their parity picks the branch taken
		private static int flowCounter = 0;
		private static int branchCounter = 1;

		@Override
		public final String getSdkName() {
			int next = branchCounter + 53;
			flowCounter = next % 128;
			String name = decryptString("",
					Color.argb(0, 0, 0, 0) + 27, false, (ViewConfiguration.getPressedStateDuration() >> 16) + 25,
					263 - TextUtils.indexOf("", "")).intern();
			int after = flowCounter + 13;
			branchCounter = after % 128;
			return name;
		}

		@Override
		public final Class getSdkClass() {
			int next = branchCounter + 113;
			flowCounter = next % 128;
			int after = branchCounter + 19;
			flowCounter = after % 128;
			if (after % 2 != 0) {
				((MBridgeProbe) null).superHashCode();
				throw null;
			}
			return MBridgeSDK.class;
		}

		@Override
		public final AdapterBase createAdapter() {
			Adapters.MBridgeAdapter adapter = new Adapters.MBridgeAdapter(getSdkVersion());
			int next = branchCounter + 87;
			flowCounter = next % 128;
			if (next % 2 != 0) {
				((MBridgeProbe) null).superHashCode();
				throw null;
			}
			return adapter;
		}

		@Override
		public final String getSdkVersion() {
			int next = flowCounter + 89;
			branchCounter = next % 128;
			String version;
			if (next % 2 != 0) {
				int len = TextUtils.indexOf("", "") + 9;
				int rotLen = 4 - View.getDefaultSize(0, 0);
				float scrollFriction = ViewConfiguration.getScrollFriction();
				// The nested ternary maps scroll friction to its sign: positive gives 1, zero
				// gives 0, and negative or NaN gives -1, since NaN fails both comparisons.
				version = decryptString("", len, false, rotLen,
						279 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
			} else {
				int len = 55 << TextUtils.indexOf("", "");
				int rotLen = 5 >>> View.getDefaultSize(0, 1);
				float scrollFriction = ViewConfiguration.getScrollFriction();
				version = decryptString("", len, true, rotLen,
						6902 >>> (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
			}
			return version.intern();
		}

		private static int key = 171;

		/**
		 * Each output char is the input char plus base64 minus key, modulo 65536; for example
		 * input 200 with base64 50 and key 171 gives 79. The input must have at least len chars,
		 * and rotLen must not exceed len or arraycopy throws.
		 */
		private static String decryptString(String s, int len, boolean reverse, int rotLen, int base64) {
			char[] encChars = s != null ? s.toCharArray() : null;


			synchronized (DecodeState.lock) {
				char[] decChars = new char[len];
				for (DecodeState.index = 0; DecodeState.index < len; DecodeState.index++) {
					DecodeState.current = encChars[DecodeState.index];

					decChars[DecodeState.index] = (char) (DecodeState.current + base64);
					decChars[DecodeState.index] -= key;

				}

				if (rotLen > 0) {
					DecodeState.shift = rotLen;
					char[] tmp = new char[len];
					System.arraycopy(decChars, 0, tmp, 0, len);

					// Moves the first rotLen chars to the end: with len 4 and rotLen 1, abcd
					// becomes bcda; reversal happens afterwards, on the rotated text.
					System.arraycopy(tmp, 0, decChars, len - DecodeState.shift, DecodeState.shift);
					System.arraycopy(tmp, DecodeState.shift, decChars, 0, len - DecodeState.shift);
				}

				if (reverse) {
					char[] revChars = new char[len];
					for (DecodeState.index = 0; DecodeState.index < len; DecodeState.index++) {
						revChars[DecodeState.index] = decChars[len - DecodeState.index - 1];
					}
					decChars = revChars;
				}

				return new String(decChars);
			}
		}

		private int superHashCode() {
			return super.hashCode();
		}
	}

	public static final class MIntegralProbe extends SdkProbe {

		// Flow counters; their parity picks the branch taken
		private static int flowCounter = 0;
		private static int branchCounter = 1;

		@Override
		public final String getSdkName() {
			int next = flowCounter + 3;
			branchCounter = next % 128;
			int len;
			if (next % 2 == 0) {
				len = Color.green(1) + 47;
			} else {
				len = 31 - Color.green(0);
			}
			String name = decryptString("", len).intern();
			int after = branchCounter + 111;
			flowCounter = after % 128;
			if (after % 2 != 0) {
				int trap = 74 / 0;
			}
			return name;
		}

		@Override
		public final Class getSdkClass() {
			int next = flowCounter + 77;
			branchCounter = next % 128;
			if (next % 2 != 0) {
				Class<MIntegralSDK> sdkClass = MIntegralSDK.class;
				int after = flowCounter + 9;
				branchCounter = after % 128;
				return sdkClass;
			}
			((MIntegralProbe) null).superHashCode();
			throw null;
		}

		@Override
		public final AdapterBase createAdapter() {
			Adapters.MIntegralAdapter adapter = new Adapters.MIntegralAdapter(getSdkVersion());
			int next = branchCounter + 77;
			flowCounter = next % 128;
			if (next % 2 != 0) {
				throw null;
			}
			return adapter;
		}

		@Override
		public final String getSdkVersion() {
			int next = flowCounter + 35;
			branchCounter = next % 128;
			int len;
			if (next % 2 == 0) {
				len = 4 - View.resolveSize(0, 0);
			} else {
				len = 9 - View.resolveSize(0, 0);
			}
			return decryptString("", len).intern();
		}

		/**
		 * Round constants: y and z mix into the second char of each pair, sum and delta into the
		 * first.
		 */
		private static char y = '\uaca9';
		private static char z = '\u577e';
		private static char sum = '\uac2b';
		private static char delta = '\u53d1';

		/**
		 * Decodes two chars per block, so the input length must be even, or reading index plus 1
		 * fails on the last char.
		 */
		private static String decryptString(String s, int len) {
			char[] encChars = s != null ? s.toCharArray() : null;


			synchronized (ByteCipherState.lock) {
				char[] decChars = new char[encChars.length];
				char[] block = new char[2];

				for (ByteCipherState.index = 0; ByteCipherState.index < encChars.length; ByteCipherState.index += 2) {
					block[0] = encChars[ByteCipherState.index];
					block[1] = encChars[ByteCipherState.index + 1];
					int roundSum = 58224;

					// Each round first updates the second char from the first, then the first from
					// the updated second, with roundSum starting at 58224 and dropping by 40503
					// per round; all char updates wrap modulo 65536.
					for (int round = 0; round < 16; round++) {
						block[1] -= ((block[0] << 4) + y) ^ (block[0] + roundSum) ^ ((block[0] >>> 5) + z);

						block[0] -= ((block[1] << 4) + sum) ^ (block[1] + roundSum) ^ ((block[1] >>> 5) + delta);

						roundSum -= 40503;
					}

					decChars[ByteCipherState.index] = block[0];
					decChars[ByteCipherState.index + 1] = block[1];
				}

				// Only the first len decoded chars are kept, and len must not exceed the input
				// length.
				return new String(decChars, 0, len);
			}
		}

		private int superHashCode() {
			return super.hashCode();
		}
	}

}

/*
 * Keeps one ad session's values (three strings, a device-info value, a keyword list and a JSON
 * object of four string entries) and exposes them only through invoke, which maps a method-name
 * string to the matching private accessor. Callers store values by name, with arguments passed in
 * a list, then read them back or ask for the combined JSON by name. Setters and unmatched names
 * give null. Names are checked against strings built at call time by two static decoders, each of
 * which works on shared static scratch state under its own lock.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdSessionData extends ArgumentReader implements Invocable {

   /**
    * Mixed, together with stateMask and xorChar, into every output char of decryptStringWithKey.
    */
   private static long stateSeed = 0L;
   private static int stateMask = 0;
   private static char xorChar = '\u2ec1';
   /**
    * Passed to BufferState.scramble and also multiplied by each char's position in
    * decryptStringWithOffset.
    */
   private static long decryptKey = 1633399238806482778L;

   /**
    * Holds the ad unit, network, carrier and locale entries. toJson embeds it as a string, not as
    * a nested object.
    */
   private final JSONObject payload = new JSONObject();
   /**
    * Insertion-ordered, with no duplicates and no empty entries, because addKeyword filters every
    * addition.
    */
   private final List<String> keywords = new ArrayList<>();
   private DeviceInfo deviceInfo;
   private String sessionId;
   private String appKey;
   private String token;

   private String getSessionId() {
      return this.sessionId;
   }

   private void setSessionId(String sessionId) {
      this.sessionId = sessionId;
   }

   private DeviceInfo getDeviceInfo() {
      return this.deviceInfo;
   }

   private void setDeviceInfo(DeviceInfo deviceInfo) {
      this.deviceInfo = deviceInfo;
   }

   private String getAppKey() {
      return this.appKey;
   }

   private void setAppKey(String appKey) {
      this.appKey = appKey;
   }

   private String getToken() {
      return this.token;
   }

   private void setToken(String token) {
      this.token = token;
   }

   private List<String> getKeywords() {
      return this.keywords;
   }

   /**
    * Both empty strings and null are skipped by TextUtils.isEmpty. The contains check makes a
    * repeated keyword a no-op, so the list stays a set.
    */
   private void addKeyword(String keyword) {
      if (!TextUtils.isEmpty(keyword) && !this.keywords.contains(keyword)) {
         this.keywords.add(keyword);
      }

   }

   /**
    * Each element goes through addKeyword, so ["a", "", "a", "b"] adds only "a" and "b", in that
    * order.
    */
   private void addKeywords(List<String> keywords) {
      Iterator<String> iterator = keywords.iterator();

      while(iterator.hasNext()) {
         String keyword = iterator.next();
         this.addKeyword(keyword);
      }

   }

   private String getAdUnit() {
      // optString gives an empty string rather than null when the entry was never set.
      return this.payload.optString(JsonKeys.KEY_AD_UNIT);
   }

   private void setAdUnit(String adUnit) {
      // JSONException is swallowed, so this setter never throws; the same holds for the other
      // three payload setters.
      try {
         this.payload.put(JsonKeys.KEY_AD_UNIT, adUnit);
      } catch (JSONException e) {
         ;
      }

   }

   private String getNetwork() {
      return this.payload.optString(JsonKeys.KEY_NETWORK);
   }

   private void setNetwork(String network) {
      try {
         this.payload.put(JsonKeys.KEY_NETWORK, network);
      } catch (JSONException e) {
         ;
      }

   }

   /**
    * Declared as Object but always returns the String from optString.
    */
   private Object getCarrier() {
      return this.payload.optString(JsonKeys.KEY_CARRIER);
   }

   private void setCarrier(String carrier) {
      try {
         this.payload.put(JsonKeys.KEY_CARRIER, carrier);
      } catch (JSONException e) {
         ;
      }

   }

   private String getLocale() {
      return this.payload.optString(JsonKeys.KEY_LOCALE);
   }

   private void setLocale(String locale) {
      try {
         this.payload.put(JsonKeys.KEY_LOCALE, locale);
      } catch (JSONException e) {
         ;
      }

   }

   private JSONObject getPayload() {
      return this.payload;
   }

   /**
    * Returns a boxed Boolean. Only the three strings and the keyword list count; deviceInfo and
    * payload are ignored. For example, sessionId null, appKey "", token null and keywords ["x"]
    * give true.
    */
   private Object hasData() {
      return !TextUtils.isEmpty(this.sessionId) || !TextUtils.isEmpty(this.appKey) || !TextUtils.isEmpty(this.token) || this.keywords.size() > 0;
   }

   /**
    * Builds a new object on each call, so later edits to this instance do not change JSON already
    * returned.
    */
   private JSONObject toJson() {
      JSONObject json = new JSONObject();

      try {
         // The session id and device info are written together or not at all. If either is null,
         // both are left out.
         if (this.sessionId != null && this.deviceInfo != null) {
            json.putOpt(JsonKeys.KEY_AD_UNIT, this.sessionId);
            json.putOpt(JsonKeys.KEY_DEVICE_INFO, this.deviceInfo.getValue());
         }

         // putOpt skips null values, so an unset appKey or token leaves its key absent instead of
         // writing a JSON null.
         json.putOpt(JsonKeys.KEY_NETWORK, this.appKey);
         json.putOpt(JsonKeys.KEY_CARRIER, this.token);
         // The keywords array is added only when non-empty, so an empty list never shows up as [].
         if (this.keywords.size() > 0) {
            json.putOpt(JsonKeys.KEY_LOCALE, new JSONArray(this.keywords));
         }

         // The payload is written as its serialised text, so readers must parse it a second time.
         if (this.payload.length() > 0) {
            json.putOpt(JsonKeys.KEY_PAYLOAD, this.payload.toString());
         }

         return json;
      } catch (JSONException e) {
         // On failure, whatever keys were already added are returned instead of an error.
         return json;
      }
   }

   // Dispatches on the hash of the method name, then confirms it against the decoded name
   @Override
   public final Object invoke(String methodName, List<Object> arguments, AdapterContext adControl) {
      // The hash picks a candidate case cheaply. The equals check against the decoded name then
      // guards against a different name that shares the hash, which falls through to break and
      // returns null.
      switch (methodName.hashCode()) {
         case -2118395364:
            if (methodName.equals(decryptStringWithKey("", (char)(KeyEvent.keyCodeFromString("") + 24532), "\0\0\0\0", (ViewConfiguration.getTapTimeout() >> 16) + 5706148, "").intern())) {
               return this.getSessionId();
            }
            break;
         case -1836320845:
            if (methodName.equals(decryptStringWithOffset("", -1 - TextUtils.indexOf("", '0')).intern())) {
               // Setters break instead of returning, so every successful set ends at the final
               // return null.
               this.addKeyword(getArg(arguments, 0, String.class));
               break;
            }
            break;
         case -1700761801: {
            float maxVolume = AudioTrack.getMaxVolume();
            if (methodName.equals(decryptStringWithKey("", (char)((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1), "\0\0\0\0", ViewConfiguration.getScrollBarFadeDuration() >> 16, "").intern())) {
               return this.getAppKey();
            }
            break;
         }
         case -1409157227:
            if (methodName.equals(decryptStringWithOffset("", TextUtils.getTrimmedLength("")).intern())) {
               return this.getKeywords();
            }
            break;
         case -1296571754:
            if (methodName.equals(decryptStringWithOffset("", ViewConfiguration.getTapTimeout() >> 16).intern())) {
               this.setCarrier(getArg(arguments, 0, String.class));
               break;
            }
            break;
         case -1247838300:
            if (methodName.equals(decryptStringWithKey("", (char)(ViewConfiguration.getWindowTouchSlop() >> 8), "\0\0\0\0", -976515209 - View.MeasureSpec.getMode(0), "").intern())) {
               return this.getPayload();
            }
            break;
         case -1207642840: {
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            if (methodName.equals(decryptStringWithKey("", (char)(31560 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)), "\0\0\0\0", Gravity.getAbsoluteGravity(0, 0) - 264333834, "").intern())) {
               this.setSessionId(getArg(arguments, 0, String.class));
               break;
            }
            break;
         }
         case -1091371232:
            if (methodName.equals(decryptStringWithKey("", (char)(1856 - KeyEvent.getDeadChar(0, 0)), "\0\0\0\0", TextUtils.lastIndexOf("", '0', 0) - 1143484598, "").intern())) {
               this.addKeywords(getArg(arguments, 0, List.class));
               break;
            }
            break;
         case -869156349:
            if (methodName.equals(decryptStringWithKey("", (char)(23307 - TextUtils.indexOf("", "", 0, 0)), "\0\0\0\0", MotionEvent.axisFromString("") + 1, "").intern())) {
            return this.toJson();
         }
         break;
         case -772930430: {
            float maxVolume = AudioTrack.getMaxVolume();
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            if (methodName.equals(decryptStringWithKey("", (char)(14315 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)), "\0\0\0\0", 1512279859 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1), "").intern())) {
            // The Integer argument is unboxed with intValue before being turned into a DeviceInfo
            // by DeviceInfo.fromValue.
            this.setDeviceInfo(DeviceInfo.fromValue(getArg(arguments, 0, Integer.class).intValue()));
            break;
         }
         break;
         }
         case -407028174:
            if (methodName.equals(decryptStringWithOffset("", ViewConfiguration.getEdgeSlop() >> 16).intern())) {
               return this.getNetwork();
            }
            break;
         case -356418934: {
            char c = (char)((ViewConfiguration.getScrollDefaultDelay() >> 16) + 34464);
            float length = PointF.length(0.0F, 0.0F);
            if (methodName.equals(decryptStringWithKey("", c, "\0\0\0\0", (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 743557178, "").intern())) {
            return this.getCarrier();
         }
         break;
         }
         case -140869031:
            if (methodName.equals(decryptStringWithKey("", (char)(TextUtils.lastIndexOf("", '0', 0, 0) + 28414), "\0\0\0\0", KeyEvent.normalizeMetaState(0), "").intern())) {
            return this.getLocale();
         }
         break;
         case 205499235:
            if (methodName.equals(decryptStringWithKey("", (char)View.getDefaultSize(0, 0), "\0\0\0\0", View.MeasureSpec.getMode(0) + 934747966, "").intern())) {
            this.setAdUnit(getArg(arguments, 0, String.class));
            break;
         }
         break;
         case 236043435:
            if (methodName.equals(decryptStringWithKey("", (char)View.MeasureSpec.getMode(0), "\0\0\0\0", TextUtils.getTrimmedLength(""), "").intern())) {
            this.setAppKey(getArg(arguments, 0, String.class));
            break;
         }
         break;
         case 770797430:
            if (methodName.equals(decryptStringWithOffset("", Color.green(0)).intern())) {
               // Reports the stored DeviceInfo's value, or null when none has been set yet.
               if (this.getDeviceInfo() != null) {
                  return this.getDeviceInfo().getValue();
               }
               return null;
            }
            break;
         case 779164621: {
            float complexToFloat = TypedValue.complexToFloat(0);
            if (methodName.equals(decryptStringWithKey("", (char)(39922 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)), "\0\0\0\0", Drawable.resolveOpacity(0, 0), "").intern())) {
            this.setLocale(getArg(arguments, 0, String.class));
            break;
         }
         break;
         }
         case 1308044955: {
            float length = PointF.length(0.0F, 0.0F);
            if (methodName.equals(decryptStringWithOffset("", length > 0.0F ? 1 : length == 0.0F ? 0 : -1).intern())) {
               this.setToken(getArg(arguments, 0, String.class));
               break;
            }
            break;
         }
         case 1396624783: {
            float length = PointF.length(0.0F, 0.0F);
            if (methodName.equals(decryptStringWithOffset("", length > 0.0F ? 1 : length == 0.0F ? 0 : -1).intern())) {
               return this.getToken();
            }
            break;
         }
         case 1924460979:
            if (methodName.equals(decryptStringWithKey("", (char)(Gravity.getAbsoluteGravity(0, 0) + 8106), "\0\0\0\0", Color.alpha(0) - 1442954719, "").intern())) {
            return this.hasData();
         }
         break;
         case 1964255575:
            if (methodName.equals(decryptStringWithKey("", (char)(-1 - (byte)KeyEvent.getModifierMetaStateMask()), "\0\0\0\0", 1038918539 - TextUtils.getTrimmedLength(""), "").intern())) {
            return this.getAdUnit();
         }
         break;
         case 2056496294:
            if (methodName.equals(decryptStringWithOffset("", ViewConfiguration.getDoubleTapTimeout() >> 16).intern())) {
               this.setNetwork(getArg(arguments, 0, String.class));
               break;
            }
            break;
         // A name whose hash matches no case returns null at once, without decoding any string.
         default:
            return null;
      }

      return null;
   }

   // Decodes an obfuscated string using a four-char key and a four-char state
   private static String decryptStringWithKey(String requestUrl, char c, String installId, int appContext, String runtime) {
      // The three inputs are copied to char arrays before the lock is taken. Only the key and
      // state copies are changed below, so the caller's strings stay untouched.
      char[] keyChars = (char[])(runtime != null ? runtime.toCharArray() : runtime);
      char[] toLowerCase = (char[])(installId != null ? installId.toCharArray() : installId);
      char[] input = (char[])(requestUrl != null ? requestUrl.toCharArray() : requestUrl);
      // CipherState.index and CipherState.mixed are static and shared, so the whole loop runs
      // under CipherState.lock to keep concurrent calls from interleaving.
      synchronized(CipherState.lock) {
         char[] key = (char[])keyChars.clone();
         char[] state = (char[])toLowerCase.clone();
         // Seeding key[0] and state[2] before the loop means c and appContext shape the first step
         // and, through it, every later step.
         key[0] = (char)(key[0] ^ c);
         state[2] = (char)(state[2] + appContext);
         int length = input.length;
         char[] output = new char[length];
         CipherState.index = 0;

         while (CipherState.index < length) {
            // The key and state rotate with period four. At index 0, next is 2 and target is 3, so
            // mixed = (key[0]*32718 + state[2]) % 65535, state[3] = (key[3]*32718 + state[2]) /
            // 65535, key[3] becomes mixed, and output[0] = input[0] ^ key[3] ^ stateSeed ^
            // stateMask ^ xorChar.
            int next = (CipherState.index + 2) % 4;
            int target = (CipherState.index + 3) % 4;
            CipherState.mixed = (char)((key[CipherState.index % 4] * 32718 + state[next]) % 65535);
            // state[target] must be updated before key[target] is overwritten on the next line,
            // because it reads the old key[target].
            state[target] = (char)((key[target] * 32718 + state[next]) / 65535);
            key[target] = CipherState.mixed;
            int position = CipherState.index;
            char current = input[CipherState.index];
            output[position] = (char)(current ^ key[target] ^ stateSeed ^ stateMask ^ xorChar);
            ++CipherState.index;
         }
         return new String(output);
      }
   }

   // Decodes an obfuscated string whose first four chars act as the key
   private static String decryptStringWithOffset(String str, int shift) {
      char[] input = (char[])(str != null ? str.toCharArray() : str);
      // BufferState.pos and BufferState.shift are static, so decoding holds BufferState.lock.
      synchronized(BufferState.lock) {
         char[] output = BufferState.scramble(decryptKey, input, shift);
         // The first four chars of scramble's result serve only as a repeating key and are dropped
         // from the returned string.
         BufferState.pos = 4;

         while((long)BufferState.pos < (long)output.length) {
            BufferState.shift = BufferState.pos - 4;
            int p = BufferState.pos;
            // Each char from position 4 on is XORed with key char pos % 4 and with (pos - 4) *
            // decryptKey, and the char cast keeps only the low 16 bits. At pos 4 the multiplier is
            // 0, so output[4] ^= output[0]. At pos 5, output[5] ^= output[1] ^ decryptKey.
            output[p] = (char)(output[p] ^ output[BufferState.pos % 4] ^ (long)BufferState.shift * decryptKey);
            ++BufferState.pos;
         }

         // Skips the four key chars, so the decoded length is the scrambled length minus four.
         return new String(output, 4, output.length - 4);
      }
   }

}

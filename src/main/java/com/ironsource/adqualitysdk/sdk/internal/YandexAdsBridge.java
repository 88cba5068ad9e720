/*
 * Exposes a few Yandex Mobile Ads getters and listener setters to a string-keyed dispatch layer
 * inherited from BridgeBase. resolveClass turns a requested name into one of the imported Yandex
 * classes, and getMethodHandlers builds a map from decoded names to MethodHandler objects. Each
 * handler casts its positional arguments and calls a package-level access wrapper, which calls a
 * private helper that makes the SDK call. Every static wrapper and helper reads and rewrites the
 * shared flowState/flowStep counters. The two decoders lock on ByteCipherState.lock and
 * CipherState.lock because they use static cursor fields there.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.graphics.Color;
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

import com.monetization.ads.base.model.reward.RewardData;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdActivity;
import com.yandex.mobile.ads.common.AdInfo;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdType;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.common.VideoController;
import com.yandex.mobile.ads.common.VideoEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;
import com.yandex.mobile.ads.video.playback.VideoAdPlaybackListener;
import com.yandex.mobile.ads.video.playback.model.MediaFile;
import com.yandex.mobile.ads.video.playback.model.VideoAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class YandexAdsBridge extends BridgeBase {
   // Counters that drive the opaque branch predicates below.
   private static int flowState = 0;
   /**
    * Each wrapper adds an odd constant to one counter and stores the sum modulo 128 in the other,
    * so stored values stay in 0..127; the parity of the unreduced sum picks the switch branch. For
    * example, with flowStep at its initial 1, accessAmountOf computes 1 + 103 = 104, stores
    * flowState = 104, and since 104 is even it takes the default branch that returns
    * amountOf(reward).
    */
   private static int flowStep = 1;
   // Key parts of the block cipher used by decryptString.
   private static char cipherKey0 = '\u3a70';
   private static char cipherKey3 = '\u42a4';
   private static char cipherKey1 = '\ud3cb';
   private static char cipherKey2 = '\u1c83';
   // Masks mixed into the output of decryptStringWithKey.
   private static long cipherMaskLong = 0L;
   private static int cipherMaskInt = -744849088;
   private static char cipherMaskChar = '\0';

   /**
    * Serves the handler that reads a reward amount. It advances flowState from flowStep, and on
    * the branch where the sum is even it returns the amount that amountOf reads from
    * Reward.getAmount.
    */
   static int accessAmountOf(Reward reward) {
      int i = 2 % 2;
      int i1 = flowStep + 103;
      flowState = i1 % 128;
      switch (i1 % 2 != 0 ? 0 : 1) {
         case 0: {
            amountOf(reward);
            try {
               throw null;
            } catch (Throwable e) {
               throw e;
            }
         }
         default:
            return amountOf(reward);
      }
   }

   /**
    * Serves the interstitial listener handler. It updates flowState, attaches the listener through
    * setInterstitialListener, and then advances flowStep from the new flowState before choosing a
    * branch, so the listener is set before the second parity test.
    */
   static void accessSetInterstitialListener(InterstitialAd ad, InterstitialAdEventListener listener) {
      int i = 2 % 2;
      int i1 = flowStep + 35;
      flowState = i1 % 128;
      int i2 = i1 % 2;
      setInterstitialListener(ad, listener);
      int i3 = flowState + 81;
      flowStep = i3 % 128;
      switch (i3 % 2 == 0 ? 78 : 13) {
         case 78:
            try {
               ((YandexAdsBridge) null).super$hashCode();
               throw null;
            } catch (Throwable e) {
               throw e;
            }
         default:
            return;
      }
   }

   /**
    * Unlike most wrappers, it reads flowState and writes flowStep. The branch taken when that sum
    * is odd (case 54) returns the media file from VideoAd.getMediaFile.
    */
   static MediaFile accessMediaFileOf(VideoAd ad) {
      int i = 2 % 2;
      int i1 = flowState + 25;
      flowStep = i1 % 128;
      switch (i1 % 2 == 0 ? 69 : 54) {
         case 54:
            return mediaFileOf(ad);
         default: {
            mediaFileOf(ad);
            try {
               throw null;
            } catch (Throwable e) {
               throw e;
            }
         }
      }
   }

   /**
    * The parity is computed first, but the raw impression string is fetched before the switch
    * looks at it. Only an even sum (i2 == 0) leads straight to returning that string.
    */
   static String accessRawDataOf(ImpressionData data) {
      int i = 2 % 2;
      int i1 = flowStep + 73;
      flowState = i1 % 128;
      int i2 = i1 % 2 != 0 ? 12 : 0;
      String s = rawDataOf(data);
      switch (i2) {
         case 0:
            break;
         default:
            try {
               int i3 = 12 / 0;
               break;
            } catch (Throwable e) {
               throw e;
            }
      }
      return s;
   }

   /**
    * The listener is attached to the controller before either parity switch runs, so the SDK side
    * effect has already happened by the time a branch is chosen. The clean return needs an even
    * first sum and an odd second one.
    */
   static void accessSetVideoListener(VideoController controller, VideoEventListener listener) {
      int i = 2 % 2;
      int i1 = flowStep + 35;
      flowState = i1 % 128;
      int i2 = i1 % 2 != 0 ? 0 : 1;
      setVideoListener(controller, listener);
      switch (i2) {
         case 0:
            try {
               throw null;
            } catch (Throwable e) {
               throw e;
            }
         default: {
            int i3 = flowState + 45;
            flowStep = i3 % 128;
            switch (i3 % 2 == 0 ? 61 : 20) {
               case 20:
                  return;
               default:
                  try {
                     ((YandexAdsBridge) null).super$hashCode();
                     throw null;
                  } catch (Throwable e) {
                     throw e;
                  }
            }
         }
      }
   }

   /**
    * Reads flowState and writes flowStep. An odd sum (case 92) returns the AdInfo that
    * interstitialInfoOf gets from InterstitialAd.getInfo.
    */
   static AdInfo accessInterstitialInfoOf(InterstitialAd ad) {
      int i = 2 % 2;
      int i1 = flowState + 63;
      flowStep = i1 % 128;
      switch (i1 % 2 == 0 ? 88 : 92) {
         case 88: {
            interstitialInfoOf(ad);
            try {
               throw null;
            } catch (Throwable e) {
               throw e;
            }
         }
         default:
            return interstitialInfoOf(ad);
      }
   }

   /**
    * Like accessRawDataOf, it fetches the value before the parity switch. An even sum maps to case
    * 1, which returns the ad unit id from AdInfo.getAdUnitId.
    */
   static String accessAdUnitIdOf(AdInfo info) {
      int i = 2 % 2;
      int i1 = flowStep + 65;
      flowState = i1 % 128;
      int i2 = i1 % 2 != 0 ? 0 : 1;
      String s = adUnitIdOf(info);
      switch (i2) {
         case 1:
            break;
         default:
            try {
               int i3 = 90 / 0;
               break;
            } catch (Throwable e) {
               throw e;
            }
      }
      return s;
   }

   /**
    * An even sum selects the default branch, which fetches the URL and then advances flowStep from
    * flowState before returning it.
    */
   static String accessUrlOf(MediaFile file) {
      int i = 2 % 2;
      int i1 = flowStep + 67;
      flowState = i1 % 128;
      switch (i1 % 2 != 0 ? 77 : 88) {
         case 77: {
            urlOf(file);
            try {
               throw null;
            } catch (Throwable e) {
               throw e;
            }
         }
         default: {
            String s = urlOf(file);
            // This second counter update only changes shared state; it does not affect the value
            // returned.
            int i2 = flowState + 31;
            flowStep = i2 % 128;
            int i3 = i2 % 2;
            return s;
         }
      }
   }

   /**
    * Fetches the rewarded AdInfo first, then takes a second sum from flowStep. Only an even second
    * sum (case 12) returns it.
    */
   static AdInfo accessRewardedInfoOf(RewardedAd ad) {
      int i = 2 % 2;
      int i1 = flowStep + 25;
      flowState = i1 % 128;
      int i2 = i1 % 2;
      AdInfo info = rewardedInfoOf(ad);
      int i3 = flowStep + 53;
      flowState = i3 % 128;
      switch (i3 % 2 != 0 ? 23 : 12) {
         case 12:
            return info;
         default:
            try {
               throw null;
            } catch (Throwable e) {
               throw e;
            }
      }
   }

   /**
    * Reads flowState. An odd sum (case 71, the default) returns the info string that videoInfoOf
    * obtains from VideoAd.getInfo.
    */
   static String accessVideoInfoOf(VideoAd ad) {
      int i = 2 % 2;
      int i1 = flowState + 41;
      flowStep = i1 % 128;
      switch (i1 % 2 == 0 ? 91 : 71) {
         case 91: {
            videoInfoOf(ad);
            try {
               throw null;
            } catch (Throwable e) {
               throw e;
            }
         }
         default:
            return videoInfoOf(ad);
      }
   }

   /**
    * Sets the banner listener with no branching. The two counter updates around the call only
    * change shared state, and the method returns nothing.
    */
   static void accessSetBannerListener(BannerAdView view, BannerAdEventListener listener) {
      int i = 2 % 2;
      int i1 = flowStep + 63;
      flowState = i1 % 128;
      int i2 = i1 % 2;
      setBannerListener(view, listener);
      int i3 = flowState + 97;
      flowStep = i3 % 128;
      int i4 = i3 % 2;
   }

   /**
    * Like the banner setter, it has no branch. It writes flowStep before the call and flowState
    * after it.
    */
   static void accessSetRewardedListener(RewardedAd ad, RewardedAdEventListener listener) {
      int i = 2 % 2;
      int i1 = flowState + 67;
      flowStep = i1 % 128;
      int i2 = i1 % 2;
      setRewardedListener(ad, listener);
      int i3 = flowStep + 73;
      flowState = i3 % 128;
      int i4 = i3 % 2;
   }

   /**
    * Returns Reward.getType through typeOf. The counter updates on either side do not change the
    * returned string.
    */
   static String accessTypeOf(Reward reward) {
      int i = 2 % 2;
      int i1 = flowState + 117;
      flowStep = i1 % 128;
      int i2 = i1 % 2;
      String s = typeOf(reward);
      int i3 = flowStep + 77;
      flowState = i3 % 128;
      int i4 = i3 % 2;
      return s;
   }

   public YandexAdsBridge(String identifier) {
      super(identifier);
   }

   /**
    * Reports the Yandex library version by calling the static MobileAds.getLibraryVersion. The
    * value is read before the second parity test, which must see an even sum to reach case 1 and
    * return it.
    */
   @Override
   public final String getSdkVersion() {
      int i = 2 % 2;
      int i1 = flowState + 97;
      flowStep = i1 % 128;
      int i2 = i1 % 2;
      String libraryVersion = MobileAds.getLibraryVersion();
      int i3 = flowStep + 11;
      flowState = i3 % 128;
      switch (i3 % 2 != 0 ? 0 : 1) {
         case 1:
            return libraryVersion;
         default:
            try {
               throw null;
            } catch (Throwable e) {
               throw e;
            }
      }
   }

   /**
    * Dispatches first on String.hashCode and only then checks full equality against a decoded and
    * interned literal, so a different name with the same hash still fails to match. A match sets
    * index and leaves the labelled block; a mismatch breaks out of the inner switch and falls to
    * index = -1, which the second switch maps to null.
    */
   @Override
   final Class resolveClass(String name) {
      // The initial value 2 matters: the 1955530641 case exits the labelled block without
      // assigning index, so a match there returns AdInfo.class.
      int index = 2;
      int i1 = 2 % 2;
      int i2 = flowState + 95;
      flowStep = i2 % 128;
      int i3 = i2 % 2;
      lookup: {
         // A null name throws NullPointerException at this hashCode call, before any lookup.
         switch (name.hashCode()) {
            case -1850459313:
               // The seed and offset passed to decryptStringWithKey are computed from static
               // Android calls each time this case runs, so the decoded comparison string is
               // rebuilt on every lookup.
               if (name.equals(decryptStringWithKey("",
                     (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 12906), "\0\0\0\0",
                     ViewConfiguration.getScrollBarSize() >> 8, "").intern())) {
                  index = 14;
                  break lookup;
               }
               break;
            case -1836618638:
               switch (name.equals(decryptString("",
                     10 - View.resolveSize(0, 0)).intern()) ? 0 : 1) {
                  case 1:
                     break;
                  default: {
                     int i4 = flowStep + 57;
                     flowState = i4 % 128;
                     // Either parity yields 0 or 1, and both map to AdActivity.class below, so the
                     // counter value does not change the class returned.
                     index = i4 % 2 != 0 ? 1 : 0;
                     break lookup;
                  }
               }
               break;
            case -1666698098: {
               // The thread CPU time is folded into -1, 0 or 1 by the nested conditional and
               // subtracted from 10. The result is the length argument of decryptString.
               long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
               if (name.equals(decryptString("",
                     10 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1))
                     .intern())) {
                  index = 6;
                  break lookup;
               }
               break;
            }
            case -1401317165:
               if (name.equals(decryptStringWithKey("",
                     (char) (22027 - TextUtils.getTrimmedLength("")), "\0\0\0\0",
                     ViewConfiguration.getTapTimeout() >> 16, "").intern())) {
                  int i4 = flowStep + 21;
                  flowState = i4 % 128;
                  index = 10;
                  break lookup;
               }
               break;
            case -1338246468:
               if (name.equals(decryptString("",
                     (ViewConfiguration.getPressedStateDuration() >> 16) + 41).intern())) {
                  int i4 = flowStep + 51;
                  flowState = i4 % 128;
                  int i5 = i4 % 2;
                  index = 8;
                  break lookup;
               }
               break;
            case -1139615429: {
               // AudioTrack.getMaxVolume is reduced to its sign (1, 0 or -1), which shifts the
               // seed char passed to the decoder.
               float maxVolume = AudioTrack.getMaxVolume();
               if (name.equals(decryptStringWithKey("",
                     (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 16864), "\0\0\0\0",
                     (ViewConfiguration.getKeyRepeatDelay() >> 16) + 863574241, "")
                     .intern())) {
                  int i4 = flowState + 87;
                  flowStep = i4 % 128;
                  int i5 = i4 % 2;
                  index = 1;
                  break lookup;
               }
               break;
            }
            case -1115843213: {
               // The key-code lookup and the sign of AudioTrack.getMinVolume feed the seed and
               // offset of decryptStringWithKey, so both are evaluated before the comparison.
               char c = (char) (KeyEvent.keyCodeFromString("") + 38997);
               float minVolume = AudioTrack.getMinVolume();
               if (name.equals(decryptStringWithKey("",
                     c, "\0\0\0\0", minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1,
                     "").intern())) {
                  int i4 = flowStep + 41;
                  flowState = i4 % 128;
                  index = 5;
                  break lookup;
               }
               break;
            }
            case -650052115: {
               char c = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
               float minVolume = AudioTrack.getMinVolume();
               if (name.equals(decryptStringWithKey("",
                     c, "\0\0\0\0", 585494285 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                     "").intern())) {
                  index = 17;
                  break lookup;
               }
               break;
            }
            case -610771047: {
               // Only the sign of the scroll friction is used. It is subtracted from 11 to form
               // the decode length.
               float scrollFriction = ViewConfiguration.getScrollFriction();
               if (name.equals(decryptString("",
                     11 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)).intern())) {
                  index = 20;
                  break lookup;
               }
               break;
            }
            case -609786639:
               switch (name.equals(decryptString("",
                     10 - TextUtils.indexOf("", "")).intern()) ? 94 : 78) {
                  case 94:
                     index = 15;
                     break lookup;
                  default:
                     break;
               }
               break;
            case -572702516:
               if (name.equals(decryptStringWithKey("",
                     (char) View.resolveSizeAndState(0, 0, 0), "\0\0\0\0", Color.alpha(0) + 431532835,
                     "").intern())) {
                  index = 3;
                  break lookup;
               }
               break;
            case -564429827:
               if (name.equals(decryptString("",
                     (ViewConfiguration.getScrollBarSize() >> 8) + 23).intern())) {
                  index = 16;
                  break lookup;
               }
               break;
            case -150968480: {
               // The packed position is reduced to its sign and subtracted from -1 before the char
               // cast. A negative int cast to char wraps modulo 65536.
               long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
               if (name.equals(decryptStringWithKey("",
                     (char) (-1 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)),
                     "\0\0\0\0", 1767590237 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                     "").intern())) {
                  index = 18;
                  break lookup;
               }
               break;
            }
            case 308060116:
               switch (name.equals(decryptString("",
                     View.getDefaultSize(0, 0) + 12).intern()) ? 31 : 32) {
                  case 32:
                     break;
                  default:
                     index = 7;
                     break lookup;
               }
               break;
            case 320151695:
               if (name.equals(decryptStringWithKey("",
                     (char) (37884 - TextUtils.indexOf("", "", 0, 0)), "\0\0\0\0",
                     View.resolveSizeAndState(0, 0, 0), "").intern())) {
                  index = 12;
                  break lookup;
               }
               break;
            case 871099991: {
               char c = (char) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 24482);
               float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
               if (name.equals(decryptStringWithKey("",
                     c, "\0\0\0\0",
                     752958201 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                     "").intern())) {
                  index = 9;
                  break lookup;
               }
               break;
            }
            case 957243679:
               if (name.equals(decryptString("",
                     20 - TextUtils.lastIndexOf("", '0', 0, 0)).intern())) {
                  index = 11;
                  break lookup;
               }
               break;
            case 1228411167:
               if (name.equals(decryptString("",
                     Color.blue(0) + 27).intern())) {
                  int i4 = flowStep + 61;
                  flowState = i4 % 128;
                  int i5 = i4 % 2;
                  index = 13;
                  break lookup;
               }
               break;
            case 1955530641: {
               long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
               if (name.equals(decryptString("",
                     (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 6).intern())) {
                  int i4 = flowStep + 19;
                  flowState = i4 % 128;
                  int i5 = i4 % 2;
                  // No index is assigned here, so the second switch sees the initial 2 and returns
                  // AdInfo.class.
                  break lookup;
               }
               break;
            }
            case 1955869213:
               if (name.equals(decryptString("", 6 - Drawable.resolveOpacity(0, 0)).intern())) {
                  index = 4;
                  break lookup;
               }
               break;
            case 2117435870:
               if (name.equals(decryptStringWithKey("",
                     (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0)), "\0\0\0\0", -1639309689 - Color.blue(0),
                     "").intern())) {
                  index = 19;
                  break lookup;
               }
               break;
            default:
               break;
         }
         // Reached only when no case left the labelled block with a match, including names whose
         // hash is not listed; this forces the null result.
         index = -1;
      }
      // Indices 0 and 1 share AdActivity.class, and 7 and 8 share BannerAdView.class, so two
      // different names can resolve to the same class.
      switch (index) {
         case 0:
         case 1:
            return AdActivity.class;
         case 2:
            return AdInfo.class;
         case 3:
            return AdRequest.class;
         case 4:
            return AdType.class;
         case 5:
            return ImpressionData.class;
         case 6:
            return MobileAds.class;
         case 7:
         case 8:
            return BannerAdView.class;
         case 9:
            return VideoController.class;
         case 10:
            return VideoEventListener.class;
         case 11:
            return BannerAdEventListener.class;
         case 12:
            return InterstitialAd.class;
         case 13:
            return InterstitialAdEventListener.class;
         case 14:
            return Reward.class;
         case 15:
            return RewardedAd.class;
         case 16:
            return RewardedAdEventListener.class;
         case 17:
            return VideoAdPlaybackListener.class;
         case 18:
            return MediaFile.class;
         case 19:
            return VideoAd.class;
         case 20:
            return RewardData.class;
         default:
            return null;
      }
   }

   @Override
   final Map<String, BridgeBase.MethodHandler> getMethodHandlers() {
      int i = 2 % 2;
      Map<String, BridgeBase.MethodHandler> map = new HashMap<>();
      // The offset is a constant minus the mirror char of '0' from AndroidCharacter.getMirror,
      // computed in int arithmetic before it reaches the decoder.
      map.put(decryptStringWithKey("",
            (char) View.resolveSizeAndState(0, 0, 0), "\0\0\0\0", -1252069249 - AndroidCharacter.getMirror('0'),
            "").intern(), new BridgeBase.MethodHandler() {
         @Override
         public final Object invoke(List<Object> list, CallContext context) {
            return YandexAdsBridge.accessAdUnitIdOf((AdInfo) list.get(0));
         }
      });
      map.put(decryptString("", TextUtils.indexOf("", '0') + 11)
            .intern(), new BridgeBase.MethodHandler() {
         @Override
         public final Object invoke(List<Object> list, CallContext context) {
            return YandexAdsBridge.accessRawDataOf((ImpressionData) list.get(0));
         }
      });
      map.put(decryptString("",
            (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 21).intern(), new BridgeBase.MethodHandler() {
         @Override
         public final Object invoke(List<Object> list, CallContext context) {
            // Needs at least two list elements: the controller at index 0 and the listener at
            // index 1.
            YandexAdsBridge.accessSetVideoListener((VideoController) list.get(0), (VideoEventListener) list.get(1));
            return null;
         }
      });
      map.put(decryptString("",
            (ViewConfiguration.getEdgeSlop() >> 16) + 20).intern(), new BridgeBase.MethodHandler() {
         @Override
         public final Object invoke(List<Object> list, CallContext context) {
            return YandexAdsBridge.accessInterstitialInfoOf((InterstitialAd) list.get(0));
         }
      });
      map.put(decryptStringWithKey("",
            (char) (56471 - TextUtils.getOffsetAfter("", 0)), "\0\0\0\0", -2120295248 - Color.alpha(0),
            "").intern(), new BridgeBase.MethodHandler() {
         @Override
         public final Object invoke(List<Object> list, CallContext context) {
            // The int amount returned by the wrapper is autoboxed to Integer to fit the Object
            // return type.
            return YandexAdsBridge.accessAmountOf((Reward) list.get(0));
         }
      });
      // The elapsed-time sign is taken before the put because the seed expression needs it.
      long elapsedRealtime = SystemClock.elapsedRealtime();
      map.put(decryptStringWithKey("",
            (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 63268), "\0\0\0\0",
            KeyEvent.getDeadChar(0, 0) + 616023710, "").intern(), new BridgeBase.MethodHandler() {
         @Override
         public final Object invoke(List<Object> list, CallContext context) {
            return YandexAdsBridge.accessTypeOf((Reward) list.get(0));
         }
      });
      map.put(decryptString("",
            17 - ExpandableListView.getPackedPositionType(0L)).intern(), new BridgeBase.MethodHandler() {
         @Override
         public final Object invoke(List<Object> list, CallContext context) {
            return YandexAdsBridge.accessRewardedInfoOf((RewardedAd) list.get(0));
         }
      });
      map.put(decryptStringWithKey("",
            (char) ((ViewConfiguration.getTapTimeout() >> 16) + 6556), "\0\0\0\0", Color.blue(0),
            "").intern(), new BridgeBase.MethodHandler() {
         @Override
         public final Object invoke(List<Object> list, CallContext context) {
            // Index 0 must be the RewardedAd and index 1 the RewardedAdEventListener. Null is
            // returned because the setter has no result.
            YandexAdsBridge.accessSetRewardedListener((RewardedAd) list.get(0), (RewardedAdEventListener) list.get(1));
            return null;
         }
      });
      map.put(decryptStringWithKey("",
            (char) (16230 - TextUtils.getOffsetBefore("", 0)), "\0\0\0\0",
            ViewConfiguration.getPressedStateDuration() >> 16, "").intern(), new BridgeBase.MethodHandler() {
         @Override
         public final Object invoke(List<Object> list, CallContext context) {
            YandexAdsBridge.accessSetInterstitialListener((InterstitialAd) list.get(0), (InterstitialAdEventListener) list.get(1));
            return null;
         }
      });
      map.put(decryptString("",
            14 - TextUtils.lastIndexOf("", '0', 0, 0)).intern(), new BridgeBase.MethodHandler() {
         @Override
         public final Object invoke(List<Object> list, CallContext context) {
            return YandexAdsBridge.accessUrlOf((MediaFile) list.get(0));
         }
      });
      // The seed char and the packed-position sign are computed up front and passed into the next
      // decoder call.
      char c = (char) (55005 - (ViewConfiguration.getScrollBarSize() >> 8));
      long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
      map.put(decryptStringWithKey("",
            c, "\0\0\0\0", (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 464067433,
            "").intern(), new BridgeBase.MethodHandler() {
         @Override
         public final Object invoke(List<Object> list, CallContext context) {
            return YandexAdsBridge.accessMediaFileOf((VideoAd) list.get(0));
         }
      });
      map.put(decryptString("",
            14 - Color.alpha(0)).intern(), new BridgeBase.MethodHandler() {
         @Override
         public final Object invoke(List<Object> list, CallContext context) {
            return YandexAdsBridge.accessVideoInfoOf((VideoAd) list.get(0));
         }
      });
      map.put(decryptString("",
            23 - ExpandableListView.getPackedPositionChild(0L)).intern(), new BridgeBase.MethodHandler() {
         @Override
         public final Object invoke(List<Object> list, CallContext context) {
            // Index 0 must be the BannerAdView and index 1 the BannerAdEventListener. The handler
            // returns null after the listener is attached.
            YandexAdsBridge.accessSetBannerListener((BannerAdView) list.get(0), (BannerAdEventListener) list.get(1));
            return null;
         }
      });
      // This counter update runs after the map is complete and does not change the returned map.
      int i1 = flowStep + 95;
      flowState = i1 % 128;
      int i2 = i1 % 2;
      return map;
   }

   /**
    * Both branches call getAdUnitId. Only an odd first sum (case 33), followed by an even second
    * sum, returns the id.
    */
   private static String adUnitIdOf(AdInfo info) {
      int i = 2 % 2;
      int i1 = flowStep + 39;
      flowState = i1 % 128;
      switch (i1 % 2 != 0 ? 40 : 33) {
         case 33: {
            String adUnitId = info.getAdUnitId();
            int i2 = flowStep + 23;
            flowState = i2 % 128;
            switch (i2 % 2 != 0 ? 32 : 60) {
               case 32:
                  try {
                     throw null;
                  } catch (Throwable e) {
                     throw e;
                  }
               default:
                  return adUnitId;
            }
         }
         default: {
            info.getAdUnitId();
            try {
               ((YandexAdsBridge) null).super$hashCode();
               throw null;
            } catch (Throwable e) {
               throw e;
            }
         }
      }
   }

   /**
    * The raw data is read before the parity test. An even second sum maps to 0 and returns it.
    */
   private static String rawDataOf(ImpressionData data) {
      int i = 2 % 2;
      int i1 = flowStep + 107;
      flowState = i1 % 128;
      int i2 = i1 % 2;
      String rawData = data.getRawData();
      int i3 = flowStep + 7;
      flowState = i3 % 128;
      switch (i3 % 2 != 0 ? 1 : 0) {
         case 1:
            try {
               ((YandexAdsBridge) null).super$hashCode();
               throw null;
            } catch (Throwable e) {
               throw e;
            }
         default:
            return rawData;
      }
   }

   /**
    * A straight call to VideoController.setVideoEventListener, with counter updates before and
    * after and no branching.
    */
   private static void setVideoListener(VideoController controller, VideoEventListener listener) {
      int i = 2 % 2;
      int i1 = flowStep + 103;
      flowState = i1 % 128;
      int i2 = i1 % 2;
      controller.setVideoEventListener(listener);
      int i3 = flowStep + 115;
      flowState = i3 % 128;
      int i4 = i3 % 2;
   }

   /**
    * An odd sum (case 1) returns InterstitialAd.getInfo and then advances flowStep from flowState.
    */
   private static AdInfo interstitialInfoOf(InterstitialAd ad) {
      int i = 2 % 2;
      int i1 = flowState + 13;
      flowStep = i1 % 128;
      switch (i1 % 2 == 0 ? 0 : 1) {
         case 1: {
            AdInfo info = ad.getInfo();
            int i2 = flowState + 31;
            flowStep = i2 % 128;
            int i3 = i2 % 2;
            return info;
         }
         default: {
            ad.getInfo();
            try {
               ((YandexAdsBridge) null).super$hashCode();
               throw null;
            } catch (Throwable e) {
               throw e;
            }
         }
      }
   }

   /**
    * A straight read of Reward.getAmount; neither counter update changes the returned value.
    */
   private static int amountOf(Reward reward) {
      int i = 2 % 2;
      int i1 = flowState + 65;
      flowStep = i1 % 128;
      int i2 = i1 % 2;
      int amount = reward.getAmount();
      int i3 = flowState + 103;
      flowStep = i3 % 128;
      int i4 = i3 % 2;
      return amount;
   }

   /**
    * An even sum maps to case 1 (the default), which returns the type string and then updates
    * flowState.
    */
   private static String typeOf(Reward reward) {
      int i = 2 % 2;
      int i1 = flowStep + 23;
      flowState = i1 % 128;
      switch (i1 % 2 != 0 ? 0 : 1) {
         case 0: {
            reward.getType();
            try {
               throw null;
            } catch (Throwable e) {
               throw e;
            }
         }
         default: {
            String type = reward.getType();
            int i2 = flowStep + 121;
            flowState = i2 % 128;
            int i3 = i2 % 2;
            return type;
         }
      }
   }

   /**
    * i3 holds 1 so the inner switch maps an odd second sum to its default branch. An odd first sum
    * followed by an odd second sum returns the info.
    */
   private static AdInfo rewardedInfoOf(RewardedAd ad) {
      int i = 2 % 2;
      int i1 = flowState + 107;
      flowStep = i1 % 128;
      int i2 = i1 % 2;
      int i3 = 1;
      switch (i2 == 0 ? 0 : 1) {
         case 0: {
            ad.getInfo();
            try {
               throw null;
            } catch (Throwable e) {
               throw e;
            }
         }
         default: {
            AdInfo info = ad.getInfo();
            int i4 = flowState + 39;
            flowStep = i4 % 128;
            switch (i4 % 2 == 0 ? 0 : i3) {
               case 0:
                  try {
                     int i5 = 13 / 0;
                     return info;
                  } catch (Throwable e) {
                     throw e;
                  }
               default:
                  return info;
            }
         }
      }
   }

   /**
    * The listener is attached before the parity switch. An odd sum (i2 == 1) returns normally.
    */
   private static void setRewardedListener(RewardedAd ad, RewardedAdEventListener listener) {
      int i = 2 % 2;
      int i1 = flowState + 89;
      flowStep = i1 % 128;
      int i2 = i1 % 2 == 0 ? 0 : 1;
      ad.setAdEventListener(listener);
      switch (i2) {
         case 0:
            try {
               int i3 = 71 / 0;
               break;
            } catch (Throwable e) {
               throw e;
            }
         default:
            break;
      }
   }

   /**
    * A straight call to RewardedAd-style setAdEventListener on the interstitial, with counter
    * updates around it and no branching.
    */
   private static void setInterstitialListener(InterstitialAd ad, InterstitialAdEventListener listener) {
      int i = 2 % 2;
      int i1 = flowState + 85;
      flowStep = i1 % 128;
      int i2 = i1 % 2;
      ad.setAdEventListener(listener);
      int i3 = flowState + 77;
      flowStep = i3 % 128;
      int i4 = i3 % 2;
   }

   /**
    * The URL is fetched first. An odd second sum maps to 93 (the default) and returns it.
    */
   private static String urlOf(MediaFile file) {
      int i = 2 % 2;
      int i1 = flowStep + 125;
      flowState = i1 % 128;
      int i2 = i1 % 2;
      String url = file.getUrl();
      int i3 = flowState + 39;
      flowStep = i3 % 128;
      switch (i3 % 2 == 0 ? 45 : 93) {
         case 45:
            try {
               throw null;
            } catch (Throwable e) {
               throw e;
            }
         default:
            return url;
      }
   }

   /**
    * An odd second sum maps to case 0 and returns the media file fetched earlier.
    */
   private static MediaFile mediaFileOf(VideoAd ad) {
      int i = 2 % 2;
      int i1 = flowState + 85;
      flowStep = i1 % 128;
      int i2 = i1 % 2;
      MediaFile mediaFile = ad.getMediaFile();
      int i3 = flowState + 109;
      flowStep = i3 % 128;
      switch (i3 % 2 == 0 ? 1 : 0) {
         case 0:
            return mediaFile;
         default:
            try {
               throw null;
            } catch (Throwable e) {
               throw e;
            }
      }
   }

   /**
    * An odd sum maps to case 14 and returns VideoAd.getInfo directly.
    */
   private static String videoInfoOf(VideoAd ad) {
      int i = 2 % 2;
      int i1 = flowState + 29;
      flowStep = i1 % 128;
      switch (i1 % 2 == 0 ? 12 : 14) {
         case 14:
            return ad.getInfo();
         default: {
            ad.getInfo();
            try {
               ((YandexAdsBridge) null).super$hashCode();
               throw null;
            } catch (Throwable e) {
               throw e;
            }
         }
      }
   }

   /**
    * The listener is attached before the parity check. An even second sum maps to 51 (the default)
    * and returns.
    */
   private static void setBannerListener(BannerAdView view, BannerAdEventListener listener) {
      int i = 2 % 2;
      int i1 = flowState + 11;
      flowStep = i1 % 128;
      int i2 = i1 % 2;
      view.setBannerAdEventListener(listener);
      int i3 = flowStep + 77;
      flowState = i3 % 128;
      switch (i3 % 2 != 0 ? 28 : 51) {
         case 28:
            try {
               throw null;
            } catch (Throwable e) {
               throw e;
            }
         default:
            return;
      }
   }

   // Decodes a string with a 16-round TEA-style cipher working on pairs of chars.
   private static String decryptString(String encrypted, int length) {
      // A null argument leaves input null, so the first input.length below throws
      // NullPointerException.
      char[] input = encrypted != null ? encrypted.toCharArray() : null;
      String result;
      // ByteCipherState.index is a static cursor shared by every caller, so the whole decode runs
      // under its lock to stop concurrent calls from moving it.
      synchronized (ByteCipherState.lock) {
         char[] output = new char[input.length];
         ByteCipherState.index = 0;
         char[] block = new char[2];
         // Consumes two chars per pass. An input of odd length makes the read at index + 1 run
         // past the end and throw ArrayIndexOutOfBoundsException.
         while (ByteCipherState.index < input.length) {
            block[0] = input[ByteCipherState.index];
            block[1] = input[ByteCipherState.index + 1];
            // The sum starts at 58224 and drops by 40503 on each of the 16 rounds. It is an int,
            // so it ends at 58224 - 16 * 40503 = -589824, and only its low bits affect the char
            // arithmetic.
            int sum = 58224;
            for (int round = 0; round < 16; round++) {
               // Since + binds tighter than ^, this computes (block[0] + sum) ^ ((block[0] << 4) +
               // cipherKey0) ^ ((block[0] >>> 5) + cipherKey1) in int arithmetic. The compound -=
               // then narrows the difference back to a char.
               block[1] -= block[0] + sum ^ (block[0] << 4) + cipherKey0 ^ (block[0] >>> 5) + cipherKey1;
               // Uses the block[1] value just updated on the line above, so the two lines cannot
               // be swapped.
               block[0] -= block[1] + sum ^ (block[1] << 4) + cipherKey2 ^ (block[1] >>> 5) + cipherKey3;
               sum -= 40503;
            }
            output[ByteCipherState.index] = block[0];
            output[ByteCipherState.index + 1] = block[1];
            ByteCipherState.index += 2;
         }
         // Keeps only the first length chars of the decoded buffer. A length larger than the input
         // throws StringIndexOutOfBoundsException, and a negative one throws as well.
         result = new String(output, 0, length);
      }
      return result;
   }

   // Decodes a string with a keystream derived from the key and state blocks.
   private static String decryptStringWithKey(String data, char seed, String state, int offset, String key) {
      // Each null argument becomes a null array, and the first access to it inside the lock throws
      // NullPointerException.
      char[] keyChars = key != null ? key.toCharArray() : null;
      char[] stateChars = state != null ? state.toCharArray() : null;
      char[] dataChars = data != null ? data.toCharArray() : null;
      String result;
      // CipherState.index and CipherState.value are static, so they are only touched while its
      // lock is held.
      synchronized (CipherState.lock) {
         // The rounds mutate these copies rather than the arrays from the caller. Key and state
         // each need at least four chars, because slots are taken modulo 4 and state slot 2 is
         // written directly.
         char[] keyBlock = keyChars.clone();
         char[] stateBlock = stateChars.clone();
         // The seed is XORed into the first key char only, so the seed changes the stream from the
         // first output char onward.
         keyBlock[0] = (char) (seed ^ keyBlock[0]);
         // The int offset is truncated to its low 16 bits before being added to state slot 2,
         // which is the carry read for the first char.
         stateBlock[2] += (char) offset;
         int length = dataChars.length;
         char[] output = new char[length];
         CipherState.index = 0;
         while (CipherState.index < length) {
            // The slots rotate over the four positions: at index 0 the carry comes from slot 2 and
            // the result goes to slot 3; at index 1 it is slot 3 and slot 0.
            int carrySlot = (CipherState.index + 2) % 4;
            int targetSlot = (CipherState.index + 3) % 4;
            // This is a multiply-with-carry step. The largest product 65535 * 32718 = 2144174130,
            // plus a carry of at most 65535, stays below Integer.MAX_VALUE, so the int arithmetic
            // cannot overflow. The remainder modulo 65535 becomes the next value.
            CipherState.value = (char) ((keyBlock[CipherState.index % 4] * 32718 + stateBlock[carrySlot]) % 65535);
            // The quotient of the same form, computed from the key char in the target slot,
            // becomes the carry stored for a later index.
            stateBlock[targetSlot] = (char) ((keyBlock[targetSlot] * 32718 + stateBlock[carrySlot]) / 65535);
            keyBlock[targetSlot] = CipherState.value;
            int position = CipherState.index;
            char current = dataChars[CipherState.index];
            // Each output char is the new key char XORed with the input char and the three masks.
            // Decoding the output again with the same arguments restores the input.
            output[position] = (char) (int) (keyBlock[targetSlot] ^ current ^ cipherMaskLong ^ cipherMaskInt ^ cipherMaskChar);
            CipherState.index++;
         }
         // The result has exactly as many chars as the data argument.
         result = new String(output);
      }
      return result;
   }

   /**
    * Gives access to the hashCode of BridgeBase under a private name.
    */
   private int super$hashCode() {
      return super.hashCode();
   }
}

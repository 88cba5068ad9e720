/*
 * Holds one session's real-name verification and anti-addiction state as public mutable fields,
 * with defaults that apply until a server reply is parsed. A subclass fills these fields from JSON
 * through parseResponse, and can use the protected helpers parseTimeSlots and parseBanTime for
 * pipe-separated strings. parseAuthResult handles a separate verification reply and replaces
 * authResult with a newly built record. The nested classes hold the sub-records. Parse errors are
 * printed and swallowed, so a failure leaves every field with whatever value it had before the
 * failing step.
 */
package com.lanvelor.fn.common.realname.core;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Most int status fields start at -1, meaning "not yet received", and a parser only overwrites
 * them for values it recognises. defaultTips has thirteen entries, the same count as the tip0 to
 * tip12 keys the parser reads. Several entries hold HTML font tags and one holds a {charge_money}
 * placeholder, so the caller must render them as HTML and substitute the amount.
 */
public abstract class RealnameBase {
   //默认提示信息
   public static String[] defaultTips = {"<font color='#448aca'>稍后认证</font>",
           "根据国家相关政策规定，所有网络游戏用户均须使用有效身份信息方可进行游戏账号注册。未成年人用户将纳入防沉迷系统，进行未成年人使用网络游戏时段、时长、付费限制。实名注册信息将严格保密，不用作其它任何用途。",
           "根据国家相关政策规定，游客账号每<font color='#ff0000'>15天</font>内仅可体验<font color='#ff0000'>1</font>小时游戏，请尽快完善身份信息以便继续游戏。",
           "根据国家相关政策规定，<font color='#ff0000'>未成年</font>玩家（未满18周岁）在<font color='#ff0000'>22:00至8:00</font>之间无法进行游戏，请合理安排游戏时间。",
           "根据国家相关政策规定，<font color='#ff0000'>未成年</font>玩家（未满18周岁）在<font color='#ff0000'>22:00至8:00</font>之间无法进行游戏，请合理安排游戏时间。",
           "根据国家相关政策规定，<font color='#ff0000'>未成年</font>玩家（未满18周岁）您已达到累计时间，将无法继续游戏，请合理安排游戏时间。",
           "根据国家相关政策规定，<font color='#ff0000'>未成年</font>玩家（未满18周岁）您即将达到累计时间，将无法继续游戏，请合理安排游戏时间。",
           "根据国家相关政策规定，由于您使用的账号未实名，无法充值",
           "根据国家相关政策规定，由于您使用的账号是游客账号，无法充值",
           "根据国家相关政策规定，由于您使用的账号是8周岁以下，无法充值",
           "根据国家相关政策规定，由于您使用的账号未满16周岁，单次充值的金额不能超过50元，且每月充值累计金额不能超过200元。本次最多充值<font color='#ff0000'>{charge_money}</font>元",
           "根据国家相关政策规定，由于您使用的账号未满18周岁，单次充值的金额不能超过100元，且每月充值累计金额不能超过400元。本次最多充值<font color='#ff0000'>{charge_money}</font>元",
           "若身份信息有误，可以重新填写 温馨提示：填写身份信息后，成年玩家将不受防沉迷影响，可以自由游戏"};
   //认证状态
   public int realnameStatus = -1;
   //认证类型
   public int verifyState = -1;
   //是否防沉迷
   public int antiAddiction = -1;
   //防沉迷等级
   public int antiAddictionLevel = -1;
   // 是否应该重视游客
   public int regardVisitor = -1;
   //是否打开温馨提示
   public int guideTipOpen = -1;
   //SDK的初始化状态
   public int initState = 1;
   //服务器给的当前时间
   public long serverTime = 0;
   //记录上报的时间间隔
   public int recordGapTime = 5;
   //是否开启心跳
   public int heartbeatEnabled = 0;
   //心跳间隔
   public int heartbeatGap = 30;

   //是否已经解析
   public boolean parsed = false;
   //提示信息
   public ArrayList<String> tipMessages = new ArrayList<String>();
   //允许游玩的时间段列表
   public ArrayList<TimeSlot> timeSlots = new ArrayList<TimeSlot>();
   //允许游玩的时间段
   public TimeLimit timeLimit = new TimeLimit();
   //认证结果详细内容
   public AuthResult authResult = new AuthResult();
   //实名返利信息
   public RealnameAward realnameAward = new RealnameAward();
   //身份证
   public IdCardInfo idCardInfo = new IdCardInfo();

   /**
    * Splits on "|" and then each piece on ":". For example, "8:12|14:18" appends the slots (8,12)
    * and (14,18). The list is never cleared here, so repeated calls accumulate slots.
    */
   protected void parseTimeSlots(String slots) {
      try {
         if (TextUtils.isEmpty(slots)) {
            return;
         }
         slots = slots.trim();
         // The pipe is escaped because split takes a regular expression.
         String timeList[] = slots.split("\\|");
         if (timeList != null && timeList.length > 0) {
            for (int i = 0; i < timeList.length; i++) {
               String time = timeList[i];
               String item[] = time.split(":");
               // A piece that does not have exactly two parts is skipped. A non-numeric hour
               // throws, and the outer catch ends the loop, keeping the slots already added.
               if (item != null && item.length == 2) {
                  int startTime = Integer.valueOf(item[0]);
                  int endTime = Integer.valueOf(item[1]);
                  TimeSlot slot = new TimeSlot();
                  slot.startHour = startTime;
                  slot.endHour = endTime;
                  timeSlots.add(slot);
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * 是否已获取到认证状态
    */
   public boolean isVerifyRequired() {
      // Only the values 0, 1 and 2 count, so the default -1 gives false until a parser sets
      // verifyState.
      return verifyState == 0 || verifyState == 1 || verifyState == 2;
   }

   /**
    * For example, "22|8" stores "22" as startTime and "8" as endTime, as unchecked strings. Input
    * without "|" sets startTime to the whole string; reading ban[1] then throws and is caught, so
    * endTime keeps its old value.
    */
   protected void parseBanTime(String banTime) {
      try {
         if (TextUtils.isEmpty(banTime)) {
            return;
         }
         banTime = banTime.trim();
         String ban[] = banTime.split("\\|");
         timeLimit.startTime = ban[0];
         timeLimit.endTime = ban[1];
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public boolean isGuideTipOpen() {
      return guideTipOpen == 1;
   }

   /**
    * Builds a fresh AuthResult and returns true only when the input is non-empty and no step
    * throws. Empty input returns false and leaves authResult untouched.
    */
   public boolean parseAuthResult(String result) {
      boolean success = false;
      try {
         if (!TextUtils.isEmpty(result)) {
            JSONObject data = new JSONObject(result);
            AuthResult info = new AuthResult();
            if (data.has("msg")) {
               info.message = data.getString("msg");
            }

            if (data.has("info")) {
               JSONObject infoObj = data.getJSONObject("info");
               if (infoObj.has("age")) {
                  String age = infoObj.getString("age");
                  if (!TextUtils.isEmpty(age)) {
                     // A non-numeric age keeps the default -1 without failing the whole parse.
                     try {
                        info.age = Integer.valueOf(age);
                     } catch (Exception e) {

                     }
                  }
               }
            }

            // Maps the server code to the internal scheme: 1 becomes 4, 0 becomes 5, 2 stays 2,
            // and -1 becomes 6. Any other code, or a missing code, keeps the default 6.
            if (data.has("code")) {
               int code = data.getInt("code");
               if (code == 1) {
                  info.code = 4;//认证成功
               } else if (code == 0) {
                  info.code = 5;//认证失败
               } else if (code == 2) {
                  info.code = 2;//未实名认证
               } else if (code == -1) {
                  info.code = 6;//信息有误
               }
            } else {
               info.code = 6;
            }

            // Values other than 0 or 1 for either flag keep the default 6.
            if (data.has("anti_addiction")) {
               JSONObject anti = data.getJSONObject("anti_addiction");
               if (anti.has("is_anti_addiction")) {
                  int is_anti_addiction = anti.getInt("is_anti_addiction");
                  if (is_anti_addiction == 0) {
                     info.antiAddictionFlag = 0;//非防沉迷
                  } else if (is_anti_addiction == 1) {
                     info.antiAddictionFlag = 1;//防沉迷
                  }
               }
               if (anti.has("can_modify_idcard")) {
                  int can_modify_idcard = anti.getInt("can_modify_idcard");
                  if (can_modify_idcard == 0) {
                     info.canModifyIdCard = 0;//不可以修改
                  } else if (can_modify_idcard == 1) {
                     info.canModifyIdCard = 1;//可以修改
                  }
               }
            }

            if (data.has("show_msg")) {
               info.showMessage = data.getString("show_msg");
            }

            // The assignment comes after every read, so an exception part-way through leaves the
            // previous authResult in place.
            success = true;
            authResult = info;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      return success;
   }

   /**
    * 解析响应信息
    */
   public abstract boolean parseResponse(String result);

   /**
    * 游玩时间限制
    */
   public static class TimeLimit {
      /**
       * playTime stays -1 until the parser sees game_time. visitorPlayTime is a double, filled
       * from a Float parse.
       */
      public String startTime = "";
      public String endTime = "";
      public long playTime = -1;
      public double visitorPlayTime = 1;
      public long visitorGap = 0;

      @Override
      public String toString() {
         return "TimeLimit{" +
                 "startTime='" + startTime + '\'' +
                 ", endTime='" + endTime + '\'' +
                 ", playTime=" + playTime +
                 ", visitorPlayTime=" + visitorPlayTime +
                 ", visitorGap=" + visitorGap +
                 '}';
      }
   }

   /**
    * 认证结果信息
    */
   public static class AuthResult {
      /*
      2未实名
      4认证成功
      5认证失败
      6数据有误
       */
      public int code = 6;
      /*
      0非防沉迷用户
      1是防沉迷用户
      6数据有误
       */
      public int antiAddictionFlag = 6;
      //6信息有误
      //0不可修改
      //1可修改
      public int canModifyIdCard = 6;
      public String message = "";
      public String showMessage = "我就是是是是是对不对的";
      //年龄
      public int age = -1;
      public String extraInfo = "";
   }

   /**
    * These defaults apply when the server omits realname_award. The status is kept as a string.
    */
   public static class RealnameAward {
      public String status = "0";
      public String awardTips = "完成实名认证，即可在游戏内领取实名认证奖励礼包哦！";
      public String receiveTips = "请到游戏内领取您的实名认证奖励礼包！";
   }

   public static class IdCardInfo {
      public String idCard = "000000000000000000";
   }


   /**
    * Both hours stay -1 unless parseTimeSlots fills them.
    */
   public static class TimeSlot {
      public int startHour = -1;
      public int endHour = -1;
   }

   public static class RangeConfig {
      public int windowStart = -1;
      public int windowMode = 0;
      public int windowEnd = -1;
   }
}

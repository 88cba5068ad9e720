/*
 * Fills the inherited RealnameBase fields from one server configuration object. Each key is
 * optional and handled on its own: a present key overwrites its field, and an absent key leaves
 * the previous value. The method returns true and sets parsed only when the whole object is
 * processed. An exception part-way through leaves earlier fields updated, later ones untouched,
 * and returns false.
 */
package com.lanvelor.fn.common.realname.core;

import android.text.TextUtils;

import java.net.URLDecoder;

import org.json.JSONObject;

import com.lanvelor.fn.common.realname.util.DebugLog;

public class RealnameParser extends RealnameBase {
   @Override
   public boolean parseResponse(String result) {
      try {
         if (TextUtils.isEmpty(result)) {
            return false;
         }

         JSONObject data = new JSONObject(result);

         // is_realname 0 gives state 0. A value of 1 defaults to 2, unless is_force is 0, which
         // gives 1; for example, is_realname 1 with is_force 0 yields realnameStatus 1. Other
         // values leave both fields unchanged.
         if (data.has("is_realname")) {
            int isNeed = data.getInt("is_realname");
            if (isNeed == 0) {
               realnameStatus = 0;
               verifyState = 0;
            } else if (isNeed == 1) {
               realnameStatus = 2;
               verifyState = 2;
               if (data.has("is_force")) {
                  int isForce = data.getInt("is_force");
                  if (isForce == 0) {
                     realnameStatus = 1;
                     verifyState = 1;
                  } else if (isForce == 1) {
                     realnameStatus = 2;
                     verifyState = 2;
                  }
               }
            }
         }

         // A missing key explicitly sets antiAddiction to 0. A present key sets antiAddictionLevel
         // to 2 whatever its value, while values other than 0 or 1 leave antiAddiction as it was.
         if (!data.has("is_anti_addiction")) {
            antiAddiction = 0;
         } else {
            int isAnti = data.getInt("is_anti_addiction");
            antiAddictionLevel = 2;
            if (isAnti == 0) {
               antiAddiction = 0;
            } else if (isAnti == 1) {
               antiAddiction = 1;
            }
         }

         // parseBanTime catches its own errors, so the log line below still runs after malformed
         // input.
         if (data.has("ban_time")) {
            String time = data.getString("ban_time");
            parseBanTime(time);
            DebugLog.log("可玩时段： " + timeLimit.startTime + "-》" + timeLimit.endTime);
         }

         if (data.has("game_time")) {
            int gameTime = data.getInt("game_time");
            timeLimit.playTime = gameTime;
         }

         if (data.has("server_time")) {
            serverTime = data.getLong("server_time");
         }

         if (data.has("record_gap_time")) {
            recordGapTime = data.getInt("record_gap_time");
         }

         // The list is cleared first, and all thirteen keys are required. A missing key throws,
         // leaving the list partly filled and aborting the rest of the parse. The one-argument
         // decode turns "+" into a space and %XX escapes into characters.
         if (data.has("tip_message")) {
            tipMessages.clear();
            JSONObject tipObj = data.getJSONObject("tip_message");
            tipMessages.add(URLDecoder.decode(tipObj.getString("tip0")));
            tipMessages.add(URLDecoder.decode(tipObj.getString("tip1")));
            tipMessages.add(URLDecoder.decode(tipObj.getString("tip2")));
            tipMessages.add(URLDecoder.decode(tipObj.getString("tip3")));
            tipMessages.add(URLDecoder.decode(tipObj.getString("tip4")));
            tipMessages.add(URLDecoder.decode(tipObj.getString("tip5")));
            tipMessages.add(URLDecoder.decode(tipObj.getString("tip6")));
            tipMessages.add(URLDecoder.decode(tipObj.getString("tip7")));
            tipMessages.add(URLDecoder.decode(tipObj.getString("tip8")));
            tipMessages.add(URLDecoder.decode(tipObj.getString("tip9")));
            tipMessages.add(URLDecoder.decode(tipObj.getString("tip10")));
            tipMessages.add(URLDecoder.decode(tipObj.getString("tip11")));
            tipMessages.add(URLDecoder.decode(tipObj.getString("tip12")));
            for (String s : tipMessages) {
               DebugLog.log("========================:  " + s+"\n");
            }
         }

         // Each of these two fields has its own try, so a non-numeric value keeps the previous
         // value without aborting the rest of the parse.
         if (data.has("visitor_duration")) {
            try {
               String visitorT = data.getString("visitor_duration");
               timeLimit.visitorPlayTime = Float.valueOf(visitorT);
            } catch (Exception e) {
            }
         }

         if (data.has("visitor_gap")) {
            try {
               String gap = data.getString("visitor_gap");
               timeLimit.visitorGap = Long.valueOf(gap);
            } catch (Exception e) {
            }
         }

         // The three keys are read without has checks, so a missing one throws and ends the parse
         // here.
         if (data.has("realname_award")) {
            JSONObject rewardObj = data.getJSONObject("realname_award");
            realnameAward.status = rewardObj.getString("status");
            realnameAward.awardTips = rewardObj.getString("award_tips");
            realnameAward.receiveTips = rewardObj.getString("receive_tips");
         }

         // Values other than 0 or 1 are ignored for both flags, leaving the previous setting.
         if (data.has("regard_visitor")) {
            int isRegardVisitor = data.getInt("regard_visitor");
            if (isRegardVisitor == 0) {
               regardVisitor = 0;
            } else if (isRegardVisitor == 1) {
               regardVisitor = 1;
            }
         }

         if (data.has("guide_tip_open")) {
            int open = data.getInt("guide_tip_open");
            if (open == 0) {
               this.guideTipOpen = 0;
            } else if (open == 1) {
               this.guideTipOpen = 1;
            }
         }

         // The inner catches stop a non-integer value from aborting the parse; the field then
         // keeps its earlier value.
         if (data.has("is_heartbeat")) {
            try {
               heartbeatEnabled = data.getInt("is_heartbeat");
            } catch (Exception e) {
            }
         }

         if (data.has("heartbeat_gap")) {
            try {
               heartbeatGap = data.getInt("heartbeat_gap");
            } catch (Exception e) {
            }
         }

         // Reached only when every step above succeeded.
         this.parsed = true;
         return true;
      } catch (Exception e) {
         e.printStackTrace();
         return false;
      }
   }
}

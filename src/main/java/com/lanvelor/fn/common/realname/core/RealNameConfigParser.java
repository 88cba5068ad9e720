/*
 * Parses the server's JSON config reply into the fields inherited from RealnameBase. Each known
 * key that is present updates its field. The initialization, recharge_realname and
 * anti_addiction_status fields reset to 0 when their key is absent, while the other fields keep
 * their earlier values, so a later call layers on top of an earlier one. A required lookup that
 * throws aborts the parse midway and returns false, and fields already written stay changed.
 */
package com.lanvelor.fn.common.realname.core;

import android.text.TextUtils;

import java.net.URLDecoder;

import org.json.JSONObject;

import com.lanvelor.fn.common.realname.util.DebugLog;

public class RealNameConfigParser extends RealnameBase {
	@Override
	public boolean parseResponse(String response) {
		try {
			if(!TextUtils.isEmpty(response)) {
				JSONObject json = new JSONObject(response);
				if(json.has("initialization")) {
					int initialization = json.getInt("initialization");
					DebugLog.log("config dialog is " + initialization);
					// Values other than 0, 1 or 2 leave realnameStatus unchanged, while a missing
					// key resets it to 0.
					if(initialization == 0) {
						realnameStatus = 0;
					} else if(initialization == 1) {
						realnameStatus = 1;
					}else if(initialization == 2) {
						realnameStatus = 2;
					}
				} else {
					realnameStatus = 0;
				}
				if(json.has("recharge_realname")) {
					JSONObject result = json.getJSONObject("recharge_realname");  //0：充值无需开启实名制  1：充值开启实名制，不开启无法充值  2：开启实名制，不阻止充值
					// Once recharge_realname is present, type and limit_config are both required;
					// a missing one throws and the whole parse returns false.
					int type = result.getInt("type");
					String result2 = result.getString("limit_config");
					
					// parseTimeSlots fills timeSlots from the limit_config string; the log below
					// prints startHour as age and endHour as money.
					parseTimeSlots(result2);
					
					for(int i = 0;i < timeSlots.size();i++) {
						DebugLog.log("age is " + timeSlots.get(i).startHour + " ,money is " + timeSlots.get(i).endHour);
					}
					
					// Server types 1 and 2 map to swapped verifyState values: type 1, which blocks
					// recharge, becomes 2, and type 2, which does not block, becomes 1.
					// RealNameCore.isRechargeLimited treats both as limited.
					if(type == 0) {
						DebugLog.log("充值无需开启实名制");
						verifyState = 0;
					} else if(type == 1) {
						DebugLog.log("充值开启实名制，不开启无法充值");
						verifyState = 2;
					} else if(type == 2) {
						DebugLog.log("开启实名制，不阻止充值");
						verifyState = 1;
					} else {
						verifyState = 0;
						DebugLog.log("没有配置信息");
					}
				} else {
					verifyState = 0;
				}
				
				if(json.has("anti_addiction_status")) {
					int type = json.getInt("anti_addiction_status");
					// Statuses 1 and 2 both turn antiAddiction on and differ only in
					// antiAddictionLevel. Status 0 leaves the level as it was, and other values
					// change nothing.
					if(type == 0) {
						antiAddiction = 0;
					} else if(type == 1){
						antiAddiction = 1;
						antiAddictionLevel = 1;
					} else if(type == 2) {
						antiAddiction = 1;
						antiAddictionLevel = 2;
					}
				} else {
					antiAddiction = 0;
				}
				
				if(json.has("ban_time")) {
					
					parseBanTime(json.getString("ban_time"));
					
					
					DebugLog.log("可玩时段： " + timeLimit.startTime + "-》" + timeLimit.endTime);
				} 
				
				if(json.has("game_time")) {
					// game_time is stored as a long in timeLimit.playTime.
					timeLimit.playTime = json.getLong("game_time");
				}
				
				if(json.has("visitor_duration")) {
					// A value that fails to parse is ignored and keeps the previous
					// visitorPlayTime instead of failing the whole parse.
					try {
						String temp = json.getString("visitor_duration");
						timeLimit.visitorPlayTime = Float.valueOf(temp);
					} catch (Exception e) {
					}
				}
				
				if(json.has("visitor_gap")) {
					try {
						String temp = json.getString("visitor_gap");
						timeLimit.visitorGap = Long.valueOf(temp);
					} catch (Exception e) {
					}
				}
				
				if(json.has("server_time")) {
					serverTime = json.getLong("server_time");
				}
				
				if(json.has("record_gap_time")) {
					recordGapTime = json.getInt("record_gap_time");
				}
				
				if(json.has("tip_message")) {
					// The list is cleared first so that it ends up holding exactly the 13 decoded
					// tips, tip0 to tip12, with list index equal to tip number;
					// RealNameCore.getTip relies on this order. If one tip key is missing,
					// getString throws after the clear, which leaves a partial list and makes the
					// parse return false.
					tipMessages.clear();
					
					JSONObject result = json.getJSONObject("tip_message");
					// The one-argument URLDecoder.decode uses the platform default charset,
					// turning for example "%20" into a space.
					tipMessages.add(URLDecoder.decode(result.getString("tip0")));
					tipMessages.add(URLDecoder.decode(result.getString("tip1")));
					tipMessages.add(URLDecoder.decode(result.getString("tip2")));
					tipMessages.add(URLDecoder.decode(result.getString("tip3")));
					tipMessages.add(URLDecoder.decode(result.getString("tip4")));
					tipMessages.add(URLDecoder.decode(result.getString("tip5")));
					tipMessages.add(URLDecoder.decode(result.getString("tip6")));
					tipMessages.add(URLDecoder.decode(result.getString("tip7")));
					tipMessages.add(URLDecoder.decode(result.getString("tip8")));
					tipMessages.add(URLDecoder.decode(result.getString("tip9")));
					tipMessages.add(URLDecoder.decode(result.getString("tip10")));
					tipMessages.add(URLDecoder.decode(result.getString("tip11")));
					tipMessages.add(URLDecoder.decode(result.getString("tip12")));
					
					for(String str : tipMessages) {
						DebugLog.log("========================:  " + str);
					}
				}
				
				if(json.has("realname_award")) {
					JSONObject resultJSON = json.getJSONObject("realname_award");
					// All three award fields are required once realname_award is present.
					realnameAward.status = resultJSON.getString("status");
					realnameAward.awardTips = resultJSON.getString("award_tips");
					realnameAward.receiveTips = resultJSON.getString("receive_tips");
				}
				
				if(json.has("realname")) {
					JSONObject resultJSON = json.getJSONObject("realname");
					
					// eg_idcard is required inside realname, and an empty value keeps the previous
					// idCard.
					String egidCard = resultJSON.getString("eg_idcard");
					if(!TextUtils.isEmpty(egidCard)) {
						idCardInfo.idCard = egidCard;
					}
				}
				
				if(json.has("regard_visitor")) {
					int result = json.getInt("regard_visitor");
					// Values other than 0 or 1 keep the previous regardVisitor; the same holds for
					// guideTipOpen below.
					if( result == 0){
						regardVisitor = 0;
					}else if(result == 1) {
						regardVisitor = 1;
					}
				}
				
				if(json.has("guide_tip_open")) {  // 提示引导页开启   0  不开启    1 开启
					int guideTipOpen = json.getInt("guide_tip_open");
					if(guideTipOpen == 0) {
						this.guideTipOpen = 0;
					}else if(guideTipOpen == 1) {
						this.guideTipOpen = 1;
					}
				}
				
				if(json.has("visitor_duration")) {
					try {
						String temp = json.getString("visitor_duration");
						timeLimit.visitorPlayTime = Float.valueOf(temp);
					} catch (Exception e) {
					}
				}
				
				if(json.has("visitor_gap")) {
					try {
						String temp = json.getString("visitor_gap");
						timeLimit.visitorGap = Long.valueOf(temp);
					} catch (Exception e) {
					}
				}
				
				if(json.has("is_heartbeat")) { // 1 开启心跳上报  0 关闭
					try {
						heartbeatEnabled = json.getInt("is_heartbeat");
					} catch (Exception e) {
					}
				}
				
				if(json.has("heartbeat_gap")) { // 心跳间隔
					try {
						heartbeatGap = json.getInt("heartbeat_gap");
					} catch (Exception e) {
					}
				}

				// parsed is set only here, after every present key has been handled without a
				// required lookup failing.
				parsed = true;
				return true;
			}
			// A null or empty response returns false without touching any field.
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}

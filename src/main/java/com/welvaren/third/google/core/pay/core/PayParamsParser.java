/*
 * Fills a redemption request's params and Authorization header from a Google Play Purchase,
 * preferring a locally cached order when its signature still verifies. parseParams looks the order
 * up in OrderCache by sign key and copies its fields through applyCachedOrder. It then runs
 * applyPurchaseParams in both cases, which can overwrite those fields with values parsed from the
 * purchase's account identifiers. A static trace string of digit codes records each branch taken
 * and is sent as the parseStatus param.
 */
package com.welvaren.third.google.core.pay.core;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.welvaren.third.google.core.pay.core.model.GooglePurchaseRequest;
import com.welvaren.third.google.core.pay.core.cache.OrderCache;
import com.welvaren.third.google.core.pay.core.sign.OrderSignUtil;
import com.welvaren.utils.Ut;
import com.welvaren.utils.http.core.bean.HttpInfo;

public class PayParamsParser {

	/**
	 * Reset at the start of each parseParams call and appended to by both methods. With no cache
	 * and no account identifiers on the purchase it ends as 22.
	 */
	private static String lastParseLog = "";
	/**
	 * 返回 值
	 * 0:存在本地缓存
	 * 2:不存在本地缓存
	 */
	public static int parseParams(Context context,
			Purchase purchase,String signKey, HttpInfo info, String uid,
			String server_id, String token) {
		lastParseLog = "";
		int status;
		//1 首先判断本次的订单是否存于本地缓存
		GooglePurchaseRequest order = OrderCache.getInstance(context).getOrder(signKey);
		// A cached order whose signature fails is dropped, so parseParams takes the no-cache path
		// and returns 2.
		if(order != null && !OrderSignUtil.verify(OrderSignUtil.keyFor(order.getSignKey()), order)){
			Ut.logBaseE("GooglePayParamsParser", "本地数据库参数校验失败！productId：" + order.getProductId());
			order = null;
		}
		if(order != null){
			Ut.logCommonI("GooglePayParamsParser", "存在本地缓存，解析本地数据");
			applyCachedOrder(order, info);
		}
		
		//2 有缓存时采用缓存中的参数，否则采用本次的参数
		if(order != null){
			lastParseLog = lastParseLog + "1";
			
			// With a valid cache, the cached uid, server id and token become the fallbacks that
			// applyPurchaseParams uses when the purchase carries no usable identifiers.
			applyPurchaseParams(context, purchase, info, order.getUid(), order.getServerId(), order.getToken());
			status = 0;
		}else{
			lastParseLog = lastParseLog + "2";
			applyPurchaseParams(context, purchase, info, uid, server_id, token);
			
			status = 2;
		}
		return status;
	}
	
	/**
	 * 获取从缓存中获取的参数
	 */
	private static void applyCachedOrder(GooglePurchaseRequest req, HttpInfo info){
		//验证本次签名有没被串改
		String key = OrderSignUtil.keyFor(req.getSignKey());
		boolean validate = OrderSignUtil.verify(key, req);
		if(!validate){
			Ut.logBaseE("GooglePayParamsParser", "本地数据库参数校验失败！productId：" + req.getProductId());
			return;
		}
		// server_id and serverId carry the same value; applyPurchaseParams also writes both keys.
		info.getParam().put("uid", req.getUid());
		info.getParam().put("role_id", req.getRoleId());
		info.getParam().put("roleLevel", req.getRoleLevel());
		info.getParam().put("server_id", req.getServerId());
		
		info.getParam().put("serverId", req.getServerId());
		
		String enCallbackInfo = req.getCallbackInfo();
		// The stored callback info is passed through Ut.decryptAES with the same key that verified
		// the signature, and the result is sent as callback_info.
		String deCallbackInfo = Ut.decryptAES(enCallbackInfo, key);
		info.getParam().put("callback_info", deCallbackInfo);
		
		String oauth_token = req.getToken();
		info.getHeads().put("Authorization", "OAuth " + oauth_token);
	}

	private static void applyPurchaseParams(Context context, Purchase purchase, 
			HttpInfo param, String firstUid, String firstServer_id, String token){
		// When the account identifiers object is null, or both the decoded account id and the
		// profile id are empty, only the non-empty first* arguments and token are written.
		// Otherwise the purchase's own values take precedence, and the arguments are used only for
		// whichever of the two ids is empty.
		if(purchase.getAccountIdentifiers() != null) {
        	lastParseLog = lastParseLog + "1";
        	String obfuscatedAccountId = null;
        	if(purchase.getAccountIdentifiers().getObfuscatedAccountId() != null){
        		// The account id is Base64-decoded before parsing; the profile id is used as is.
        		obfuscatedAccountId = Ut.decodeBase64ToString(purchase.getAccountIdentifiers().getObfuscatedAccountId());
        	}
        	
            String obfuscatedProfileId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
            if(Ut.isStringEmpty(obfuscatedAccountId) && Ut.isStringEmpty(obfuscatedProfileId)){
            	lastParseLog = lastParseLog + "2";
            	if(!Ut.isStringEmpty(firstUid)){
        			param.getParam().put("uid", firstUid);
        		}
        		if(!Ut.isStringEmpty(firstServer_id)){
        			param.getParam().put("server_id", firstServer_id);
        			param.getParam().put("serverId", firstServer_id);
        		}
        		if(!Ut.isStringEmpty(token)){
        			param.getHeads().put("Authorization", "OAuth " + token);
        		}
            }else{
            	lastParseLog = lastParseLog + "1";
                Ut.logCommonI("GooglePayParamsParser", "Purchase obfuscatedAccountId() = " + obfuscatedAccountId);
                Ut.logCommonI("GooglePayParamsParser", "Purchase ObfuscatedProfileId() = " + obfuscatedProfileId);

                if(!Ut.isStringEmpty(obfuscatedAccountId)){
                	lastParseLog = lastParseLog + "3";
                	// Segments are joined by __; a segment ending in u marks the next one as the
                	// uid, and a segment ending in s marks the next as the server id. Example:
                	// xu__123s__9 splits into xu, 123s and 9, giving uid 123 (trailing s stripped)
                	// and server_id 9. A value without __ sets neither and does not fall back to
                	// the arguments.
                	if(obfuscatedAccountId.contains("__")){
                		lastParseLog = lastParseLog + "1";
                		String[] split = obfuscatedAccountId.split("__");
                		//解析uid
                		int length = split.length - 1;
                		if(length >= 1){
                			if(split[0].endsWith("u")){
                				lastParseLog = lastParseLog + "1";
                				param.getParam().put("uid", split[1].substring(0, split[1].length() - 1));
                				Ut.logCommonI("GooglePayParamsParser", "uid = " + split[1].substring(0, split[1].length() - 1));
                			}else{
                				lastParseLog = lastParseLog + "2";
                			}
                		}
                		//解析server_id
                		if(length >= 2){
                			if(split[1].endsWith("s")){
                				lastParseLog = lastParseLog + "1";
                				param.getParam().put("server_id", split[2]);
                				param.getParam().put("serverId", split[2]);
                				Ut.logCommonI("GooglePayParamsParser", "server_id = " + split[2]);
                			}else{
                				lastParseLog = lastParseLog + "2";
                			}
                		}
                	}else{
                		lastParseLog = lastParseLog + "2";
                	}
                }else{
                	lastParseLog = lastParseLog + "4";
                	if(!Ut.isStringEmpty(firstUid)){
                		param.getParam().put("uid", firstUid);
                	}
                	if(!Ut.isStringEmpty(firstServer_id)){
                		param.getParam().put("server_id", firstServer_id);
                		param.getParam().put("serverId", firstServer_id);
                	}
                }
                
                if(!Ut.isStringEmpty(obfuscatedProfileId)){
                	lastParseLog = lastParseLog + "3";
                	// A profile id in UUID format is left unused, so no Authorization header comes
                	// from it or from token.
                	if(Ut.isUuidFormat(obfuscatedProfileId)){
                		lastParseLog = lastParseLog + "3";
                	}else{
                		lastParseLog = lastParseLog + "1";
                		//解析oauth_token callback_info
                		if(obfuscatedProfileId.length() >= 32){
                			lastParseLog = lastParseLog + "1";
                			String oauth_token = obfuscatedProfileId.substring(0, 32);
                			String callback_info = obfuscatedProfileId.substring(32);
                			param.getHeads().put("Authorization", "OAuth " + oauth_token);
                			param.getParam().put("callback_info", callback_info);
                			Ut.logCommonI("GooglePayParamsParser", "callback_info = " + callback_info);
                			Ut.logCommonI("GooglePayParamsParser", "oauth_token = ***");
                		}else{
                			lastParseLog = lastParseLog + "2";
                			Ut.logBaseE("GooglePayParamsParser", "obfuscatedProfileId解析异常，值为：" + obfuscatedProfileId);
                			param.getHeads().put("Authorization", "OAuth " + obfuscatedProfileId);
                		}
                	}
                }else{
                	lastParseLog = lastParseLog + "4";
                	if(!Ut.isStringEmpty(token)){
                		param.getHeads().put("Authorization", "OAuth " + token);
                	}
                }
            }
        }else{
			lastParseLog = lastParseLog + "2";
			if(!Ut.isStringEmpty(firstUid)){
				param.getParam().put("uid", firstUid);
			}
			if(!Ut.isStringEmpty(firstServer_id)){
				param.getParam().put("server_id", firstServer_id);
				param.getParam().put("serverId", firstServer_id);
			}
			if(!Ut.isStringEmpty(token)){
				param.getHeads().put("Authorization", "OAuth " + token);
			}
        }
		// Written last so it holds every branch taken. A fully parsed purchase with no cache
		// records 2113111311.
		param.getParam().put("parseStatus", lastParseLog);
	}
}

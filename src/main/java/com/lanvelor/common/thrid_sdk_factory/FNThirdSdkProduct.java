/*
 * Plain holder for the purchase fields that a store strategy sends to the SDK. Its public fields
 * start with non-null values: "0" for price, serverId and productDesc, and empty strings for the
 * rest.
 */
package com.lanvelor.common.thrid_sdk_factory;

public class FNThirdSdkProduct {

	/**
	 * 金额
	 */
	public String price = "0";

	/**
	 * 透传订单号
	 */
	public String orderId = "";

	/**
	 * 服务器ID
	 */
	public String serverId = "0";

	/**
	 * 透传数据
	 */
	public String callbackInfo = "";

	/**
	 * 预订单uuid
	 */
	public String prePayUuid = "";

	/**
	 * 当前等级
	 */
	public String roleLevel = "";

	/**
	 * 角色ID
	 */
	public String roleId = "";

	/**
	 * 商品名称
	 */
	public String productName = "";

	/**
	 * 商品描述
	 */
	public String productDesc = "0";

	/**
	 * 商品ID
	 */
	public String productId = "";

	/**
	 * 币种
	 */
	public String currencyCode = "";

	/**
	 * uid
	 */
	public String uid = "";

	/**
	 * token
	 */
	public String token = "";

}

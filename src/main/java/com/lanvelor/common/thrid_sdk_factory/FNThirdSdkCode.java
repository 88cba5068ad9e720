package com.lanvelor.common.thrid_sdk_factory;

/**
 * Shared result codes and callback map keys for the third-party store strategies.
 */
public class FNThirdSdkCode {

	/**
	 * purchase progress
	 */
	public static final String PURCHASE_PAY_PROGRESS = "1";//支付流程

	/**
	 * purchase check order
	 */
	public static final String PURCHASE_PYA_CHECK_ORDER = "2";//支付补单检查

	/**
	 * purchase enter check order
	 */
	public static final String PURCHASE_ENTER_CHECK_ORDER = "3";//登入补单检查

	/**
	 * These are the codes passed to FNThirdSdkCallback. The strategies map the underlying SDK's
	 * success code 1 to CODE_SUCCEED (0), so the two code spaces must not be mixed.
	 */
	public static final int CODE_SUCCEED = 0;
	public static final int CODE_FAILED = 1;
	public static final int CODE_CANCEL = 2;

	/**
	 * Only CODE_SUCCEED counts as success here. Any code that is not one of the three constants
	 * makes all three checks return false.
	 */
	public static boolean isSucc(int code) {
		return CODE_SUCCEED == code;
	}

	public static boolean isFail(int code) {
		return CODE_FAILED == code;
	}

	public static boolean isCancel(int code) {
		return CODE_CANCEL == code;
	}

	/**
	 * login success callback value: uid
	 */
	public static final String LOGIN_UID = "uid";
	/**
	 * login success callback value: token
	 */
	public static final String LOGIN_TOKEN = "token";

	/**
	 * pay success callback value: purchase token
	 */
	public static final String PURCHASE_TOKEN = "purchase_token";
	/**
	 * pay success callback value: purchase time
	 */
	public static final String PURCHASE_TIME = "purchase_time";
	/**
	 * pay success callback value: purchase state
	 */
	public static final String PURCHASE_STATE = "purchase_state";
	/**
	 * pay success callback value: purchase id
	 */
	public static final String PURCHASE_ID = "purchase_id";
	/**
	 * pay success callback value: subscription token
	 */
	public static final String SUBSCRIPTION_TOKEN = "subscription_token";
	/**
	 * pay success callback value: price
	 */
	public static final String PAY_PRICE = "price";
	/**
	 * pay success callback value: pay type
	 */
	public static final String PAY_TYPE = "pay_type";
	/**
	 * pay success callback value: pay signature
	 */
	public static final String PAY_SIGNATURE = "signature";
	/**
	 * pay success callback value: pay callback 透传数据
	 */
	public static final String CALLBACK = "callbackInfo";
	/**
	 * pay success callback value: currency code
	 */
	public static final String CURRENCY_CODE = "currencyCode";

	/**
	 * payment id
	 */
	public static final String PAYMENT_ID = "payment_id";

	/**
	 * roleId
	 */
	public static final String ROLE_ID = "roleId";

	/**
	 * serverId
	 */
	public static final String SERVER_ID = "serverId";

	/**
	 * productId
	 */
	public static final String PRODUCT_ID = "productId";

	/**
	 * productName
	 */
	public static final String PRODUCT_NAME = "productName";

	/**
	 * orderId
	 */
	public static final String ORDER_ID = "orderId";

	/**
	 * prePayUuid
	 */
	public static final String PRE_PAY_UUID = "prePayUuid";

	/**
	 * receipt id
	 */
	public static final String RECEIPT_ID = "receipt_id";

	/**
	 * consume listener
	 */
	public static final String CONSUME_LISTENER = "consume_listener";

	/**
	 * original data
	 */
	public static final String ORIGINAL_DATA = "original_data";

	/**
	 * Amazon用户id
	 */
	public static final String AMAZON_USER_ID = "amazon_user_id";

	/**
	 * invoice id
	 */
	public static final String INVOICE_ID = "invoice_id";

	/**
	 * develop payload
	 */
	public static final String DEVELOP_PAYLOAD = "develop_payload";

}

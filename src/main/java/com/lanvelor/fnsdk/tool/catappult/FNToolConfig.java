/*
 * Holds static settings for the Catappult plugin: its id and tag, the pay switch that invoke
 * checks before starting a purchase, a public key string and a version label.
 */
package com.lanvelor.fnsdk.tool.catappult;

public class FNToolConfig {
	
	public static String fn_pluginId = "312";

	public static String fn_pluginTag = "catappult";

    public static boolean supportPay = true;

    public static String catappultPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqNencLRNeUpmLb5I65qGtuVaTUGTSkMNGJzHC5xuHBYucs6ScczkjiBSDBbx0N9JKHg9sKMf1RKSzQsGASMcUkHVSyV+wHUnQJMl5EvVr6bXl3IOpFZOfnukksZBZSZ8T5y7d6E0aDrYLHvJTxXCK5QUGmzPgCcAkzOFt8v7XR9PPDW8IysnkRGFXw9shZezFeDwcEatcSKCazIAh8KhpT/NGqMM6DyDOXiNPj+NC1cnvnjgX77xDPfCaWD4LcY/SgBAPFP4Qy/nuMm+MbbrffNeCIiRYhJbKS+iKKdOhTQ6YlUaHTM077XG/Jb/Z3hTf+RgklV1PfGJUxh5jrWm9wIDAQAB";

    public static String VERSION = "1.2.1-20251223";
}

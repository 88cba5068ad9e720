package com.welvaren.third.pay;

import com.welvaren.utils.Ut;
import com.welvaren.utils.business.params.CommonParamsManager;

/**
 * Token 变更检测辅助类
 *
 * 统一维护 Token 变更的检测与最新 Token 的获取逻辑。
 */
public class TokenHelper {

    // ==================== Token 变更检测 ====================

    /**
     * 判断 Token 是否已被更换
     *
     * @param tokenChannel 本次请求时记录的 channel
     * @param accessToken  本次请求时的 token
     * @return true 表示 Token 已更换
     */
    public static boolean isTokenChanged(String tokenChannel, String accessToken) {
        // Current values are read on every call, so the result reflects the state at check time,
        // not at request time.
        String currentChannel = CommonParamsManager.getInstance().getSdkChannel();
        String currentToken = CommonParamsManager.getInstance().getSdkVersion();
        // Missing data on either side counts as "not changed", so no retry or swap happens.
        if (Ut.isStringEmpty(tokenChannel)
                || Ut.isStringEmpty(accessToken)
                || Ut.isStringEmpty(currentChannel)
                || Ut.isStringEmpty(currentToken)) {
            return false;
        }
        // A token recorded under another channel is never treated as replaced.
        if (!tokenChannel.equals(currentChannel)) {
            return false;
        }
        return !accessToken.equals(currentToken);
    }

    /**
     * 获取最新可用 Token
     *
     * Token 已更换时返回新 token；否则返回原 token
     *
     * @param tokenChannel 本次请求时记录的 channel
     * @param token        当前 token
     * @return 本次应使用的 token
     */
    public static String resolveToken(String tokenChannel, String token) {
        if (isTokenChanged(tokenChannel, token)) {
            // An empty latest value falls back to the caller's token, so the result is non-empty
            // whenever the input was.
            String latestToken = CommonParamsManager.getInstance().getSdkVersion();
            return Ut.isStringEmpty(latestToken) ? token : latestToken;
        }
        return token;
    }
}

/*
 * AgreementUtils.showAgreement calls exactly one of these with the player's choice.
 */
package com.welvaren.base.plugin.base.login.agreement;

/**
 * The player's answer to the user agreement.
 */
public interface AgreementListener {
    void onAgree();

    void onDisAgree();
}

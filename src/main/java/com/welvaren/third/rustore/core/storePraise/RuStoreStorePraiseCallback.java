/*
 * Reports a rating popup close, or a submitted star count as a string like "4".
 */
package com.welvaren.third.rustore.core.storePraise;

public interface RuStoreStorePraiseCallback {

    void onClose();

    void onSubmit(String rating);
}

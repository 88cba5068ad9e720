/*
 * Single static pass-through: execute hands the Runnable to BusinessExecutor.execute and adds
 * nothing else.
 */
package com.welvaren.net.executor;

import com.welvaren.utils.common.BusinessExecutor;

/**
 * Background executor of the SDK's own work (init requests and the like): the business executor.
 */
public class SdkWorkExecutor {
    public static void execute(Runnable runnable) {
        BusinessExecutor.execute(runnable);
    }
}

/*
 * Holds two key sets. funcKeys is filled by a subclass constructor through registerFuncKeys, and
 * enabledFuncs is replaced whole by setEnabledFuncs. isFuncEnabled needs a key in both sets, so
 * configuration can only switch on functions the subclass declared. Subclasses turn these checks
 * into flags in refreshState.
 */
package com.welvaren.third.info;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * State of one third-party SDK from the third-SDK list: whether it is used, and which of the
 * function keys its subclass registers are switched on. ThirdSdkConfig sets the enabled keys and
 * then calls refreshState.
 */
public abstract class ThirdSdkInfo {
    protected String sdkName;
    protected String entryClass;
    /**
     * volatile, so a value written on one thread is seen by readers on other threads without
     * locking.
     */
    public volatile boolean useSdk;
    private final Set<String> funcKeys = new LinkedHashSet<>();
    private final Set<String> enabledFuncs = new LinkedHashSet<>();

    public ThirdSdkInfo(String sdkName, String entryClass, boolean useSdk) {
        this.sdkName = sdkName;
        this.entryClass = entryClass;
        this.useSdk = useSdk;
    }

    protected void registerFuncKeys(String... keys) {
        for (String key : keys) {
            funcKeys.add(key);
        }
    }

    /**
     * Replaces the set rather than merging into it: keys missing from the new collection are
     * switched off. It shares the object lock with isFuncEnabled, so a reader never sees the set
     * half cleared.
     */
    public synchronized void setEnabledFuncs(Collection<String> keys) {
        enabledFuncs.clear();
        enabledFuncs.addAll(keys);
    }

    public synchronized boolean isFuncEnabled(String key) {
        return funcKeys.contains(key) && enabledFuncs.contains(key);
    }

    public abstract void refreshState();
}

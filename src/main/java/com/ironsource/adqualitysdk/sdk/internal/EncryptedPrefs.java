/*
 * Stores string values in a named preferences store, encrypting each value on write and decrypting
 * it on read. The cipher is built from a salt, the app package name, a device identifier and the
 * caller's cache key. Every public method swallows failures: reads fall back to 0, null or an
 * empty string, and writes or removals are silently dropped.
 */
package com.ironsource.adqualitysdk.sdk.internal;

import android.content.Context;
import android.text.TextUtils;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Set;

public final class EncryptedPrefs {

    private PrefsStore store;
    private Cipher2 cipher;
    private String cacheKey;
    private Context context;

    public EncryptedPrefs(Context context, String name, String cacheKey) {
        // The application context is kept so that the instance does not hold on to a shorter-lived
        // component context passed in by the caller.
        this.context = context.getApplicationContext();
        this.cacheKey  = cacheKey;
        this.store = new PrefsStore(this.context,name);
        // The cipher is created once, and all reads and writes on this instance share it. Its key
        // inputs are fixed for the life of the object.
        this.cipher = new Cipher2(StorageConstants.SALT,this.context.getPackageName(), DeviceIdentifier.getDeviceId(this.context),this.cacheKey);
    }
    /**
     * Ints are read straight from the store with no decryption. Any error also yields 0, so a
     * failure looks the same as a stored 0.
     */
    public int getInt(String key) {
        try {
            return this.store.getInt(key);
        }catch (Throwable t) {
            return 0;
        }
    }
    /**
     * Entries that are null, empty or fail to decrypt are left out one by one rather than failing
     * the whole call. Null is returned only when something else throws.
     */
    public HashMap<String, String> getAll(String version, int limit) {
        try {
            AbstractMap items = this.store.getAll(version, limit);
            HashMap<String, String> result = new HashMap<String, String>();
            for (String item : (Set<String>) items.keySet()) {
                String content = (String) items.get(item);
                if (content != null && !TextUtils.isEmpty(content)) {
                    try {
                        result.put(item, this.cipher.decrypt(content));
                    } catch (Cipher2.CipherException e) {
                        continue;
                    }
                }
            }
            return result;
        }catch (Throwable t) {
            return null;
        }
    }

    public String getString(String key) {
        try {
            String encryptedContent = this.store.getString(key);
            // Null or empty stored values skip decryption and are returned as they are.
            if (!(encryptedContent==null) && !TextUtils.isEmpty(encryptedContent)) {
               try {
                   encryptedContent = this.cipher.decrypt(encryptedContent);
               } catch (Cipher2.CipherException e) {
                   // A value that cannot be decrypted reads back as an empty string, the same as
                   // an empty stored value.
                   encryptedContent =  "";
               }
            }
            return encryptedContent;
        }catch (Throwable t) {
            return null;
        }
    }

    public void remove(String key) {
        try {
            this.store.remove(key);
        }catch (Throwable t) {
        }
    }

    /**
     * The value is encrypted before it is written. If encryption or the write fails, nothing is
     * stored and the caller is not told.
     */
    public void putString(String key, String content) {
        try {
            String encryptedContent = this.cipher.encrypt(content);
            this.store.putString(key, encryptedContent);
        } catch (Throwable t) {

        }
    }
}

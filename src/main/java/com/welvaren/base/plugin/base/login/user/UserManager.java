/*
 * Keeps three slot accounts in memory, mirrored from UserInfoCache, and routes every write through
 * update. update saves the account to the cache, points the slot at its suid and refreshes the
 * matching field. Reads return the in-memory copy without touching the cache, so changes made
 * directly in the cache show only after reloadUsers. The slot methods are synchronized on the
 * manager, so slot reads and writes do not interleave. A separate flag in shared preferences
 * records whether a guest login has succeeded.
 */
package com.welvaren.base.plugin.base.login.user;

import android.content.Context;

import com.welvaren.base.plugin.base.login.user.data.UserInfo;
import com.welvaren.base.plugin.base.login.user.data.UserInfoCache;
import com.welvaren.utils.Ut;

import java.util.ArrayList;

/**
 * The accounts of this device: the slots (the main account, the backup guest account, the current
 * user) and the list of every account that logged in, kept in UserInfoCache.
 */
public class UserManager {
    public static final String KEY_MAIN = "main";
    public static final String KEY_BACKUP = "backup";
    public static final String KEY_CURRENT_USER = "current";
    /**
     * These are aliases: NORMAL_ACCOUNT and TYPE_PRIMARY both name the main slot, and TEMP_ACCOUNT
     * and TYPE_SECONDARY both name the backup slot. Any of them works as a key.
     */
    public static final String NORMAL_ACCOUNT = KEY_MAIN;
    public static final String TEMP_ACCOUNT = KEY_BACKUP;
    public static final String TYPE_PRIMARY = KEY_MAIN;
    public static final String TYPE_SECONDARY = KEY_BACKUP;

    private static final String PREFER_FILE = "user_stat";
    private static final String PREFER_KEY_TEMP_SUCCEEDED = "temp_login_succeeded";

    private final UserInfoCache mCache;
    private UserInfo mMain;
    private UserInfo mBackup;
    private UserInfo mCurrent;

    public UserManager(Context context) {
        mCache = UserInfoCache.getInstance(context);
        reloadUsers();
    }

    public synchronized void reloadUsers() {
        mMain = mCache.getSlotUser(KEY_MAIN);
        mBackup = mCache.getSlotUser(KEY_BACKUP);
        mCurrent = mCache.getSlotUser(KEY_CURRENT_USER);
    }

    public synchronized UserInfo getUser(String key) {
        if (KEY_MAIN.equals(key)) {
            return mMain;
        } else if (KEY_BACKUP.equals(key)) {
            return mBackup;
        } else if (KEY_CURRENT_USER.equals(key)) {
            return mCurrent;
        }
        // Any other key, null included, has no slot and returns null.
        return null;
    }

    public UserInfo load(String key) {
        return getUser(key);
    }

    /** Puts the account in a slot (null empties it); the account joins the stored list. */
    public synchronized void update(UserInfo user, String key) {
        if (user != null) {
            mCache.saveUser(user);
        }
        // The slot is given only the suid; the account itself was saved to the cache's list just
        // above.
        mCache.setSlot(key, user == null ? null : user.suid);
        // An unknown key is still passed to the cache, but it changes no in-memory field.
        if (KEY_MAIN.equals(key)) {
            mMain = user;
        } else if (KEY_BACKUP.equals(key)) {
            mBackup = user;
        } else if (KEY_CURRENT_USER.equals(key)) {
            mCurrent = user;
        }
    }

    public void saveUser(UserInfo user, String key) {
        update(user, key);
    }

    public void save(UserInfo user, String key) {
        update(user, key);
    }

    /** Stores the account as the current user. */
    public void save(UserInfo user) {
        update(user, KEY_CURRENT_USER);
    }

    public synchronized void remove(UserInfo user) {
        if (user == null || user.suid == null) {
            return;
        }
        mCache.deleteUser(user.suid);
        // Reloads every slot, because the removed account may have filled any of them.
        reloadUsers();
    }

    public synchronized void removeUser(String name) {
        if (name == null) {
            return;
        }
        // Matches by username, so the name must be equal exactly, case included.
        for (UserInfo user : mCache.getUsers()) {
            if (name.equals(user.username)) {
                remove(user);
            }
        }
    }

    /** The stored accounts with an email name (the ones a password can be recovered for). */
    public ArrayList<UserInfo> getEmailUsers() {
        ArrayList<UserInfo> users = new ArrayList<UserInfo>();
        for (UserInfo user : mCache.getUsers()) {
            // Guest and third-party accounts are skipped even when their name looks like an email.
            if (!user.isTempAccount() && !user.isThirdAccount() && Ut.isEmail(user.username)) {
                users.add(user);
            }
        }
        return users;
    }

    public ArrayList<UserInfo> getAllUsers() {
        return mCache.getUsers();
    }

    public boolean hasTempLoginSucceeded(Context context) {
        return context.getSharedPreferences(PREFER_FILE, Context.MODE_PRIVATE).getBoolean(PREFER_KEY_TEMP_SUCCEEDED, false);
    }

    public void setTempLoginSucceeded(Context context, boolean succeeded) {
        // apply writes to disk in the background. A read right after still sees the new value from
        // the in-memory preferences.
        context.getSharedPreferences(PREFER_FILE, Context.MODE_PRIVATE).edit().putBoolean(PREFER_KEY_TEMP_SUCCEEDED, succeeded).apply();
    }
}

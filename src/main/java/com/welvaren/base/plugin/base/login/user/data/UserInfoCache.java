/*
 * Keeps one shared SQLite database in the app's files directory with two tables: users holds each
 * account's username, its UserInfo as JSON and the time it was last saved, keyed by suid, and
 * slots maps a slot name to one suid. Writes replace whole rows, and both reads rebuild UserInfo
 * from the stored JSON through toUser. Every public method is synchronized on the single instance,
 * so calls from different threads run one at a time against the same connection.
 */
package com.welvaren.base.plugin.base.login.user.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * SQLite cache of the accounts that logged in on this device (table users) and of the account
 * each slot holds (table slots: main, backup, current).
 */
public class UserInfoCache extends DatabaseHelper {
    private static final String DB_NAME = "welvaren_users.db";
    /**
     * Volatile, so the double-checked lock in getInstance never hands out a half-built instance to
     * another thread.
     */
    private static volatile UserInfoCache sInstance;

    private UserInfoCache(Context context) {
        // The path comes from the application context, so it is the same whichever Activity or
        // Context is passed in.
        super(context, context.getApplicationContext().getFilesDir().getAbsolutePath(), DB_NAME, null, 1);
    }

    /**
     * Only the first call's Context builds the instance; later calls ignore their argument.
     */
    public static UserInfoCache getInstance(Context context) {
        if (sInstance == null) {
            synchronized (UserInfoCache.class) {
                if (sInstance == null) {
                    sInstance = new UserInfoCache(context);
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // suid is the primary key, so saving the same account again replaces its row rather than
        // adding one; updated is the sort key for getUsers.
        db.execSQL("CREATE TABLE users (suid TEXT PRIMARY KEY, username TEXT, data TEXT, updated INTEGER)");
        db.execSQL("CREATE TABLE slots (slot TEXT PRIMARY KEY, suid TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void saveUser(UserInfo user) {
        // Without an suid there is no key to store under, so null or empty input writes nothing.
        if (user == null || user.suid == null || user.suid.length() == 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("suid", user.suid);
        values.put("username", user.username);
        values.put("data", user.toJson().toString());
        // Each save stamps the current time, so getUsers lists the account saved most recently
        // first.
        values.put("updated", System.currentTimeMillis());
        // CONFLICT_REPLACE deletes any row with the same suid and inserts this one, so all four
        // columns are rewritten together.
        getWritableDatabase().insertWithOnConflict("users", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void deleteUser(String suid) {
        getWritableDatabase().delete("users", "suid = ?", new String[]{suid});
        // The account is also taken out of every slot, so no slot keeps pointing at a deleted row.
        getWritableDatabase().delete("slots", "suid = ?", new String[]{suid});
    }

    public synchronized void setSlot(String slot, String suid) {
        // A null suid empties the slot instead of storing null in it.
        if (suid == null) {
            getWritableDatabase().delete("slots", "slot = ?", new String[]{slot});
            return;
        }
        ContentValues values = new ContentValues();
        values.put("slot", slot);
        values.put("suid", suid);
        getWritableDatabase().insertWithOnConflict("slots", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized UserInfo getSlotUser(String slot) {
        // An inner join: a slot whose suid has no users row yields no result, so it returns null
        // just like an empty slot.
        Cursor cursor = getWritableDatabase().rawQuery(
                "SELECT u.data FROM slots s JOIN users u ON s.suid = u.suid WHERE s.slot = ?", new String[]{slot});
        try {
            return cursor.moveToFirst() ? toUser(cursor.getString(0)) : null;
        } finally {
            cursor.close();
        }
    }

    /** Every stored account, the latest login first. */
    public synchronized ArrayList<UserInfo> getUsers() {
        ArrayList<UserInfo> users = new ArrayList<UserInfo>();
        Cursor cursor = getWritableDatabase().query("users", new String[]{"data"}, null, null, null, null, "updated DESC");
        try {
            while (cursor.moveToNext()) {
                UserInfo user = toUser(cursor.getString(0));
                if (user != null) {
                    users.add(user);
                }
            }
        } finally {
            cursor.close();
        }
        return users;
    }

    /**
     * Any failure, whether bad JSON or an exception from UserInfo.parse, becomes null; getUsers
     * skips such rows and getSlotUser returns the null.
     */
    private static UserInfo toUser(String data) {
        try {
            return UserInfo.parse(new JSONObject(data));
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Keeps one row per account and client id in server_login, recording the server and the time of
 * the last login there. getInstance(Context) creates the single instance lazily, in the app's
 * files directory. The static record methods take the database or the cache as an argument and
 * return quietly on null, so they do nothing before the cache is opened.
 */
package com.welvaren.base.plugin.base.login.user.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * SQLite cache of the servers each account logged in to (table server_login).
 */
public class AccountCache extends DatabaseHelper {
    private static final String DB_NAME = "welvaren_account.db";
    private static final String TABLE = "server_login";
    /**
     * volatile so the double-checked creation in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile AccountCache sInstance;

    private AccountCache(Context context) {
        // Opened with version 1, no cursor factory, and the app's files directory as its location.
        super(context, context.getApplicationContext().getFilesDir().getAbsolutePath(), DB_NAME, null, 1);
    }

    public static AccountCache getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AccountCache.class) {
                if (sInstance == null) {
                    sInstance = new AccountCache(context);
                }
            }
        }
        return sInstance;
    }

    /** The cache opened by getInstance(Context); null before that. */
    public static AccountCache getInstance() {
        return sInstance;
    }

    /** The cache's database; null before getInstance(Context). */
    public static SQLiteDatabase getDatabase() {
        AccountCache cache = sInstance;
        return cache == null ? null : cache.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The key is the pair (suid, client_id). With CONFLICT_REPLACE on save, saving the same
        // pair again deletes the old row and inserts the new one.
        db.execSQL("CREATE TABLE " + TABLE + " (suid TEXT NOT NULL, username TEXT, client_id TEXT NOT NULL,"
                + " server_id TEXT, last_login TEXT, PRIMARY KEY (suid, client_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static void saveServerLoginRecord(SQLiteDatabase db, ServerLoginRecord record) {
        if (db == null || record == null || record.suid == null || record.suid.length() == 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("suid", record.suid);
        values.put("username", record.username);
        // A null client id is stored as "". This satisfies NOT NULL and matches lookups, which map
        // null the same way.
        values.put("client_id", record.clientId == null ? "" : record.clientId);
        values.put("server_id", record.serverId);
        // Stored as whole seconds, as text. For example, 1234567 ms becomes "1234".
        values.put("last_login", String.valueOf(System.currentTimeMillis() / 1000));
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static ServerLoginRecord findServerLoginRecord(AccountCache cache, String suid, String clientId) {
        // A null suid finds nothing. A null client id looks up the "" row that save wrote for it.
        if (cache == null || suid == null) {
            return null;
        }
        Cursor cursor = cache.getWritableDatabase().query(TABLE, null, "suid = ? AND client_id = ?",
                new String[]{suid, clientId == null ? "" : clientId}, null, null, null);
        try {
            // The key allows at most one matching row, so only the first is read. Callers get null
            // when there is none.
            if (!cursor.moveToFirst()) {
                return null;
            }
            ServerLoginRecord record = new ServerLoginRecord();
            record.suid = cursor.getString(cursor.getColumnIndexOrThrow("suid"));
            record.username = cursor.getString(cursor.getColumnIndexOrThrow("username"));
            record.clientId = cursor.getString(cursor.getColumnIndexOrThrow("client_id"));
            record.serverId = cursor.getString(cursor.getColumnIndexOrThrow("server_id"));
            record.lastLogin = cursor.getString(cursor.getColumnIndexOrThrow("last_login"));
            return record;
        } finally {
            // Closed in finally, so the cursor is released even when getColumnIndexOrThrow throws
            // on a missing column.
            cursor.close();
        }
    }
}

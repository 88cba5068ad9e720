/*
 * A key-value store over one SQLite table, opened lazily as a single instance in the app's files
 * directory. getString and putString are synchronized on the instance. putString replaces any
 * earlier value, so each key holds exactly one value.
 */
package com.welvaren.base.plugin.base.login.user.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * SQLite cache of device values (table device: key, value), such as the device id the SDK made.
 */
public class DeviceInfoCache extends DatabaseHelper {
    private static final String DB_NAME = "welvaren_device.db";
    private static volatile DeviceInfoCache sInstance;

    private DeviceInfoCache(Context context) {
        super(context, context.getApplicationContext().getFilesDir().getAbsolutePath(), DB_NAME, null, 1);
    }

    public static DeviceInfoCache getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DeviceInfoCache.class) {
                if (sInstance == null) {
                    sInstance = new DeviceInfoCache(context);
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE device (key TEXT PRIMARY KEY, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized String getString(String key) {
        Cursor cursor = getWritableDatabase().query("device", new String[]{"value"}, "key = ?", new String[]{key}, null, null, null);
        try {
            // A missing key gives null. The key column is the primary key, so at most one row can
            // match.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public synchronized void putString(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        // CONFLICT_REPLACE turns a second put for the same key into an overwrite instead of a
        // constraint error.
        getWritableDatabase().insertWithOnConflict("device", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}

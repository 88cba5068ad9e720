/*
 * Stores SQLite data in two tables. crashInfo holds one row per crash record, looked up and
 * deleted by filename; failedInfo holds file names whose upload failed, read back per
 * Constant.gameId and trimmed once 200 rows exist for that game. Callers take the process-wide
 * instance from getInstance and open a connection with openWriteLink or openReadLink, which cache
 * it in mBD. They then call the insert, query and delete methods, which all use mBD directly, so a
 * link must be open first, and finish with closeLink. At schema version 4, opening an older
 * database rebuilds crashInfo through a temporary copy.
 */
package com.yh.crashsdk.crash_sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.yh.crashsdk.bean.FailedInfoBean;
import com.yh.crashsdk.util.YLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrashDbHlper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper calls onUpgrade when the stored version is lower than this. onUpgrade only
     * acts when the old version is below 4.
     */
    private static final int DB_VERSION = 4;  // 数据库版本号
    private final String TABLE_NAME = "crashInfo";
    private final String FAILED_TABLE_NAME = "failedInfo";
    /**
     * The single shared connection. Both open methods reuse it while it is open, so whichever open
     * method runs first supplies the connection the other one returns.
     */
    private SQLiteDatabase mBD = null;
    private static CrashDbHlper dbHlper;
    private String TAG = "CrashSdk";
    /**
     * Row count for the current gameId at which insertFailedInfo removes the oldest failedInfo row
     * before adding a new one.
     */
    private final int MAX_COUNT = 200;

    private CrashDbHlper(Context context) {
        super(context, "crash.db", null, DB_VERSION);
    }

    /**
     * Creates the helper once from the first context passed. Later calls return the same object
     * and ignore their context argument.
     */
    public static CrashDbHlper getInstance(Context context){
        if (dbHlper == null){
            dbHlper = new CrashDbHlper(context);
        }
        return dbHlper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Drops crashInfo before creating it, so onCreate always leaves that table empty,
        // including when the failed-upgrade path calls it. failedInfo is only created if absent,
        // which keeps existing failed entries.
        String sql_crash_info = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
        db.execSQL(sql_crash_info);
        // Column order matters because queryData reads by position: _id is 0, gameId is 1, and so
        // on through batchNo at 33 and filename at 34.
        sql_crash_info = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                "gameId VARCHAR," +
                "project VARCHAR," +
                "platform VARCHAR," +
                "identifier VARCHAR," +
                "version VARCHAR," +
                "clientVersion VARCHAR," +
                "channelId VARCHAR," +
                "subChannelId VARCHAR," +
                "cpuCore VARCHAR," +
                "cpuType VARCHAR," +
                "memSize VARCHAR," +
                "macAddr VARCHAR," +
                "brand VARCHAR," +
                "model VARCHAR," +
                "os VARCHAR," +
                "logLevel VARCHAR," +
                "reportType VARCHAR," +
                "time VARCHAR," +
                "luaMem VARCHAR," +
                "monoMem VARCHAR," +
                "unityMem VARCHAR," +
                "uid VARCHAR," +
                "ulv VARCHAR," +
                "uname VARCHAR," +
                "serverName VARCHAR," +
                "serverIp VARCHAR," +
                "wifi VARCHAR," +
                "isFight VARCHAR," +
                "dungeonId VARCHAR," +
                "teamMode VARCHAR," +
                "mapName VARCHAR," +
                "timestamp VARCHAR," +
                "batchNo VARCHAR," +
                "filename VARCHAR" +
                ");";

        db.execSQL(sql_crash_info);

        // Columns are _id 0, gameId 1, type 2, info 3, the positions queryFailInfo reads by index.
        String sql_failed_info = "CREATE TABLE IF NOT EXISTS " + FAILED_TABLE_NAME +
                "(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                "gameId VARCHAR," +
                "type INTEGER," +
                "info VARCHAR);";

        db.execSQL(sql_failed_info);
    }

    /**
     * For any old version below 4, copies every crashInfo row into crashInfo_temp, drops crashInfo
     * and renames the copy. Versions 4 and above change nothing, and failedInfo is never touched
     * on the success path.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 数据库升级逻辑
        if (oldVersion < 4) {
            // 升级到版本 4：将 timestamp, luaMem, monoMem, unityMem 字段转为 TEXT
            try {
                YLog.d(TAG,"开始数据库升级：从版本 " + oldVersion + " 升级到版本 4");
                
                // 创建新表结构
                String createNewTable = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "_temp" + "(" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "gameId VARCHAR," +
                    "project VARCHAR," +
                    "platform VARCHAR," +
                    "identifier VARCHAR," +
                    "version VARCHAR," +
                    "clientVersion VARCHAR," +
                    "channelId VARCHAR," +
                    "subChannelId VARCHAR," +
                    "cpuCore VARCHAR," +
                    "cpuType VARCHAR," +
                    "memSize VARCHAR," +
                    "macAddr VARCHAR," +
                    "brand VARCHAR," +
                    "model VARCHAR," +
                    "os VARCHAR," +
                    "logLevel VARCHAR," +
                    "reportType VARCHAR," +
                    "time VARCHAR," +
                    "luaMem VARCHAR," +
                    "monoMem VARCHAR," +
                    "unityMem VARCHAR," +
                    "uid VARCHAR," +
                    "ulv VARCHAR," +
                    "uname VARCHAR," +
                    "serverName VARCHAR," +
                    "serverIp VARCHAR," +
                    "wifi VARCHAR," +
                    "isFight VARCHAR," +
                    "dungeonId VARCHAR," +
                    "teamMode VARCHAR," +
                    "mapName VARCHAR," +
                    "timestamp VARCHAR," +
                    "batchNo VARCHAR," +
                    "filename VARCHAR" +
                    ");";
                // The new table repeats the onCreate column list exactly, so the renamed table
                // matches what queryData and insertData expect.
                db.execSQL(createNewTable);
                
                // 复制数据：将相关字段转换为 TEXT 类型
                String copyData = "INSERT INTO " + TABLE_NAME + "_temp " +
                    "SELECT " +
                    "_id,gameId,project,platform,identifier,version,clientVersion," +
                    "channelId,subChannelId,cpuCore,cpuType,memSize,macAddr," +
                    "brand,model,os,logLevel,reportType,time," +
                    "CAST(luaMem AS TEXT)," +
                    "CAST(monoMem AS TEXT)," +
                    "CAST(unityMem AS TEXT)," +
                    "uid,ulv,uname,serverName,serverIp,wifi," +
                    "isFight,dungeonId,teamMode,mapName," +
                    "CAST(timestamp AS TEXT)," +
                    "batchNo,filename" +
                    " FROM " + TABLE_NAME;
                db.execSQL(copyData);
                
                // 删除旧表
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
                
                // 重命名新表为原表名
                db.execSQL("ALTER TABLE " + TABLE_NAME + "_temp RENAME TO " + TABLE_NAME);
                
                Log.d(TAG,"数据库升级完成");
            } catch (Exception e) {
                Log.e(TAG,"数据库升级失败", e);
                // On any failure, removes a partly built temp table and rebuilds the schema
                // through onCreate. Because onCreate drops crashInfo, stored crash rows are
                // discarded rather than left half-migrated.
                try {
                    db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + "_temp");
                    onCreate(db);
                } catch (Exception ex) {
                    Log.e(TAG,"重建表失败", ex);
                }
            }
        }
    }


    /**
     * 打开数据库读连接
     */
    public SQLiteDatabase openReadLink() {
        // Reuses the cached connection while it is open; otherwise asks the singleton helper for a
        // new one and caches it in mBD for the data methods.
        if (null == mBD || !mBD.isOpen()) {
            mBD = dbHlper.getReadableDatabase();
        }
        return mBD;
    }

    /**
     * 打开数据库连接
     */
    public SQLiteDatabase openWriteLink() {
        if (null == mBD || !mBD.isOpen()) {
            mBD = dbHlper.getWritableDatabase();
        }
        return mBD;
    }

    /**
     * Setting mBD to null makes the next open call fetch a fresh connection. Calling this twice,
     * or before any open, does nothing.
     */
    public void closeLink() {
        if (mBD == null || !mBD.isOpen()) {
            return;
        }
        mBD.close();
        mBD = null;
    }

    /**
     * 根据传入map表中的信息,插入一条数据
     */
    public long insertData(Map<String, Object> value,  String filename) {
        // Returns the row id from SQLiteDatabase.insert, or -1 for an empty map or a failed
        // insert. Map values must be non-null because each is stored as its toString, and each key
        // must name a crashInfo column.
        long ret = -1;
        if (value.size() <= 0) {
            return ret;
        }
        ContentValues cv = new ContentValues();
        for (Map.Entry<String, Object> entry : value.entrySet()) {
            cv.put(entry.getKey(), entry.getValue().toString());
        }
        // Put last, so it replaces any filename entry that came from the map.
        cv.put("filename", filename);

        ret = mBD.insert(TABLE_NAME, "", cv);
        return ret;
    }

    /**
     * 插入上传失败的文件
     */
    public long insertFailedInfo(int type, String fileName) {
        // Returns the new row id, or -1 when fileName is null or empty, in which case nothing is
        // written.
        long ret = -1;
        if (TextUtils.isEmpty(fileName)) {
            return ret;
        }
        // Counts only rows for the current gameId, but deleteFirstData removes the smallest _id in
        // the whole table, whatever its gameId. Example: with 200 rows for this game, one row is
        // deleted and then one is inserted.
        if (queryFailInfo().size() >= MAX_COUNT) {
            deleteFirstData(FAILED_TABLE_NAME);
        }
        ContentValues cv = new ContentValues();
        cv.put("gameId", Constant.gameId);
        cv.put("type", type);
        cv.put("info", fileName);
        ret = mBD.insert(FAILED_TABLE_NAME, "", cv);
        return ret;
    }

    /**
     * 查询上传失败的文件
     */
    public List<FailedInfoBean> queryFailInfo() {
        // Returns every row for Constant.gameId in cursor order, mapping columns by index as
        // created in onCreate. With no rows it returns an empty list, never null.
        String sql = " SELECT * FROM " + FAILED_TABLE_NAME + " WHERE gameId =? ;";
        Cursor cursor = mBD.rawQuery(sql, new String[]{String.valueOf(Constant.gameId)});
        List<FailedInfoBean> beanList = new ArrayList<>();
        FailedInfoBean failedInfoBean = null;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                failedInfoBean = new FailedInfoBean();
                failedInfoBean.setId(cursor.getInt(0));
                failedInfoBean.setGameId(cursor.getString(1));
                failedInfoBean.setType(cursor.getInt(2));
                failedInfoBean.setFailedInfo(cursor.getString(3));
                beanList.add(failedInfoBean);
            }
            cursor.close();
        }
        return beanList;
    }

    /**
     * 选择一条数据
     */

    public Map<String, Object> queryData(String filename) {
        // Reads only the first matching row. String.valueOf turns a null filename into the text
        // "null". Positions 1 to 33 are copied, so neither _id nor filename is in the map, and
        // with no match the map is empty.
        String sql = " SELECT * FROM " + TABLE_NAME + " WHERE filename =? ;";
        Cursor cursor = mBD.rawQuery(sql, new String[]{String.valueOf(filename)});
        Map<String, Object> infoMap = new HashMap<>();
        if (cursor != null && cursor.moveToNext()) {
            infoMap.put("gameId", cursor.getString(1));
            infoMap.put("project", cursor.getString(2));
            infoMap.put("platform", cursor.getString(3));
            infoMap.put("identifier", cursor.getString(4));
            infoMap.put("version", cursor.getString(5));
            infoMap.put("clientVersion", cursor.getString(6));
            infoMap.put("channelId", cursor.getString(7));
            infoMap.put("subChannelId", cursor.getString(8));
            infoMap.put("cpuCore", cursor.getString(9));
            infoMap.put("cpuType", cursor.getString(10));
            infoMap.put("memSize", cursor.getString(11));
            infoMap.put("macAddr", cursor.getString(12));
            infoMap.put("brand", cursor.getString(13));
            infoMap.put("model", cursor.getString(14));
            infoMap.put("os", cursor.getString(15));
            infoMap.put("logLevel", cursor.getString(16));
            infoMap.put("reportType", cursor.getString(17));
            infoMap.put("time", cursor.getString(18));
            infoMap.put("luaMem", cursor.getString(19));
            infoMap.put("monoMem", cursor.getString(20));
            infoMap.put("unityMem", cursor.getString(21));
            infoMap.put("uid", cursor.getString(22));
            infoMap.put("ulv", cursor.getString(23));
            infoMap.put("uname", cursor.getString(24));
            infoMap.put("serverName", cursor.getString(25));
            infoMap.put("serverIp", cursor.getString(26));
            infoMap.put("wifi", cursor.getString(27));
            infoMap.put("isFight", cursor.getString(28));
            infoMap.put("dungeonId", cursor.getString(29));
            infoMap.put("teamMode", cursor.getString(30));
            infoMap.put("mapName", cursor.getString(31));
            infoMap.put("timestamp", cursor.getString(32));
            infoMap.put("batchNo", cursor.getString(33));
        }
        if (cursor != null) {
            cursor.close();
        }
        return infoMap;
    }

    /**
     * 删除一条数据
     *
     * @param filename 对应数据库中的发生故障前所有操作记录
     */
    public int deleteData(String filename) {
        // Removes every row with this filename, not just the one queryData returned, and returns
        // how many were deleted.
        return mBD.delete(TABLE_NAME, "filename=?", new String[]{filename});
    }

    /**
     * 删除发送失败的一条数据
     */
    public int deleteFailedInfoData(int id) {
        // Deletes by primary key, for example an id from queryFailInfo, so it returns 1 when the
        // row exists and 0 otherwise.
        return mBD.delete(FAILED_TABLE_NAME, "_id=?", new String[]{id + ""});
    }

    // 删除数据库中的第一条数据
    public void deleteFirstData(String table_name) {
        // Deletes the row with the lowest _id. Because AUTOINCREMENT ids only grow, that is the
        // oldest insert; on an empty table the subquery yields NULL and nothing is deleted.
        // table_name goes into the SQL text as is, so it must be an existing table name.
        String deleteQuery = "DELETE FROM " + table_name + " WHERE _id = (SELECT _id FROM " + table_name + " ORDER BY _id ASC LIMIT 1)";
        mBD.execSQL(deleteQuery);
    }

}

/*
 * Buffers event log strings as TableBatchLog rows in a SQLite database created through
 * SQLiteDBFactory, and exposes insert, query, count and delete over those rows. The database is
 * opened only when the singleton is first built. If no application context exists then, it stays
 * null and every method quietly returns null, 0 or nothing. Queries and counts catch their own
 * failures, so callers must null-check returned lists and cannot tell a failed count from an empty
 * table. deleteLogs takes the row objects that a query returned.
 */
package com.ixmebex.analytics.db;

import android.database.sqlite.SQLiteDatabase;

import com.ixmebex.analytics.TheoneConfigure;
import com.ixmebex.analytics.util.Logger;
import com.ixmebex.analytics.db.entity.TableBatchLog;
import com.ixmebex.libs.database.SQLiteDB;
import com.ixmebex.libs.database.SQLiteDBConfig;
import com.ixmebex.libs.database.SQLiteDBFactory;
import com.ixmebex.libs.database.listener.IDBListener;

import java.util.List;

/**
 * 数据库
 */

public class BatchLogDatabase {

    private SQLiteDB database;
    private static BatchLogDatabase instance;

    private BatchLogDatabase() {
        initDatabase();
    }

    /**
     * The constructor is the only caller of initDatabase, so a context that becomes available
     * after the first call never opens the database.
     */
    public static BatchLogDatabase getInstance() {
        if (instance == null) {
            instance = new BatchLogDatabase();
        }
        return instance;
    }

    private void initDatabase() {
        if (TheoneConfigure.getContext() == null) {
            return;
        }

        if (database != null) {
            return;
        }
        SQLiteDBConfig config = new SQLiteDBConfig(TheoneConfigure.getContext());
        config.setDbListener(new IDBListener() {
            @Override
            public void onDbCreateHandler(SQLiteDatabase db) {
            }

            @Override
            public void onUpgradeHandler(SQLiteDatabase db, int oldVersion, int newVersion) {
                // The upgrade handler only logs the old and new version numbers; it runs no schema
                // changes of its own.
                Logger.e("TheOneSDK", "onUpgradeHandler---> " + "oldVersion： "+oldVersion+" newVersion： "+newVersion);
            }
        });

        database = SQLiteDBFactory.createSQLiteDB(config);
    }


    public List<TableBatchLog> queryLatestLogs(int limit) {
        if (database == null) {
            return null;
        }
        List<TableBatchLog> tableLogs;
        try {
            // Returns the newest rows first: with limit 50 and ids 1 to 120, this yields ids 120
            // down to 71. The limit is bound as a string parameter.
            tableLogs = database.query(TableBatchLog.class, "id > 0 order by id desc limit ? ", new String[]{limit + ""});
        } catch (Exception e) {
            tableLogs = null;
        }
        return tableLogs;
    }


    public List<TableBatchLog> queryLogs(long limit) {
        if (database == null) {
            return null;
        }
        List<TableBatchLog> tableLogs;
        try {
            // There is no order clause here, so the database decides which rows fill the limit.
            tableLogs = database.query(TableBatchLog.class, "id > 0 limit ? ", new String[]{limit + ""});
        } catch (Exception e) {
            tableLogs = null;
        }
        return tableLogs;
    }


    public void insertLog(String log) {
        if (database == null) {
            return;
        }
        Logger.d("TheOneSDK", "insertLog threadName ---> " + Thread.currentThread().getName());
        try {
            TableBatchLog tableLog = new TableBatchLog();
            tableLog.setLog(log);
            // The returned row id is only logged. On failure the exception is logged and the log
            // string is not stored.
            long id = database.save(tableLog);
            Logger.d("TheOneSDK", " insertLog---> " + "id: " + id);
        } catch (Exception e) {
            Logger.e("TheOneSDK", " insertLog---> " + e);
        }
    }


    public void deleteLogs(List<TableBatchLog> tableLogs) {
        if (database != null) {
            // This call is not wrapped in try, so exceptions from the delete propagate to the
            // caller.
            database.delete(tableLogs);
        }
    }


    public long getLogCount() {
        if (database == null) {
            return 0;
        }
        long count = 0;
        try {
            // Any failure leaves count at 0.
            count = database.queryTotal(TableBatchLog.class);
        } catch (Exception e) {

        }
        return count;
    }


}

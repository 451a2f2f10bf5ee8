/*
 * Settings for SQLiteDB. The file name and version have fixed defaults and no setters, so every
 * database built from a config is ixmebex_db.db at version 1; only the listener can be changed.
 */
package com.ixmebex.libs.database;

import android.content.Context;

import com.ixmebex.libs.database.listener.IDBListener;

public class SQLiteDBConfig {

    private final Context context;
    private String dbName = "ixmebex_db.db";
    private int version = 1;
    private IDBListener dbListener;

    public SQLiteDBConfig(Context context) {
        // Keeps the application context, so the config holds no activity.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public String getDbName() {
        return dbName;
    }

    public int getVersion() {
        return version;
    }

    public IDBListener getDbListener() {
        return dbListener;
    }

    public void setDbListener(IDBListener dbListener) {
        this.dbListener = dbListener;
    }
}

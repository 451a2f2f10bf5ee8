/*
 * Builds a new SQLiteDB on every call; nothing is cached or shared.
 */
package com.ixmebex.libs.database;

public class SQLiteDBFactory {

    public static SQLiteDB createSQLiteDB(SQLiteDBConfig config) {
        return new SQLiteDB(config);
    }
}

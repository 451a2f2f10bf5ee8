/*
 * Maps plain entity objects to SQLite rows by reflection. Each public method first calls table(),
 * which opens the writable database and, the first time this instance sees a class, creates that
 * class's table. It then reads or writes the class's non-static, non-transient fields. Field types
 * decide both the column type (INTEGER, REAL or TEXT) and how cursor values are put back, so
 * columnType and the two setValue methods must agree. The public methods are synchronized on the
 * instance, which also guards the tables set.
 */
package com.ixmebex.libs.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stores entity objects, one table per class (named after the class), one column per field.
 * The field "id" is the auto-increment key; values are always bound as parameters.
 */
public class SQLiteDB {

    /**
     * Column and field name that save skips when not positive, that delete matches on, and that
     * table() declares as the primary key.
     */
    private static final String ID = "id";

    private final SQLiteOpenHelper helper;
    /**
     * Classes whose CREATE TABLE has already run in this instance; a new SQLiteDB runs it again,
     * which IF NOT EXISTS turns into a no-op.
     */
    private final Set<Class<?>> tables = new HashSet<>();

    public SQLiteDB(final SQLiteDBConfig config) {
        helper = new SQLiteOpenHelper(config.getContext(), config.getDbName(), null, config.getVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                if (config.getDbListener() != null) {
                    config.getDbListener().onDbCreateHandler(db);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (config.getDbListener() != null) {
                    config.getDbListener().onUpgradeHandler(db, oldVersion, newVersion);
                }
            }
        };
    }

    /** Inserts the entity and returns its new row id (also set into its id field), or -1. */
    public synchronized long save(Object entity) {
        // table() comes first so the table exists before the insert.
        SQLiteDatabase db = table(entity.getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(entity.getClass())) {
                Object value = field.get(entity);
                // Null fields are left out so their columns take NULL. An id of 0 or below is left
                // out so SQLite assigns the next key: a new entity with id 0 gets a fresh row id,
                // while one with id 7 is inserted as row 7.
                if (value == null || (ID.equals(field.getName()) && ((Number) value).longValue() <= 0)) {
                    continue;
                }
                // Any other type, such as short or boolean, falls to the else branch and is stored
                // as its toString text, in line with the TEXT column that columnType gives it.
                if (value instanceof Long || value instanceof Integer) {
                    values.put(field.getName(), ((Number) value).longValue());
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(field.getName(), ((Number) value).doubleValue());
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
            // insert returns -1 on failure, for example on an id that already exists, rather than
            // throwing.
            long id = db.insert(tableName(entity.getClass()), null, values);
            Field idField = idField(entity.getClass());
            if (id != -1 && idField != null) {
                // Writes the new key back so the same object can later be passed to delete.
                setValue(entity, idField, id);
            }
            return id;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Rows of cls matching the where clause (which may go on with order by / limit), with args
     * bound in place of its '?'.
     */
    public synchronized <T> List<T> query(Class<T> cls, String where, String[] args) {
        SQLiteDatabase db = table(cls);
        List<T> list = new ArrayList<>();
        // A null or blank where selects every row; otherwise the where text is appended as given.
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName(cls)
                + (where == null || where.trim().isEmpty() ? "" : " WHERE " + where), args);
        try {
            List<Field> fields = fields(cls);
            while (cursor.moveToNext()) {
                // Each entity class needs an accessible no-argument constructor, or the query ends
                // in IllegalStateException.
                T entity = cls.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    // Fields with no matching column, or with a NULL value, keep whatever the
                    // constructor gave them.
                    int column = cursor.getColumnIndex(field.getName());
                    if (column >= 0 && !cursor.isNull(column)) {
                        setValue(entity, field, cursor, column);
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            // The cursor is closed even when reflection fails.
            cursor.close();
        }
        return list;
    }

    /** Deletes exactly the rows of the given entities, by their ids. */
    public synchronized void delete(List<?> entities) {
        // A null or empty list does nothing and opens no database.
        if (entities == null || entities.isEmpty()) {
            return;
        }
        // The table and id field of the first element's class are used for every entity in the
        // list.
        Class<?> cls = entities.get(0).getClass();
        SQLiteDatabase db = table(cls);
        Field idField = idField(cls);
        // One transaction covers all the deletes, so they either all commit or, after a reflection
        // failure, none do.
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                // An id with no row deletes nothing and raises no error.
                db.delete(tableName(cls), ID + " = ?", new String[]{String.valueOf(idField.get(entity))});
            }
            db.setTransactionSuccessful();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            db.endTransaction();
        }
    }

    public synchronized long queryTotal(Class<?> cls) {
        SQLiteDatabase db = table(cls);
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + tableName(cls), null);
        try {
            // COUNT(*) always yields one row; the moveToFirst check only guards the read.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private SQLiteDatabase table(Class<?> cls) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // add returns true only the first time a class is seen, so the CREATE statement runs once
        // per class per instance.
        if (tables.add(cls)) {
            // The id column is always declared first as the auto-increment key, and a field named
            // id is skipped below so it is not declared twice. An existing table is kept as it is,
            // so its columns are those of its first creation.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(cls)).append(" (")
                    .append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields(cls)) {
                if (!ID.equals(field.getName())) {
                    sql.append(", ").append(field.getName()).append(' ').append(columnType(field.getType()));
                }
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    private static String tableName(Class<?> cls) {
        // Only the simple name is used, so classes with the same simple name in different packages
        // share one table.
        return cls.getSimpleName();
    }

    private static List<Field> fields(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        // getDeclaredFields gives only the class's own fields, so inherited fields are neither
        // stored nor read.
        for (Field field : cls.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                // Lets private fields be read and written.
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field idField(Class<?> cls) {
        // Returns null when the class has no field named id; save then skips the write-back.
        for (Field field : fields(cls)) {
            if (ID.equals(field.getName())) {
                return field;
            }
        }
        return null;
    }

    private static String columnType(Class<?> type) {
        // Primitive and boxed int and long map to INTEGER, float and double to REAL, and anything
        // else to TEXT, matching how save binds values.
        if (type == int.class || type == long.class || type == Integer.class || type == Long.class) {
            return "INTEGER";
        }
        return type == double.class || type == float.class || type == Double.class || type == Float.class ? "REAL" : "TEXT";
    }

    /**
     * Narrows to int for int fields, so row id 5 is set as 5; the cast keeps only the low 32 bits.
     * Fields of any other type are left untouched.
     */
    private static void setValue(Object entity, Field field, long value) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class) {
            field.set(entity, (int) value);
        } else if (type == long.class || type == Long.class) {
            field.set(entity, value);
        }
    }

    private static void setValue(Object entity, Field field, Cursor cursor, int column) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class) {
            // Integer columns go through the long setValue so that int fields are narrowed there.
            setValue(entity, field, cursor.getLong(column));
        } else if (type == double.class || type == Double.class) {
            field.set(entity, cursor.getDouble(column));
        } else if (type == float.class || type == Float.class) {
            field.set(entity, cursor.getFloat(column));
        } else {
            // Text columns, and fields of any other type, are read back as strings.
            field.set(entity, cursor.getString(column));
        }
    }
}

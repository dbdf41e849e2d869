// Stand-in for LitePal's org.litepal.crud.DataSupport: model rows kept in Android's SQLite, one table per class.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps each model subclass in one SQLite table named after its lower-cased simple class name,
 * created on first use from the fields that map to columns. init must run before any save, find or
 * delete, because the database opens lazily from that Context. Reflection copies fields to columns
 * on save and back on find. A model that has a row id, from a save or a find, is updated instead
 * of inserted.
 */
public class DataSupport {
    /**
     * Fixed in this stub, whereas LitePal reads the database name, version and mapped classes from
     * litepal.xml.
     */
    private static final String DB_NAME = "litepal.db";
    private static Context sContext;
    private static SQLiteDatabase sDb;
    private static final Set<String> sTables = new HashSet<>();

    /** Row id, 0 until the model is saved. */
    private long id;

    /** Gives the store its Context; the Application calls it once in onCreate. */
    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sDb = null;
    }

    /** Inserts the row, or updates it when this model was saved or loaded before. */
    public synchronized boolean save() {
        SQLiteDatabase db = table(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(getClass())) {
                put(values, f.getName().toLowerCase(), f.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (id > 0) {
            return db.update(tableName(getClass()), values, "id = ?", new String[]{String.valueOf(id)}) > 0;
        }
        id = db.insert(tableName(getClass()), null, values);
        return id > 0;
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /** conditions[0] is the where clause with ? marks, the rest its values. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = table(modelClass);
        String where = conditions.length > 0 ? conditions[0] : null;
        return db.delete(tableName(modelClass), where, args(conditions));
    }

    /** sql[0] is the statement, the rest its ? values. */
    public static Cursor findBySQL(String... sql) {
        return db().rawQuery(sql[0], args(sql));
    }

    /** A where(..) query; order and limit are optional. */
    public static class ClusterQuery {
        private final String[] conditions;
        private String order;
        private String limit;

        ClusterQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public ClusterQuery order(String column) {
            this.order = column;
            return this;
        }

        public ClusterQuery limit(int value) {
            this.limit = String.valueOf(value);
            return this;
        }

        public <T> List<T> find(Class<T> modelClass) {
            SQLiteDatabase db = table(modelClass);
            String where = conditions.length > 0 ? conditions[0] : null;
            List<T> list = new ArrayList<>();
            Cursor c = db.query(tableName(modelClass), null, where, args(conditions), null, null, order, limit);
            try {
                while (c.moveToNext()) {
                    list.add(read(c, modelClass));
                }
            } finally {
                c.close();
            }
            return list;
        }
    }

    private static String[] args(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    private static String tableName(Class<?> c) {
        return c.getSimpleName().toLowerCase();
    }

    private static synchronized SQLiteDatabase db() {
        if (sDb == null) {
            if (sContext == null) {
                throw new IllegalStateException("DataSupport.init(Context) was not called");
            }
            sDb = sContext.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            // The tables known to exist are those of the database just opened.
            sTables.clear();
        }
        return sDb;
    }

    /** The database, with the table of this class created on first use. */
    private static synchronized SQLiteDatabase table(Class<?> c) {
        SQLiteDatabase db = db();
        String name = tableName(c);
        if (sTables.add(name)) {
            // An existing table is left as it is, so a field added later gets no column, whereas
            // LitePal adds such columns when the version in litepal.xml goes up.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(c)) {
                sql.append(", ").append(f.getName().toLowerCase()).append(' ').append(sqlType(f.getType()));
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    /** Stored fields: non-static, non-transient fields of a column type, up to DataSupport. */
    private static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (Class<?> k = c; k != null && k != DataSupport.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                // Fields that hold other models get no column and are skipped, whereas LitePal
                // stores such associations.
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic() && sqlType(f.getType()) != null) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == long.class || t == short.class || t == byte.class || t == boolean.class
                || t == Integer.class || t == Long.class || t == Short.class || t == Byte.class || t == Boolean.class
                || t == java.util.Date.class) return "INTEGER";
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) return "REAL";
        return null;
    }

    private static void put(ContentValues v, String col, Object o) {
        if (o == null) v.putNull(col);
        else if (o instanceof String) v.put(col, (String) o);
        else if (o instanceof Boolean) v.put(col, (Boolean) o ? 1 : 0);
        else if (o instanceof java.util.Date) v.put(col, ((java.util.Date) o).getTime());
        else if (o instanceof Float || o instanceof Double) v.put(col, ((Number) o).doubleValue());
        else v.put(col, ((Number) o).longValue());
    }

    private static <T> T read(Cursor c, Class<T> modelClass) {
        try {
            Constructor<T> ctor = modelClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            T model = ctor.newInstance();
            ((DataSupport) model).id = c.getLong(c.getColumnIndex("id"));
            for (Field f : fields(modelClass)) {
                int i = c.getColumnIndex(f.getName().toLowerCase());
                if (i < 0 || c.isNull(i)) continue;
                Class<?> t = f.getType();
                if (t == String.class) f.set(model, c.getString(i));
                else if (t == int.class || t == Integer.class) f.set(model, c.getInt(i));
                else if (t == long.class || t == Long.class) f.set(model, c.getLong(i));
                else if (t == short.class || t == Short.class) f.set(model, c.getShort(i));
                else if (t == byte.class || t == Byte.class) f.set(model, (byte) c.getInt(i));
                else if (t == boolean.class || t == Boolean.class) f.set(model, c.getInt(i) != 0);
                else if (t == float.class || t == Float.class) f.set(model, c.getFloat(i));
                else if (t == double.class || t == Double.class) f.set(model, c.getDouble(i));
                else if (t == java.util.Date.class) f.set(model, new java.util.Date(c.getLong(i)));
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

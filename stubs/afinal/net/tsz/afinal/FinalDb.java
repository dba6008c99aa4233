/*
 * Stand-in for afinal's FinalDb (net.tsz.afinal), which no registry serves: the object store
 * over android.database.sqlite with only the calls this app makes. A table per class, a column
 * per stored field (String, numbers, boolean, Date); List and @Transient fields are not stored.
 * The id is the @Id field, else the field named id; an id the object already has is kept.
 */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FinalDb {
    private static final Map<String, FinalDb> DBS = new HashMap<>();

    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<>();

    private FinalDb(SQLiteDatabase db) {
        this.db = db;
    }

    public static FinalDb create(Context context, String dbName) {
        return create(context, dbName, false);
    }

    /**
     * One database per name, however often it is asked for.
     */
    public static synchronized FinalDb create(Context context, String dbName, boolean debug) {
        // The debug flag goes unused in this stub, whereas afinal's FinalDb logs each SQL
        // statement it runs when debug is true.
        String path = context.getDatabasePath(dbName).getPath();
        FinalDb finalDb = DBS.get(path);
        if (finalDb == null) {
            finalDb = new FinalDb(context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            DBS.put(path, finalDb);
        }
        return finalDb;
    }

    public void save(Object entity) {
        insert(entity);
    }

    /**
     * Saves and, when the entity had no id, gives it the id of its new row.
     */
    public boolean saveBindId(Object entity) {
        long rowId = insert(entity);
        Field id = idField(entity.getClass());
        try {
            if (rowId != -1 && isUnset(id.get(entity))) {
                setValue(entity, id, rowId);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return rowId != -1;
    }

    public void update(Object entity) {
        Class<?> clazz = entity.getClass();
        Field id = idField(clazz);
        try {
            db.update(tableName(clazz), values(entity, false), id.getName() + " = ?", new String[]{String.valueOf(id.get(entity))});
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Deletes the entity's row, found by its id.
     */
    public void delete(Object entity) {
        Class<?> clazz = entity.getClass();
        Field id = idField(clazz);
        try {
            db.delete(tableName(clazz), id.getName() + " = ?", new String[]{String.valueOf(id.get(entity))});
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void deleteAll(Class<?> clazz) {
        checkTable(clazz);
        db.delete(tableName(clazz), null, null);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return query(clazz, null, null, null);
    }

    public <T> List<T> findAll(Class<T> clazz, String orderBy) {
        return query(clazz, null, null, orderBy);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
        return query(clazz, where, null, null);
    }

    public <T> T findById(Object id, Class<T> clazz) {
        List<T> list = query(clazz, idField(clazz).getName() + " = ?", new String[]{String.valueOf(id)}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    private long insert(Object entity) {
        Class<?> clazz = entity.getClass();
        checkTable(clazz);
        try {
            boolean withId = !isUnset(idField(clazz).get(entity));
            return db.insert(tableName(clazz), null, values(entity, withId));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private <T> List<T> query(Class<T> clazz, String where, String[] args, String orderBy) {
        checkTable(clazz);
        List<T> list = new ArrayList<>();
        Cursor cursor = db.query(tableName(clazz), null, where, args, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                T entity = clazz.newInstance();
                for (Field field : columns(clazz)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        setValue(entity, field, read(cursor, index, field.getType()));
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private synchronized void checkTable(Class<?> clazz) {
        if (tables.contains(clazz)) {
            return;
        }
        Field id = idField(clazz);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(clazz)).append(" (");
        boolean first = true;
        for (Field field : columns(clazz)) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append(field.getName()).append(' ').append(sqlType(field.getType()));
            if (field.equals(id)) {
                sql.append(isText(field.getType()) ? " PRIMARY KEY" : " PRIMARY KEY AUTOINCREMENT");
            }
        }
        db.execSQL(sql.append(")").toString());
        tables.add(clazz);
    }

    private static String tableName(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        return table != null ? table.name() : clazz.getName().replace('.', '_');
    }

    private static Field idField(Class<?> clazz) {
        Field named = null;
        for (Field field : columns(clazz)) {
            if (field.getAnnotation(Id.class) != null) {
                return field;
            }
            if (field.getName().equals("id")) {
                named = field;
            }
        }
        if (named == null) {
            throw new IllegalStateException(clazz.getName() + " has no id field");
        }
        return named;
    }

    private static List<Field> columns(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.getAnnotation(Transient.class) != null
                    || sqlType(field.getType()) == null) {
                continue;
            }
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (isText(type)) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static boolean isText(Class<?> type) {
        return type == String.class || type == char.class || type == Character.class;
    }

    private static boolean isUnset(Object id) {
        return id == null || (id instanceof Number && ((Number) id).longValue() == 0);
    }

    private static ContentValues values(Object entity, boolean withId) {
        ContentValues values = new ContentValues();
        Field id = idField(entity.getClass());
        try {
            for (Field field : columns(entity.getClass())) {
                if (field.equals(id) && !withId) {
                    continue;
                }
                Object value = field.get(entity);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Date) {
                    values.put(field.getName(), ((Date) value).getTime());
                } else if (value instanceof Number) {
                    values.put(field.getName(), value instanceof Float || value instanceof Double
                            ? ((Number) value).doubleValue() : ((Number) value).longValue());
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (isText(type)) {
            String s = cursor.getString(index);
            return type == String.class ? s : (Object) s.charAt(0);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getLong(index) != 0;
        }
        if (type == Date.class) {
            return new Date(cursor.getLong(index));
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        return cursor.getLong(index);
    }

    /**
     * Sets a field from a long, double or other value read back, narrowing numbers to the field's
     * own type.
     */
    private static void setValue(Object entity, Field field, Object value) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == int.class || type == Integer.class) value = n.intValue();
            else if (type == long.class || type == Long.class) value = n.longValue();
            else if (type == short.class || type == Short.class) value = n.shortValue();
            else if (type == byte.class || type == Byte.class) value = n.byteValue();
            else if (type == float.class || type == Float.class) value = n.floatValue();
            else if (type == double.class || type == Double.class) value = n.doubleValue();
        }
        field.set(entity, value);
    }
}

/*
 * Maps plain Java entity classes onto tables in one shared SQLite database, using reflection over
 * each class's declared fields. create hands out one cached CommonDao per entity class, and its
 * table name comes from @Table or the lower-cased simple class name. Most public methods first
 * check sqlite_master through tableIsExist and call createTable when the table is missing. After
 * that they either build an insert from the entity's fields (save, saveBindId) or run a select and
 * copy each row back into a new instance, matching columns to field names. Fields marked
 * @Transient are left out everywhere, and the @Id field becomes the auto-increment key.
 */
package com.mivitro.edu.base;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.fenrabex.util.Configuration;
import com.fenrabex.util.LogProxy;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

@SuppressLint("SimpleDateFormat")
public class CommonDao extends SQLiteOpenHelper {

    /**
     * Log tag used when createTable logs each field name it visits.
     */
    private static final String TAG = "CommonDao";
    /**
     * Resolved once by getTableName during construction and then used as-is in every statement
     * this instance builds.
     */
    private String tableName;
    /**
     * Entity class whose declared fields define the columns; rows are read into new instances of
     * this class, not of the cls argument the read methods take.
     */
    private Class<?> genericType;
    /**
     * When true, each statement is written to the Android log under the tag "SQL"; it stays on
     * unless the three-argument create turns it off.
     */
    private boolean showSql = true;

    /**
     * One helper per entity class; entries are added by create and never removed, so the first
     * Context passed for a class is the one the helper keeps.
     */
    private static Map<Class<?>, CommonDao> cacheMap = new HashMap<Class<?>, CommonDao>();

    /**
     * Every instance opens "edu.db" at version 1, so the tables of all entity classes live in one
     * file. getTableName is called for its side effect of filling tableName before any query runs.
     */
    private CommonDao(Context context, Class<?> clazz) {
        super(context,
                Configuration.DB_NAME, null,
                1);
        this.genericType = clazz;
        this.getTableName(genericType);
    }

    /**
     * Returns the cached helper for clazz or builds one, then applies showLog to it; because the
     * instance is shared, the flag changes logging for every caller of that class.
     */
    public synchronized static CommonDao create(Context context, Class<?> clazz, boolean showLog) {
        CommonDao dao = cacheMap.get(clazz);
        if (dao == null) {
            dao = new CommonDao(context, clazz);
            cacheMap.put(clazz, dao);
        }
        dao.showSql = showLog;
        return dao;
    }

    /**
     * Same lookup as the other create but leaves showSql as it is, so a flag set earlier by the
     * three-argument form stays in effect.
     */
    public synchronized static CommonDao create(Context context, Class<?> clazz) {
        CommonDao dao = cacheMap.get(clazz);
        if (dao == null) {
            dao = new CommonDao(context, clazz);
            cacheMap.put(clazz, dao);
        }
        return dao;
    }

    /**
     * Null-safe close used after every query, including the early-return paths.
     */
    private void close(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Counts rows, with selection used as raw SQL after "where"; e.g. "type = 2" gives SELECT
     * COUNT(*) FROM word where type = 2, and a null or empty selection counts the whole table.
     */
    public int selectCount(String selection) {
        if (!this.tableIsExist()) {
            this.createTable(getWritableDatabase());
        }
        SQLiteDatabase db = getReadableDatabase();
        String where = "";
        if (selection != null && !selection.equals("")) {
            where = " where " + selection;
        }
        String sql = "SELECT COUNT(*) FROM " + tableName + where;
        if (showSql) {
            Log.i("SQL", sql);
        }
        Cursor cursor = db.rawQuery(sql, null);
        int count = 0;
        // COUNT(*) always yields one row, so count stays 0 only if that row is absent.
        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        this.close(cursor);
        return count;
    }

    /**
     * Inserts obj with a positional-parameter statement; the column list, the placeholder list and
     * the parameter list are built by three passes over the same fields with the same filter,
     * which keeps names, question marks and values aligned.
     */
    @SuppressLint("SimpleDateFormat")
    public void save(Object obj) {
        if (!this.tableIsExist()) {
            this.createTable(getWritableDatabase());
        }
        SQLiteDatabase db = getWritableDatabase();
        if (null != db && db.isOpen()) {
            // Only fields declared directly on the entity class are used; inherited fields get no
            // column.
            Field[] fields = genericType.getDeclaredFields();
            String sql = "insert into " + tableName + " (";
            // Counts skipped fields, which are only used to size the parameter list.
            int trans = 0;
            for (int i = 0; i < fields.length; i++) {
                fields[i].setAccessible(true);
                Transient column = fields[i].getAnnotation(Transient.class);
                String columnName = fields[i].getName();
                // A field becomes a column only when it has no @Transient, has a name and the name
                // does not start with "$". The @Id field is not excluded, so its value is inserted
                // too.
                if (!(null == column && !TextUtils.isEmpty(columnName)
                        && !columnName.startsWith("$"))) {
                    trans++;
                } else {
                    sql += columnName + ",";
                }
            }
            // Drops the trailing comma; with fields id, name and $x the text is now "insert into
            // word (id,name".
            sql = sql.subSequence(0, sql.length() - 1).toString();
            sql += ") VALUES (";
            for (int i = 0; i < fields.length; i++) {
                Transient column = fields[i].getAnnotation(Transient.class);
                String columnName = fields[i].getName();
                // Same test as the first pass written in negated form, so exactly one "?" is added
                // per listed column.
                if (!(TextUtils.isEmpty(columnName)
                        || columnName.startsWith("$") || null != column)) {
                    sql += "?,";
                }
            }
            // Completes e.g. "insert into word (id,name) VALUES (?,?)".
            sql = sql.substring(0, sql.length() - 1) + ")";
            // Capacity is the number of listed columns.
            List<Object> params = new ArrayList<Object>(fields.length - trans);
            try {
                for (int i = 0; i < fields.length; i++) {
                    Transient column = fields[i].getAnnotation(Transient.class);
                    String columnName = fields[i].getName();
                    if (column == null && !TextUtils.isEmpty(columnName)
                            && !columnName.startsWith("$")) {
                        Class<?> fieldType = fields[i].getType();
                        // A zero or null number is bound as NULL. For the @Id column this lets
                        // SQLite assign the next auto-increment key. Any other numeric field
                        // holding 0 is stored as NULL too.
                        if (fieldType.equals(int.class)
                                || fieldType.equals(Integer.class)) {
                            Integer tt = (Integer) fields[i].get(obj);
                            params.add(tt == null || tt == 0 ? null : tt);
                        } else if (fieldType.equals(short.class)
                                || fieldType.equals(Short.class)) {
                            Short tt = (Short) fields[i].get(obj);
                            params.add(tt == null || tt == 0 ? null : tt);
                        } else if (fieldType.equals(long.class)
                                || fieldType.equals(Long.class)) {
                            Long tt = (Long) fields[i].get(obj);
                            params.add(tt == null || tt == 0 ? null : tt);
                        } else if (fieldType.equals(Date.class)
                                || fieldType.equals(java.sql.Date.class)) {
                            // A java.sql.Date is also a java.util.Date, so the cast holds; the
                            // value stored is epoch milliseconds, and a null date becomes the
                            // insert time.
                            params.add(fields[i].get(obj) == null ? System.currentTimeMillis() : ((Date) fields[i].get(obj)).getTime());
                        } else if ((fieldType.equals(Boolean.class) || fieldType
                                .equals(boolean.class))) {
                            // Booleans are written as 1 or 0, matching the "== 1" test used when
                            // reading; a null one as NULL.
                            Boolean hasSave = (Boolean) fields[i].get(obj);
                            params.add(hasSave == null ? null : hasSave ? 1 : 0);
                        } else {
                            Object o = fields[i].get(obj);
                            params.add(o == null ? null : o.toString());
                        }

                    }
                }
            } catch (Exception e) {
                LogProxy.exceptionToFile(e);
                e.printStackTrace();
            }
            if (showSql) {
                Log.i("SQL", sql);
            }
            // Bound values go through execSQL's argument array, so strings are passed as
            // parameters rather than spliced into the SQL text.
            db.execSQL(sql, params.toArray());
        }
    }

    public void saveBindId(Object entity) {
        if (!this.tableIsExist()) {
            this.createTable(getWritableDatabase());
        }
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        if (null != db && db.isOpen()) {
            Field[] fields = genericType.getDeclaredFields();
            // Set to the last field carrying @Id; the write-back after the insert relies on the
            // class having one.
            Field primaryField = null;
            try {
                for (int i = 0; i < fields.length; i++) {
                    fields[i].setAccessible(true);
                    Transient column = fields[i].getAnnotation(Transient.class);
                    Id primary = fields[i].getAnnotation(Id.class);
                    if (primary != null) {
                        primaryField = fields[i];
                    }
                    // Unlike save, only @Transient is checked here, so names starting with "$" are
                    // also put into the ContentValues.
                    if (null == column) {
                        Class<?> type = fields[i].getType();
                        String columnName = fields[i].getName();
                        if (type.equals(int.class) || type.equals(Integer.class)) {
                            Integer tt = (Integer) fields[i].get(entity);
                            // As in save, 0 or null becomes NULL so the key column receives an
                            // auto-increment value.
                            contentValues.put(columnName, tt == null || tt == 0 ? null : tt);
                        } else if (type.equals(short.class) || type.equals(Short.class)) {
                            Short tt = (Short) fields[i].get(entity);
                            contentValues.put(columnName, tt == null || tt == 0 ? null : tt);
                        } else if (type.equals(long.class) || type.equals(Long.class)) {
                            Long tt = (Long) fields[i].get(entity);
                            contentValues.put(columnName, tt == null || tt == 0 ? null : tt);
                        } else if (type.equals(Date.class)) {
                            // Dates are stored as epoch milliseconds; as in save, a missing one as
                            // the current time.
                            Date date = (Date) fields[i].get(entity);
                            contentValues.put(columnName, date == null ? System.currentTimeMillis() : date.getTime());
                        } else if (type.equals(Boolean.class) || type.equals(boolean.class)) {
                            Boolean hasSave = (Boolean) fields[i].get(entity);
                            contentValues.put(columnName, hasSave == null ? null : hasSave ? 1 : 0);
                        } else {
                            Object o = fields[i].get(entity);
                            contentValues.put(columnName, o == null ? null : o.toString());
                        }
                    }
                }
            } catch (Exception e) {
                LogProxy.exceptionToFile(e);
                e.printStackTrace();
            }
            // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails, and that
            // value is what gets copied into the key field.
            long id = db.insert(tableName, null, contentValues);
            //把自增的id记录进实体的主键
            try {
                // The id is written as a long, the type insert returns, or as an int for an int key.
                if (primaryField.getType().equals(int.class) || primaryField.getType().equals(Integer.class)) {
                    primaryField.set(entity, (int) id);
                } else {
                    primaryField.set(entity, id);
                }
            } catch (IllegalAccessException e) {
                LogProxy.exceptionToFile(e);
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                LogProxy.exceptionToFile(e);
                e.printStackTrace();
            }
        }
    }

    public void delete(int id) {
        SQLiteDatabase db = getWritableDatabase();
        if (null != db && db.isOpen()) {
            db.delete(tableName, "id = ?", new String[]{id + ""});
            // Closing here ends the helper's shared connection; the next getReadableDatabase or
            // getWritableDatabase call opens a new one.
            db.close();
        }
    }

    /**
     * Loads the first row whose id column equals id, or returns null when there is none or the
     * mapping throws.
     */
    public <T> T getEntity(Class<T> cls, int id) {
        if (!this.tableIsExist()) {
            this.createTable(getWritableDatabase());
        }
        T entity = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            // The id is quoted as text, but SQLite applies the integer affinity of the key column
            // before comparing, so '5' still matches the row with key 5.
            String sql = "select * from " + tableName + " where id = '" + id + "'";
            cursor = db.rawQuery(sql, null);
            if (showSql) {
                Log.i("SQL", sql);
            }
            Field[] fields = genericType.getDeclaredFields();
            if (cursor.moveToNext()) {
                // Needs a no-argument constructor on the entity class; each column is then copied
                // into the field of the same name.
                entity = (T) genericType.newInstance();
                for (Field field : fields) {
                    field.setAccessible(true);
                    Transient column = field.getAnnotation(Transient.class);
                    if (column == null) {
                        String columnName = field.getName();
                        LogProxy.i("sss", field.getType() + ":" + columnName);
                        // Android's getColumnIndex returns -1 for a name the result set lacks,
                        // e.g. a column added to the class after the table was created.
                        int columnIndex = cursor.getColumnIndex(columnName);
                        Class<?> type = field.getType();
                        if (type.equals(int.class) || type.equals(Integer.class)) {
                            // A NULL column reads back as 0 here, so a number that save stored as
                            // NULL because it was 0 returns as 0.
                            field.set(entity, cursor.getInt(columnIndex));
                        } else if (type.equals(long.class) || type.equals(Long.class)) {
                            field.set(entity, cursor.getLong(columnIndex));
                        } else if (type.equals(short.class) || type.equals(Short.class)) {
                            field.set(entity, cursor.getShort(columnIndex));
                        } else if (type.equals(Date.class)) {
                            field.set(entity, new Date(cursor.getLong(columnIndex)));
                        } else if (type.equals(Boolean.class) || type.equals(boolean.class)) {
                            // Only the stored value 1 maps to true; 0 and NULL both give false.
                            field.set(entity, cursor.getInt(columnIndex) == 1 ? true
                                    : false);
                        } else if (type.equals(String.class)) {
                            field.set(entity, cursor.getString(columnIndex));
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogProxy.exceptionToFile(e);
            e.printStackTrace();
        } finally {
            this.close(cursor);
        }
        return entity;
    }


    /**
     * Reads every row into a list, optionally ordered; symbol is raw ORDER BY text, e.g. "id DESC"
     * gives SELECT * FROM word ORDER BY id DESC.
     */
    public <T> List<T> getEntitysOrderBy(Class<T> cls, String symbol) {
        if (!this.tableIsExist()) {
            this.createTable(getWritableDatabase());
        }
        List<T> list = new ArrayList<T>();
        Cursor cursor = null;
        try {
            String orderBy = "";
            if (symbol != null && !symbol.equals("")) {
                orderBy = "ORDER BY " + symbol;
            }
            SQLiteDatabase db = getReadableDatabase();
            String sql = "SELECT * FROM " + tableName + " " + orderBy;
            if (showSql) {
                Log.i("SQL", sql);
            }
            cursor = db.rawQuery(sql, null);
            Field[] fields = genericType.getDeclaredFields();
            while (cursor.moveToNext()) {
                // One new instance per row, so the list holds rows in cursor order.
                T entity = (T) genericType.newInstance();
                for (Field field : fields) {
                    field.setAccessible(true);
                    Transient column = field.getAnnotation(Transient.class);
                    if (column == null) {
                        String columnName = field.getName();
                        LogProxy.i("sss", field.getType() + ":" + columnName);
                        int columnIndex = cursor.getColumnIndex(columnName);
                        Class<?> type = field.getType();
                        if (type.equals(int.class) || type.equals(Integer.class)) {
                            field.set(entity, cursor.getInt(columnIndex));
                        } else if (type.equals(long.class) || type.equals(Long.class)) {
                            field.set(entity, cursor.getLong(columnIndex));
                        } else if (type.equals(short.class) || type.equals(Short.class)) {
                            field.set(entity, cursor.getShort(columnIndex));
                        } else if (type.equals(Date.class)) {
                            // A NULL date column leaves the field unset instead of building a date
                            // at epoch 0, as the other readers would.
                            if (cursor.getString(columnIndex) != null) {
                                field.set(entity, new java.util.Date(cursor.getLong(columnIndex)));
                            }
                        } else if (type.equals(Boolean.class) || type.equals(boolean.class)) {
                            field.set(entity, cursor.getInt(columnIndex) == 1 ? true
                                    : false);
                        } else if (type.equals(String.class)) {
                            field.set(entity, cursor.getString(columnIndex));
                        }
                    }
                }
                list.add(entity);
            }
        } catch (Exception e) {
            LogProxy.exceptionToFile(e);
            e.printStackTrace();
        } finally {
            this.close(cursor);
        }
        return list;
    }


    /**
     * Returns one page of the rows matching selection; selection is required because " where " is
     * always added.
     */
    public <T> List<T> getEntityByLimit(Class<T> cls, String selection, String symbol, int start, int length) {
        if (!this.tableIsExist()) {
            this.createTable(getWritableDatabase());
        }
        List<T> list = new ArrayList<T>();
        Cursor cursor = null;
        try {
            String orderBy = "";
            if (symbol != null && !symbol.equals("")) {
                orderBy = "ORDER BY " + symbol;
            }
            SQLiteDatabase db = getReadableDatabase();
            // SQLite reads "limit start,length" as offset then count, so start 20 and length 10
            // skip 20 rows and return up to 10.
            String sql = "select * from " + tableName + " where " + selection + " " + orderBy + " limit " + start + "," + length;
            if (showSql) {
                Log.i("SQL", sql);
            }
            cursor = db.rawQuery(sql, null);
            Field[] fields = genericType.getDeclaredFields();
            while (cursor.moveToNext()) {
                T entity = (T) genericType.newInstance();
                for (Field field : fields) {
                    field.setAccessible(true);
                    Transient column = field.getAnnotation(Transient.class);
                    if (column == null) {
                        String columnName = field.getName();
                        LogProxy.i("sss", field.getType() + ":" + columnName);
                        int columnIndex = cursor.getColumnIndex(columnName);
                        Class<?> type = field.getType();
                        if (type.equals(int.class) || type.equals(Integer.class)) {
                            field.set(entity, cursor.getInt(columnIndex));
                        } else if (type.equals(long.class) || type.equals(Long.class)) {
                            field.set(entity, cursor.getLong(columnIndex));
                        } else if (type.equals(short.class) || type.equals(Short.class)) {
                            field.set(entity, cursor.getShort(columnIndex));
                        } else if (type.equals(Date.class)) {
                            field.set(entity, new java.util.Date(cursor.getLong(columnIndex)));
                        } else if (type.equals(Boolean.class) || type.equals(boolean.class)) {
                            field.set(entity, cursor.getInt(columnIndex) == 1 ? true
                                    : false);
                        } else if (type.equals(String.class)) {
                            field.set(entity, cursor.getString(columnIndex));
                        }
                    }
                }
                list.add(entity);
            }
        } catch (Exception e) {
            LogProxy.exceptionToFile(e);
            e.printStackTrace();
        } finally {
            this.close(cursor);
        }
        return list;
    }


    /**
     * Looks up the first row where column sqlwhere equals conditionValue; the column name is
     * spliced into the SQL and the value is bound as a parameter.
     */
    public <T> T getEntity(Class<T> cls, String sqlwhere,
                           String conditionValue) {
        if (!this.tableIsExist()) {
            this.createTable(getWritableDatabase());
        }
        T entity = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            String sql = "select * from " + tableName + " where " + sqlwhere
                    + " = ?";
            // The String argument resolves to String.valueOf(Object), so a null conditionValue is
            // bound as the text "null".
            cursor = db.rawQuery(sql, new String[]{String.valueOf(conditionValue)});
            if (showSql) {
                Log.i("SQL", sql);
            }
            Field[] fields = genericType.getDeclaredFields();
            if (cursor.moveToNext()) {
                entity = (T) genericType.newInstance();
                for (Field field : fields) {
                    field.setAccessible(true);
                    Transient column = field.getAnnotation(Transient.class);
                    if (column == null) {
                        String columnName = field.getName();
                        LogProxy.i("sss", field.getType() + ":" + columnName);
                        int columnIndex = cursor.getColumnIndex(columnName);
                        if (field.getType().equals(int.class) || field.getType().equals(Integer.class)) {
                            field.set(entity, cursor.getInt(columnIndex));
                        } else if (field.getType().equals(long.class) || field.getType().equals(Long.class)) {
                            field.set(entity, cursor.getLong(columnIndex));
                        } else if (field.getType().equals(short.class) || field.getType().equals(Short.class)) {
                            field.set(entity, cursor.getShort(columnIndex));
                        } else if (field.getType().equals(String.class)) {
                            field.set(entity, cursor.getString(columnIndex));
                        } else if (field.getType().equals(Boolean.class) || field.getType().equals(boolean.class)) {
                            field.set(entity, cursor.getInt(columnIndex) == 1 ? true
                                    : false);
                        } else if (field.getType().equals(Date.class)) {
                            field.set(entity, new java.util.Date(cursor.getLong(columnIndex)));
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogProxy.exceptionToFile(e);
            e.printStackTrace();
        } finally {
            this.close(cursor);
        }
        return entity;
    }

    /**
     * Checks sqlite_master for a table named tableName; every method that creates tables on demand
     * calls this first.
     */
    public boolean tableIsExist() {
        SQLiteDatabase db = getReadableDatabase();
        String sql = "SELECT COUNT(*) AS c FROM sqlite_master WHERE type ='table' AND name ='"
                + tableName + "'";
        if (showSql) {
            Log.i("SQL", sql);
        }
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                this.close(cursor);
                return true;
            }
        }
        this.close(cursor);
        return false;
    }

    /**
     * Runs only when the database file is first created, so it creates just the table of whichever
     * entity class opens the database first; the other tables are created later on demand.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        this.createTable(db);
    }

    /**
     * The version is fixed at 1, and createTable uses IF NOT EXISTS, so fields added to an entity
     * later do not reach an existing table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void createTable(SQLiteDatabase db) {
        Field[] fields = genericType.getDeclaredFields();
        String sql = "";
        String primaryColumn = "";
        for (Field field : fields) {
            field.setAccessible(true);
            Transient column = field.getAnnotation(Transient.class);
            if (column != null) {
                continue;
            }
            Id id = field.getAnnotation(Id.class);
            // The key column is held back here and placed at the front of the statement after the
            // loop.
            if (id != null) {
                primaryColumn = field.getName();
                continue;
            }
            Class<?> fieldType = field.getType();
            String fieldName = field.getName();
            LogProxy.i(TAG,fieldName);
            // The same name filter as save, so a table created here has the columns that save
            // inserts into.
            if (TextUtils.isEmpty(fieldName) || fieldName.startsWith("$")) {
                continue;
            }
            if (fieldType.equals(int.class) || fieldType.equals(Integer.class)) {
                sql += fieldName + " integer,";
            } else if (fieldType.equals(long.class)
                    || fieldType.equals(Long.class)
                    || fieldType.equals(Date.class)
                    || fieldType.equals(java.sql.Date.class)) {
                // Dates are matched here, so they are stored as integer milliseconds; the
                // String-or-Date branch below only ever sees String.
                sql += fieldName + " integer,";
            } else if (fieldType.equals(short.class)
                    || fieldType.equals(Short.class)) {
                sql += fieldName + " integer,";
            } else if (fieldType.equals(String.class)
                    || fieldType.equals(Date.class)) {
                sql += fieldName + " varchar(255),";
            } else if ((fieldType.equals(Boolean.class) || fieldType
                    .equals(boolean.class))) {
                sql += fieldName + " NUMERIC,";
            } else {
                sql += fieldName + " varchar(255),";
            }
        }
        // Drops the trailing comma and closes the list; e.g. @Id id, String name, boolean done
        // gives "create table IF NOT EXISTS word (id integer primary key autoincrement,name
        // varchar(255),done NUMERIC)".
        sql = sql.substring(0, sql.length() - 1) + ")";
        // 将主键设置为自增长id.
        sql = "create table IF NOT EXISTS " + tableName + " (" + primaryColumn
                + " integer primary key autoincrement," + sql;
        if (showSql) {
            Log.i("SQL", sql);
        }
        db.execSQL(sql);
    }

    /**
     * Fills tableName on the first call and returns the cached value on later ones.
     */
    @SuppressLint("DefaultLocale")
    private String getTableName(Class<?> cls) {

        if (tableName == null || tableName.equals("")) {
            Table table = cls.getAnnotation(Table.class);
            if (table != null) {
                // The assignment both caches and returns the annotation's name.
                return tableName = table.name();
            }
            String clsName = cls.getName();
            // Keeps the text after the last dot in lower case, e.g. com.mivitro.edu.Word gives
            // "word".
            return tableName = clsName.substring(clsName.lastIndexOf(".") + 1,
                    clsName.length()).toLowerCase();
        }
        return tableName;
    }


    /**
     * Tells whether some row matches all entries of map, each entry being a column name and a
     * value that must be equal; map needs at least one entry and no null values.
     */
    public boolean isExist(Map<String, Object> map) {
        if (!this.tableIsExist()) {
            this.createTable(getWritableDatabase());
        }
        SQLiteDatabase db = getReadableDatabase();
        if (null != db && db.isOpen()) {
            String sql = "select * from " + tableName + " where ";
            String whereconditionSql = "";
            // One bound argument per map entry, filled in map iteration order to line up with the
            // placeholders.
            String[] selectionArgs = new String[map.size()];
            Iterator<Entry<String, Object>> iter = map.entrySet().iterator();
            int index = 0;
            while (iter.hasNext()) {
                Entry<String, Object> entry = iter.next();
                whereconditionSql += entry.getKey() + " = ? and ";
                selectionArgs[index] = entry.getValue().toString();
                index++;
            }
            // Removes the final " and " (5 characters); {type=2, name=a} gives "type = ? and name
            // = ?" with arguments "2" and "a", in whatever order the map iterates.
            sql += whereconditionSql.substring(0, whereconditionSql.length() - 5);
            Cursor cursor = db.rawQuery(sql, selectionArgs);
            if (showSql) {
                Log.i("SQL", sql);
            }
            if (cursor.moveToNext()) {
                this.close(cursor);
                return true;
            }
            this.close(cursor);
        }
        return false;
    }


    /**
     * Returns up to count rows whose type column equals type, shuffled by RANDOM() when random is
     * true and in table order otherwise.
     */
    public <T> List<T> getEntitys(Class<T> cls, boolean random, int count, int type) {
        if (!this.tableIsExist()) {
            this.createTable(getWritableDatabase());
        }
        SQLiteDatabase db = getReadableDatabase();
        String sql_order = "";
        if (random) {
            sql_order = " order by RANDOM() ";
        }
        // Everything is concatenated as numbers, e.g. random, count 10, type 2 gives "select *
        // from word where type = 2 order by RANDOM()  limit 10".
        String sql = "select * from " + tableName + " where type = " + type + sql_order + " limit " + count;
        List<T> list = new ArrayList<>();
        Field[] fields = genericType.getDeclaredFields();
        if (null != db && db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, null);
            T entity;
            LogProxy.i("", "  取出来的总行数" + cursor.getCount());
            if (showSql) {
                Log.i("SQL", sql);
            }
            // An empty result skips mapping and returns the empty list.
            if (cursor.getCount() != 0) {
                try {
                    while (cursor.moveToNext()) {
                        entity = (T) genericType.newInstance();
                        for (Field field : fields) {
                            field.setAccessible(true);
                            Transient column = field.getAnnotation(Transient.class);
                            if (column == null) {
                                String columnName = field.getName();
                                int columnIndex = cursor.getColumnIndex(columnName);
                                if (field.getType().equals(int.class) || field.getType().equals(Integer.class)) {
                                    field.set(entity, cursor.getInt(columnIndex));
                                } else if (field.getType().equals(long.class) || field.getType().equals(Long.class)) {
                                    field.set(entity, cursor.getLong(columnIndex));
                                } else if (field.getType().equals(short.class) || field.getType().equals(Short.class)) {
                                    field.set(entity, cursor.getShort(columnIndex));
                                } else if (field.getType().equals(String.class)) {
                                    field.set(entity, cursor.getString(columnIndex));
                                } else if (field.getType().equals(Boolean.class) || field.getType().equals(boolean.class)) {
                                    field.set(entity, cursor.getInt(columnIndex) == 1 ? true
                                            : false);
                                } else if (field.getType().equals(Date.class)) {
                                    field.set(entity, new java.util.Date(cursor.getLong(columnIndex)));
                                }
                            }
                        }
                        LogProxy.i("getList", entity.toString());
                        list.add(entity);
                    }
                } catch (Exception e) {
                    LogProxy.exceptionToFile(e);
                    e.printStackTrace();
                }
            }
            this.close(cursor);

        }
        return list;
    }

    /**
     * Loads every row of the table into new instances of the entity class, in table order.
     */
    public <T> List<T> getAllEntitys(Class<T> cls) {
        if (!this.tableIsExist()) {
            this.createTable(getWritableDatabase());
        }
        SQLiteDatabase db = getReadableDatabase();
        String sql = "select * from " + tableName;
        List<T> list = new ArrayList<>();
        Field[] fields = genericType.getDeclaredFields();
        if (null != db && db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, null);
            T entity;
            LogProxy.i("SQL_DEBUG", "sql:" + sql + "  取出来的总行数" + cursor.getCount());
            if (showSql) {
                Log.i("SQL", sql);
            }
            if (cursor.getCount() != 0) {
                try {
                    while (cursor.moveToNext()) {
                        entity = (T) genericType.newInstance();
                        for (Field field : fields) {
                            field.setAccessible(true);
                            Transient column = field.getAnnotation(Transient.class);
                            if (column == null) {
                                String columnName = field.getName();
                                int columnIndex = cursor.getColumnIndex(columnName);
                                if (field.getType().equals(int.class) || field.getType().equals(Integer.class)) {
                                    field.set(entity, cursor.getInt(columnIndex));
                                } else if (field.getType().equals(long.class) || field.getType().equals(Long.class)) {
                                    field.set(entity, cursor.getLong(columnIndex));
                                } else if (field.getType().equals(short.class) || field.getType().equals(Short.class)) {
                                    field.set(entity, cursor.getShort(columnIndex));
                                } else if (field.getType().equals(String.class)) {
                                    field.set(entity, cursor.getString(columnIndex));
                                } else if (field.getType().equals(Boolean.class) || field.getType().equals(boolean.class)) {
                                    field.set(entity, cursor.getInt(columnIndex) == 1 ? true
                                            : false);
                                } else if (field.getType().equals(Date.class) || field.getType().equals(java.sql.Date.class)) {
                                    // The inner catch covers only the date field, so a failure
                                    // there leaves that field at its default and the rest of the
                                    // row is still mapped.
                                    try {
                                        field.set(entity, new java.util.Date(cursor.getLong(columnIndex)));
                                    }catch (Exception e){

                                    }
                                }
                            }
                        }
                        LogProxy.i("getList", entity.toString());
                        list.add(entity);
                    }
                } catch (Exception e) {
                    LogProxy.exceptionToFile(e);
                    e.printStackTrace();
                }
            }
            this.close(cursor);

        }
        return list;
    }

    /**
     * When the instance is collected, any open connection is closed, once through the writable
     * accessor and once through the readable one.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        SQLiteDatabase db = getWritableDatabase();
        if (null != db && db.isOpen()) {
            db.close();
        }
        db = getReadableDatabase();
        if (null != db && db.isOpen()) {
            db.close();
        }
    }


}

/*
 * Maps a generic entity class T onto one SQLite table through reflection: each non-@Transient
 * field declared on T becomes a column named after the field, with int, long and short stored as
 * integer, boolean as NUMERIC, and Date, String and any other type as varchar(255). The
 * constructor resolves T from the subclass's generic superclass and then fixes the table name, so
 * the class only works when it is subclassed with a concrete type argument. Several public methods
 * first call tableIsExist and createTable. Each then opens the helper's database, runs one
 * statement, and closes the cursor and database before returning. save and saveBindId turn fields
 * into column values; getEntity, getEntityByLimit, getEntitys and getAllEntitys copy columns back
 * into new instances by field name and type.
 */
package com.mivitro.edu.base;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenrabex.util.LogProxy;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * 类描述: 数据库操作部分
 */
@SuppressLint("SimpleDateFormat")
public abstract class BaseDao<T> extends SQLiteOpenHelper {

    /**
     * Entity class, resolved once by getGenericType. Its declared fields define the columns of
     * every statement, and the read methods call newInstance on it, so it needs an accessible
     * no-argument constructor.
     */
    private Class<T> genericType;//泛型类

    private String tableName;


    /**
     * Closes the database first and then the cursor, each only if it is non-null and still open;
     * write paths pass null for the cursor. Because this closes the helper's database, the next
     * method reopens it through getReadableDatabase or getWritableDatabase.
     */
    public void close(SQLiteDatabase db, Cursor cursor) {
        if (db != null && db.isOpen()) {
            db.close();
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Counts rows with SELECT COUNT(*) and an optional filter. where is raw SQL without the
     * keyword: "type = 2" becomes " where type = 2", and a null or empty string counts the whole
     * table. If the cursor yields no row, the result stays 0.
     */
    public int selectCount(String where) {
        if (!tableIsExist()) {
            createTable(getWritableDatabase());
        }
        SQLiteDatabase db = getReadableDatabase();
        String selectionClause = "";

        if (where != null && !where.equals("")) {
            selectionClause = " where " + where;
        }
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + tableName
                + selectionClause, null);
        int count = 0;
        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        close(db, cursor);
        return count;
    }

    /**
     * 构造时解析泛型实体类并确定表名
     */
    public BaseDao(Context context, String name) {
        // The version is fixed at 1 and onUpgrade is empty, so changing the entity class does not
        // alter a table that already exists.
        super(context, name, null, 1);
        // Order matters here: genericType must be resolved before getTableName reads the class's
        // annotation and name from it.
        getGenericType();
        getTableName(genericType);
    }


    /**
     * 保存数据的功能，插入数据
     */

    @SuppressLint("SimpleDateFormat")
    public void save(T t) {
        // Inserts one row with a positional-parameter INSERT. It makes three passes over the same
        // field array in the same order, so column names, placeholders and bound values line up
        // index by index. For fields id, name and a @Transient cache, the SQL is "insert into t
        // (id,name) VALUES (?,?)".
        if (!tableIsExist()) {
            createTable(getWritableDatabase());
        }
        // The table check above closed its database, so a fresh writable handle is opened here. If
        // that handle is null or closed, the method returns without saving anything.
        SQLiteDatabase db = getWritableDatabase();
        if (db == null || !db.isOpen())
            return;
        // Only fields declared on T itself are mapped; fields inherited from a superclass never
        // become columns.
        Field[] fields = genericType.getDeclaredFields();// 通过反射获得所有的成员变量
        String sql = "insert into " + tableName + " (";
        int annotationCount = 0;
        for (int i = 0; i < fields.length; i++) {
            // setAccessible here lets the third pass read private fields; this first pass itself
            // only needs their names.
            fields[i].setAccessible(true);
            Transient annotation = fields[i].getAnnotation(Transient.class);
            if (annotation != null) {
                annotationCount++;
                continue;
            }
            sql += fields[i].getName() + ",";
        }
        // Drops the comma after the last column name before the VALUES list is opened.
        sql = sql.subSequence(0, sql.length() - 1) + ") VALUES (";
        for (int i = 0; i < fields.length; i++) {
            Transient annotation = fields[i].getAnnotation(Transient.class);
            if (annotation != null) {
                continue;
            }
            sql += "?,";
        }

        sql = sql.substring(0, sql.length() - 1) + ")";
        List<Object> values = new ArrayList<Object>(fields.length - annotationCount);// 按非Transient字段数预分配
        for (int i = 0; i < fields.length; i++) {// 遍历类中所有成员
            try {
                Transient annotation = fields[i].getAnnotation(Transient.class);
                if (annotation != null) {
                    continue;
                }
                // This type dispatch has to agree with createTable and with the readers. int,
                // short and long bind as numbers, Date as a "yyyy-MM-dd HH:mm:ss" string, booleans
                // as described below, and anything else as its toString text.
                Class<?> type = fields[i].getType();
                // Zero and null numbers are written as NULL. An @Id field left at 0 therefore lets
                // the autoincrement key assign the next id. Any other column that really holds 0
                // is also stored as NULL.
                if (type.equals(int.class) || type.equals(Integer.class)) {
                    Integer value = (Integer) fields[i].get(t);
                    values.add(value == null || value == 0 ? null : value);
                } else if (type.equals(short.class) || type.equals(Short.class)) {
                    Short value = (Short) fields[i].get(t);
                    values.add(value == null || value == 0 ? null : value);
                } else if (type.equals(long.class) || type.equals(Long.class)) {
                    Long value = (Long) fields[i].get(t);
                    values.add(value == null || value == 0 ? null : value);
                } else if (type.equals(Date.class)) {
                    // A new formatter is created for each Date field, using the default time zone.
                    // Since the readers parse with the same pattern, a Date comes back to the
                    // second, with its milliseconds dropped.
                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                    Date value = (Date) fields[i].get(t);
                    values.add(value == null ? null : sdf.format(value));
                } else if (type.equals(Boolean.class)
                        || type.equals(boolean.class)) {
                    Boolean value = (Boolean) fields[i].get(t);
                    // Booleans are stored as 1 or 0, a null one as NULL. The readers treat only 1
                    // as true.
                    values.add(value == null ? null : value ? 1 : 0);
                } else {
                    // Any other type is stored as its text; a double 2.5, for example, is bound as
                    // the string "2.5".
                    Object value = fields[i].get(t);
                    values.add(value == null ? null : value.toString());
                }
            } catch (Exception e) {
                LogProxy.exceptionToFile(e);
                e.printStackTrace();
                break;
            }
        }
        // Only the SQL with its placeholders is logged, not the bound values.
        LogProxy.i(this.getClass().getName(), sql);
        // execSQL binds the array positionally, and a null element is bound as SQL NULL.
        db.execSQL(sql, values.toArray());
        close(db, null);
    }


    /**
     * 保存数据的功能，插入数据,并将数据库生成的ID直接绑定在插入的对象属性中
     *
     * @param t
     */
    public void saveBindId(T t) {
        // Inserts through ContentValues and db.insert rather than hand-built SQL. It then writes
        // the new row id back into the entity's @Id field, so the caller's object holds its key
        // after the call.
        if (!tableIsExist()) {
            createTable(getWritableDatabase());
        }
        SQLiteDatabase db = getWritableDatabase();
        // The ContentValues are keyed by field name, so unlike save, no ordering between separate
        // passes is needed.
        ContentValues cv = new ContentValues();
        if (db == null || !db.isOpen())
            return;
        Field[] fields = genericType.getDeclaredFields();// 通过反射获得所有的成员变量
        Field idField = null;
        try {
            for (int i = 0; i < fields.length; i++) {
                fields[i].setAccessible(true);
                Transient annotation = fields[i].getAnnotation(Transient.class);
                Id id = fields[i].getAnnotation(Id.class);
                // The @Id field is recorded before the @Transient check, so it is found even when
                // both annotations are present. If several fields carry @Id, the last one in the
                // array is kept.
                if (id != null) {
                    idField = fields[i];
                }
                if (annotation != null) {
                    continue;
                }
                Class<?> type = fields[i].getType();
                String columnName = fields[i].getName();
                if (type.equals(int.class) || type.equals(Integer.class)) {
                    Integer value = (Integer) fields[i].get(t);
                    // Putting null stores an explicit NULL. For the integer primary key column,
                    // that lets SQLite assign the next rowid, which insert then returns.
                    cv.put(columnName, value == null || value == 0 ? null : value);
                } else if (type.equals(short.class) || type.equals(Short.class)) {
                    Short value = (Short) fields[i].get(t);
                    cv.put(columnName, value == null || value == 0 ? null : value);
                } else if (type.equals(long.class) || type.equals(Long.class)) {
                    Long value = (Long) fields[i].get(t);
                    cv.put(columnName, value == null || value == 0 ? null : value);
                } else if (type.equals(Date.class)) {
                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                    Date value = (Date) fields[i].get(t);
                    cv.put(columnName, value == null ? null : sdf.format(value));
                } else if (type.equals(Boolean.class)
                        || type.equals(boolean.class)) {
                    Boolean value = (Boolean) fields[i].get(t);
                    cv.put(columnName, value == null ? null : value ? 1 : 0);
                } else {
                    Object value = fields[i].get(t);
                    cv.put(columnName, value == null ? null : value.toString());
                }
            }
        } catch (Exception e) {
            LogProxy.exceptionToFile(e);
            e.printStackTrace();
        }
        // insert returns the new rowid, or -1 if the insert fails; whichever value comes back is
        // written into the @Id field below.
        long id = db.insert(tableName, null, cv);
        try {
            // An int key gets the new row id as an int.
            if (idField.getType().equals(int.class) || idField.getType().equals(Integer.class)) {
                // This narrowing cast keeps only the low 32 bits, so a rowid of 2147483648 would
                // be set as -2147483648.
                idField.set(t, (int) id);
            } else {
                // Any other key type receives the long through Field.set, which unboxes or widens
                // it where the field type allows. Types that cannot take a long throw
                // IllegalArgumentException, which is logged below.
                idField.set(t, id);
            }
        } catch (IllegalAccessException e) {
            LogProxy.exceptionToFile(e);
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            LogProxy.exceptionToFile(e);
            e.printStackTrace();
        }
        close(db, null);
    }

    public void delete(int id) {
        SQLiteDatabase db = getWritableDatabase();
        if (db == null || !db.isOpen())
            return;
        db.delete(tableName, "id = ?", new String[]{id + ""});
        db.close();
    }

    /**
     * 根据ID得到实体对象
     *
     * @param id
     * @return
     */
    public T getEntity(int id) {
        if (!tableIsExist()) {
            createTable(getWritableDatabase());
        }
        T t = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // The instance is created before the query runs. When no row matches, the caller gets
            // a default-constructed object, not null; when reading fails, null.
            t = genericType.newInstance();// 通过反射得到一个实例
            db = getReadableDatabase();
            // The id is inserted into the SQL as a quoted literal, so id 5 gives "where id = '5'".
            // Only a column literally named id is searched.
            cursor = db.rawQuery("select * from " + tableName
                    + " where id = '" + id + "'", null);
            Field[] fields = genericType.getDeclaredFields();// 通过反射获得所有的成员变量
            // Only the first matching row is read; any further matches are ignored.
            if (cursor.moveToNext()) {
                for (Field f : fields) {
                    f.setAccessible(true);
                    Transient annotation = f.getAnnotation(Transient.class);
                    if (annotation != null) {
                        continue;
                    }
                    String columnName = f.getName();

                    LogProxy.i("sss",
                            f.getType() + ":" + columnName);
                    // getColumnIndex returns -1 when the table has no column by this name. Reading
                    // index -1 throws, and the catch then turns the whole result into null.
                    int columnIndex = cursor.getColumnIndex(columnName);
                    Class<?> type = f.getType();
                    if (type.equals(int.class) || type.equals(Integer.class)) {
                        // On Android a NULL column reads as 0 through getInt, so a value that save
                        // stored as NULL comes back as 0.
                        f.set(t, cursor.getInt(columnIndex));
                    } else if (type.equals(long.class) || type.equals(Long.class)) {
                        f.set(t, cursor.getLong(columnIndex));
                    } else if (type.equals(short.class) || type.equals(Short.class)) {
                        f.set(t, cursor.getShort(columnIndex));
                    } else if (type.equals(Date.class)) {
                        SimpleDateFormat sdf = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss");
                        // A NULL stays null instead of being parsed. Otherwise the text must match
                        // the pattern save wrote, or parse throws and the result becomes null.
                        f.set(t, cursor.isNull(columnIndex) ? null : sdf.parse(cursor.getString(columnIndex)));
                    } else if (type.equals(Boolean.class)
                            || type.equals(boolean.class)) {
                        // A NULL column reads as 0 here, so a Boolean that was saved as null comes
                        // back as false, not null.
                        boolean value = cursor.getInt(columnIndex) == 1 ? true
                                : false;
                        f.set(t, value);
                    } else {
                        // Fields of any type other than those listed are left at their constructor
                        // default, even though save wrote them as text.
                        if (type.equals(String.class)) {
                            f.set(t, cursor.getString(columnIndex));
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogProxy.exceptionToFile(e);
            e.printStackTrace();
            t = null;
        } finally {
            close(db, cursor);
        }
        return t;
    }

    /**
     * 根据字段值获得相应的实体对象
     *
     * @param field
     * @param value
     * @return
     */
    public T getEntity(String field, String value) {
        // Looks a row up by any column. field is placed into the SQL text as the column name,
        // while value is passed as a bound argument.
        if (!tableIsExist()) {
            createTable(getWritableDatabase());
        }
        T t = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getReadableDatabase();
            cursor = db.rawQuery("select * from " + tableName + " where "
                    + field + " = ?", new String[]{String.valueOf(value)});
            Field[] fields = genericType.getDeclaredFields();// 通过反射获得所有的成员变量
            // Unlike getEntity(int), the instance is created only once a row is found, so no match
            // returns null. A failure partway through returns the partly filled object, because t
            // is not reset in the catch.
            if (cursor.moveToNext()) {
                t = genericType.newInstance();// 通过反射得到一个实例
                for (Field f : fields) {
                    f.setAccessible(true);
                    Transient annotation = f.getAnnotation(Transient.class);
                    if (annotation != null) {
                        continue;
                    }
                    String columnName = f.getName();
                    LogProxy.i("sss",
                            f.getType() + ":" + columnName);
                    int columnIndex = cursor.getColumnIndex(columnName);
                    if (f.getType().equals(int.class)
                            || f.getType().equals(Integer.class)) {
                        f.set(t, cursor.getInt(columnIndex));
                    } else if (f.getType().equals(long.class)
                            || f.getType().equals(Long.class)) {
                        f.set(t, cursor.getLong(columnIndex));
                    } else if (f.getType().equals(short.class)
                            || f.getType().equals(Short.class)) {
                        f.set(t, cursor.getShort(columnIndex));
                    } else if (f.getType().equals(String.class)) {
                        f.set(t, cursor.getString(columnIndex));
                    } else if (f.getType().equals(Boolean.class)
                            || f.getType().equals(boolean.class)) {
                        boolean value2 = cursor.getInt(columnIndex) == 1 ? true
                                : false;
                        f.set(t, value2);
                    } else if (f.getType().equals(Date.class)) {
                        SimpleDateFormat sdf = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss");
                        f.set(t, cursor.isNull(columnIndex) ? null : sdf.parse(cursor.getString(columnIndex)));
                    }
                }
            }
        } catch (Exception e) {
            LogProxy.exceptionToFile(e);
            e.printStackTrace();
        } finally {
            close(db, cursor);
        }
        return t;
    }


    /**
     * 根据分页获得相应的实体对象
     *
     * @param where  查询条件
     * @param order  排序字段，可为空
     * @param offset 起始偏移
     * @param limit  返回的数据条数
     * @return 返回list集合
     */
    public List<T> getEntityByLimit(String where, String order, int offset, int limit) {
        if (!tableIsExist()) {
            createTable(getWritableDatabase());
        }
        // The list is created up front and returned as is, so the result is an empty list rather
        // than null when nothing matches or the query fails.
        List<T> list = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String orderStr = "";
            // order is optional, but where is not: " where " is always added, so where must be a
            // complete condition.
            if (order != null && !order.equals("")) {
                orderStr = "ORDER BY " + order;
            }
            db = getReadableDatabase();
            // For offset 20, limit 10 and order "id desc", the tail is "ORDER BY id desc limit
            // 20,10". SQLite reads this two-number form as skip 20 rows, then return up to 10.
            String str = "select * from " + tableName + " where " + where + " " +
                    orderStr + " limit " + offset + "," + limit;
            System.out.println(str);
            cursor = db.rawQuery(str, null);
            Field[] fields = genericType.getDeclaredFields();// 通过反射获得所有的成员变量
            // Each row gets a fresh instance. An exception on any row ends the loop, and the rows
            // already added are still returned.
            while (cursor.moveToNext()) {
                T t = genericType.newInstance();// 通过反射得到一个实例
                for (Field f : fields) {
                    f.setAccessible(true);
                    Transient annotation = f.getAnnotation(Transient.class);
                    if (annotation != null) {
                        continue;
                    }
                    String columnName = f.getName();
                    LogProxy.i("sss",
                            f.getType() + ":" + columnName);
                    int columnIndex = cursor.getColumnIndex(columnName);
                    Class<?> type = f.getType();
                    if (type.equals(int.class) || type.equals(Integer.class)) {
                        f.set(t, cursor.getInt(columnIndex));
                    } else if (type.equals(long.class) || type.equals(Long.class)) {
                        f.set(t, cursor.getLong(columnIndex));
                    } else if (type.equals(short.class) || type.equals(Short.class)) {
                        f.set(t, cursor.getShort(columnIndex));
                    } else if (type.equals(Date.class)) {
                        SimpleDateFormat sdf = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss");
                        f.set(t, cursor.isNull(columnIndex) ? null : sdf.parse(cursor.getString(columnIndex)));
                    } else if (type.equals(Boolean.class)
                            || type.equals(boolean.class)) {
                        boolean value = cursor.getInt(columnIndex) == 1 ? true
                                : false;
                        f.set(t, value);
                    } else {
                        if (type.equals(String.class)) {
                            f.set(t, cursor.getString(columnIndex));
                        }
                    }
                }
                list.add(t);
            }
        } catch (Exception e) {
            LogProxy.exceptionToFile(e);
            e.printStackTrace();
        } finally {
            close(db, cursor);
        }
        return list;
    }

    /**
     * 判断表是否存在
     *
     * @return
     */
    public boolean tableIsExist() {
        // Looks for a table with this exact name in sqlite_master. Both return paths close the
        // database and cursor, so callers that go on to write open a new handle. On a new database
        // file, this open runs onCreate first, which creates the table.
        SQLiteDatabase db = getReadableDatabase();
        String sql = "SELECT COUNT(*) AS c FROM sqlite_master WHERE type ='table' AND name ='"
                + tableName + "'";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            if (count > 0) {
                close(db, cursor);
                return true;
            }
        }
        close(db, cursor);
        return false;
    }

    /**
     * 创建表
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Runs only when the database file is first created. If several DAOs share one database
        // name, only the one that first opens the file creates its table here; the others rely on
        // the tableIsExist check before createTable.
        createTable(db);
    }

    public void createTable(SQLiteDatabase db) {
        // The statement uses CREATE TABLE IF NOT EXISTS, so calling this for a table that already
        // exists changes nothing.
        Field[] fields = getGenericType().getDeclaredFields();

        // 创建表
        StringBuilder sb = new StringBuilder();
        String idstr = "";
        for (Field field : fields) {
            field.setAccessible(true);
            Transient annotation = field.getAnnotation(Transient.class);
            if (annotation != null) {
                continue;
            }
            Id id = field.getAnnotation(Id.class);
            // The @Id field is left out of the column list here and prepended below as "integer
            // primary key autoincrement". A class with fields id (@Id), name and done becomes "(id
            // integer primary key autoincrement,name varchar(255),done NUMERIC)".
            if (id != null) {
                idstr = field.getName();
                continue;
            }

            Class<?> type = field.getType();
            if (type.equals(int.class) || type.equals(Integer.class)) {
                sb.append(field.getName()).append(" integer,");
            } else if (field.getType().equals(long.class)
                    || type.equals(Long.class)) {
                sb.append(field.getName()).append(" integer,");
            } else if (field.getType().equals(short.class)
                    || type.equals(Short.class)) {
                sb.append(field.getName()).append(" integer,");
            } else if (field.getType().equals(String.class)
                    || type.equals(Date.class)) {
                sb.append(field.getName()).append(" varchar(255),");
            } else if (type.equals(Boolean.class)
                    || type.equals(boolean.class)) {
                sb.append(field.getName()).append(" NUMERIC,");
            } else {
                sb.append(field.getName()).append(" varchar(255),");
            }
        }
        // Cuts the trailing comma and closes the parenthesis. The key column is then put in front,
        // followed by its own comma.
        String str = sb.substring(0, sb.length() - 1) + ")";
        str = "create table IF NOT EXISTS " + tableName + " (" + idstr + " integer primary key autoincrement,"
                + str;
        LogProxy.i("sql", str);
        db.execSQL(str);
        // onCreate hands in the database the helper is still creating, inside its transaction;
        // that one stays open.
        if (!db.inTransaction()) {
            close(db, null);
        }
    }

    /**
     * Left empty at version 1, so schema changes in the entity are never applied to an existing
     * table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 通过反射获得泛型类
     *
     * @return
     */
    private Class<T> getGenericType() {
        // Reads T from the direct superclass of the runtime class. A subclass declared as "class
        // WordDao extends BaseDao<Word>" works. A subclass of such a DAO does not, because its
        // superclass is a plain Class, and the cast to ParameterizedType throws.
        if (genericType == null) {
            // 反射得到泛型类的Class
            genericType = (Class<T>) ((ParameterizedType) this.getClass()
                    .getGenericSuperclass()).getActualTypeArguments()[0];
        }
        return genericType;
    }

    /**
     * 通过反射获得实体类名称，用于表名称
     */
    @SuppressLint("DefaultLocale")
    private String getTableName(Class<?> clazz) {
        // The result is cached in tableName. A class named com.example.Word without @Table maps to
        // the table "word".
        if (tableName == null || tableName.equals("")) {
            Table table = clazz.getAnnotation(Table.class);
            if (table != null) {
                tableName = table.name();
            } else {
                String className = clazz.getName();
                tableName = className.substring(className.lastIndexOf(".") + 1,
                        className.length()).toLowerCase();// 得到泛型类的类名作为表名
            }
        }
        return tableName;
    }


    /**
     * 判断数据库中是否存在满足条件的记录
     * 通过hashmap动态查询方案
     *
     * @param params 数据库条件
     * @return
     */
    public boolean isExist(Map<String, Object> params) {
        // Builds an AND of equality tests from the map, binding each value through its toString.
        // For type=2 and name="a", the clause is "type = ? AND name = ?" with arguments "2" and
        // "a", in the map's iteration order. Every value must be non-null.
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
            String prefix = "select * from " + tableName + " where ";
            String appendStr = "";
            String[] selectionArgs = new String[params.size()];
            int index = 0;
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                appendStr += entry.getKey() + " = ? AND ";
                selectionArgs[index] = entry.getValue().toString();
                index++;
            }
            // Removes the final " AND ", which is five characters long. An empty map would make
            // this substring throw, so at least one entry is required.
            appendStr = appendStr.substring(0, appendStr.length() - 5);
            prefix += appendStr;
            Cursor cursor = sqLiteDatabase.rawQuery(prefix, selectionArgs);
            LogProxy.i("isExist",prefix);
            // Only whether a first row exists matters; none of the rows' columns are read.
            if (cursor.moveToNext()) {
                close(sqLiteDatabase, cursor);
                return true;
            }
            close(sqLiteDatabase, cursor);
        }
        return false;
    }






    /**
     * 按type类型获取指定数量的实体，可随机排序
     *
     * @return
     */
    public List<T> getEntitys(boolean random, int count, int type) {
        // Selects rows by a column named type, optionally shuffled, and returns at most count of
        // them. The table's existence is not checked first. The result is null, not an empty list,
        // when nothing matches; if mapping fails, the rows read so far are returned.
        SQLiteDatabase db = getReadableDatabase();
        String randomSql = "";
        if (random) {
            randomSql = " order by RANDOM() ";
        }
        // With random true, count 5 and type 3 the SQL is "select * from t where type = 3 order by
        // RANDOM()  limit 5". Without random, rows come back in whatever order SQLite scans them.
        String sql = "select * from " + tableName + " where type = " + type + randomSql + " limit " + count;
        Field[] fields = genericType.getDeclaredFields();
        List<T> list = null;
        if (db != null && db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, null);
            LogProxy.i("", "sql:" + sql + "  取出来的总行数" + cursor.getCount());
            if (cursor.getCount() != 0) {
                list = new ArrayList<T>();
                try {
                    while (cursor.moveToNext()) {
                        T t = genericType.newInstance();// 通过反射得到一个实例
                        for (Field f : fields) {
                            f.setAccessible(true);
                            Transient annotation = f.getAnnotation(Transient.class);
                            if (annotation != null) {
                                continue;
                            }
                            int columnIndex = cursor.getColumnIndex(f.getName());
                            // There is no fallback branch in this chain, so a field of any type
                            // other than those tested keeps its constructor default.
                            if (f.getType().equals(int.class) || f.getType().equals(Integer.class)) {
                                f.set(t, cursor.getInt(columnIndex));
                            } else if (f.getType().equals(long.class) || f.getType().equals(Long.class)) {
                                f.set(t, cursor.getLong(columnIndex));
                            } else if (f.getType().equals(short.class) || f.getType().equals(Short.class)) {
                                f.set(t, cursor.getShort(columnIndex));
                            } else if (f.getType().equals(String.class)) {
                                f.set(t, cursor.getString(columnIndex));
                            } else if (f.getType().equals(Boolean.class) || f.getType().equals(boolean.class)) {
                                boolean value = cursor.getInt(columnIndex) == 1 ? true : false;
                                f.set(t, value);
                            } else if (f.getType().equals(Date.class)) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                f.set(t, cursor.isNull(columnIndex) ? null : sdf.parse(cursor.getString(columnIndex)));
                            }
                        }
                        // Calls toString on every row for the log, so an entity with a costly
                        // toString slows the loop.
                        LogProxy.i("getList", t.toString());
                        list.add(t);
                    }
                } catch (Exception e) {
                    LogProxy.exceptionToFile(e);
                    e.printStackTrace();
                }
            }
            close(db, cursor);
        }
        return list;
    }


    /**
     * 获取数据库所有的数据
     *
     * @return
     */
    public List<T> getAllEntitys() {
        // Reads every row with the same field mapping as getEntitys, without first checking that
        // the table exists. The result is null for an empty table, not an empty list.
        SQLiteDatabase db = getReadableDatabase();
        String sql = "select * from " + tableName;
        Field[] fields = genericType.getDeclaredFields();
        List<T> list = null;
        if (db != null && db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, null);
            LogProxy.i("SQL_DEBUG", "sql:" + sql + "  取出来的总行数" + cursor.getCount());
            if (cursor.getCount() != 0) {
                list = new ArrayList<T>();
                try {
                    while (cursor.moveToNext()) {
                        T t = genericType.newInstance();// 通过反射得到一个实例
                        for (Field f : fields) {
                            f.setAccessible(true);
                            Transient annotation = f.getAnnotation(Transient.class);
                            if (annotation != null) {
                                continue;
                            }
                            int columnIndex = cursor.getColumnIndex(f.getName());
                            if (f.getType().equals(int.class) || f.getType().equals(Integer.class)) {
                                f.set(t, cursor.getInt(columnIndex));
                            } else if (f.getType().equals(long.class) || f.getType().equals(Long.class)) {
                                f.set(t, cursor.getLong(columnIndex));
                            } else if (f.getType().equals(short.class) || f.getType().equals(Short.class)) {
                                f.set(t, cursor.getShort(columnIndex));
                            } else if (f.getType().equals(String.class)) {
                                f.set(t, cursor.getString(columnIndex));
                            } else if (f.getType().equals(Boolean.class) || f.getType().equals(boolean.class)) {
                                boolean value = cursor.getInt(columnIndex) == 1 ? true : false;
                                f.set(t, value);
                            } else if (f.getType().equals(Date.class)) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                f.set(t, cursor.isNull(columnIndex) ? null : sdf.parse(cursor.getString(columnIndex)));
                            }
                        }
                        LogProxy.i("getList", t.toString());
                        list.add(t);
                    }
                } catch (Exception e) {
                    LogProxy.exceptionToFile(e);
                    e.printStackTrace();
                }
            }
            close(db, cursor);
        }
        return list;
    }

}

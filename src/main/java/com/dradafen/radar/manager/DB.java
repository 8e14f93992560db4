/*
 * Maps model classes onto SQLite tables by reflection. db() creates a class's table the first time
 * this process touches it, and columns() decides which fields become columns. values() turns a
 * model into ContentValues for save(), and query() reads rows back into new instances. open()
 * creates the single helper, or getInstance() does so lazily, and the room and home helpers are
 * thin wrappers over query, delete and max. Field names are the column names, so renaming a field
 * changes the column it reads and writes.
 */
package com.dradafen.radar.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dradafen.radar.App;
import com.dradafen.radar.common.GsonUtils;
import com.dradafen.radar.iot.model.HomeModel;
import com.dradafen.radar.iot.model.RoomModel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's SQLite database: one table per model class, named as the class and created on first use, one column per stored field (transient
 * fields are not stored, lists are stored as JSON text), row id column "id". Every value is bound as a parameter.
 */
public class DB extends SQLiteOpenHelper {
    /**
     * Classes whose CREATE TABLE IF NOT EXISTS has already run in this process; only db() touches
     * it, under its lock.
     */
    private final Set<Class<?>> created = new HashSet<>();
    private static volatile DB instance;

    private DB(Context context) {
        // Version 1, with empty onCreate and onUpgrade: tables come from db() rather than from
        // schema versions, and an existing table is never altered.
        super(context, "radar.db", null, 1);
    }

    /**
     * Opens the app's database (App.onCreate, before any data manager loads).
     */
    public static synchronized void open(Context context) {
        instance = new DB(context.getApplicationContext());
        instance.getWritableDatabase();
    }

    public static DB getInstance() {
        if (instance == null) {
            open(App.getApp());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The database, with the model's table created on first use.
     */
    private synchronized SQLiteDatabase db(Class<?> table) {
        SQLiteDatabase db = getWritableDatabase();
        if (created.add(table)) {
            // For RoomModel this builds CREATE TABLE IF NOT EXISTS RoomModel (id INTEGER PRIMARY
            // KEY AUTOINCREMENT, roomId INTEGER, roomName TEXT, roomType INTEGER, homeId INTEGER,
            // userId INTEGER, sortNum INTEGER, createTime INTEGER), with the columns in whatever
            // order getDeclaredFields returns.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table.getSimpleName() + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(table)) {
                // Only primitive int and long get INTEGER. A boolean, a String or a list gets
                // TEXT, and any type other than String is stored as Gson JSON, for example true
                // for a boolean.
                boolean number = field.getType() == int.class || field.getType() == long.class;
                sql.append(", ").append(field.getName()).append(number ? " INTEGER" : " TEXT");
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }

    /**
     * Only fields declared on the class itself count, not inherited ones. Static and transient
     * fields and id are left out, and setAccessible lets private fields be read and written.
     */
    private static List<Field> columns(Class<?> table) {
        List<Field> fields = new ArrayList<>();
        for (Field field : table.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.getName().equals("id")) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * A class without its own id field throws NoSuchFieldException, which save() and query()
     * rethrow as IllegalStateException.
     */
    private static Field idField(Class<?> table) throws NoSuchFieldException {
        Field field = table.getDeclaredField("id");
        field.setAccessible(true);
        return field;
    }

    /**
     * A null field becomes SQL NULL; query() skips NULL columns, so the field keeps the
     * constructor's default.
     */
    private static ContentValues values(Object model) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : columns(model.getClass())) {
            Object value = field.get(model);
            if (value == null) {
                values.putNull(field.getName());
            } else if (value instanceof Integer) {
                values.put(field.getName(), (Integer) value);
            } else if (value instanceof Long) {
                values.put(field.getName(), (Long) value);
            } else if (value instanceof String) {
                values.put(field.getName(), (String) value);
            } else {
                values.put(field.getName(), GsonUtils.getGson().toJson(value));
            }
        }
        return values;
    }

    /**
     * Each argument is bound as its String.valueOf text. Against an INTEGER column SQLite gives
     * that text numeric affinity, so userId = '7' still matches 7.
     */
    private static String[] args(Object... args) {
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = String.valueOf(args[i]);
        }
        return strings;
    }

    /**
     * Inserts the model when its row id is 0 and sets the row id, otherwise updates that row.
     */
    public synchronized boolean save(Object model) {
        try {
            Field id = idField(model.getClass());
            String table = model.getClass().getSimpleName();
            // A model that came from query() or an earlier insert carries its row id and is
            // updated instead of inserted.
            if (id.getInt(model) == 0) {
                long row = db(model.getClass()).insert(table, null, values(model));
                id.setInt(model, (int) row);
                return row != -1;
            }
            return db(model.getClass()).update(table, values(model), "id = ?", args(id.getInt(model))) > 0;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Rows of the table in row order; where is a selection with '?' for each of args, or null for all rows.
     */
    public <T> List<T> query(Class<T> table, String where, Object... args) {
        List<T> list = new ArrayList<>();
        // Rows come back in id order, which is insertion order; for example,
        // query(RoomModel.class, "userId = ? AND homeId = ?", 7, 1) binds {"7", "1"}.
        try (Cursor cursor = db(table).query(table.getSimpleName(), null, where, args(args), null, null, "id")) {
            while (cursor.moveToNext()) {
                // Needs a no-argument constructor that reflection can call. Each row yields a
                // fresh instance, never one of the managers' cached instances.
                T model = table.getDeclaredConstructor().newInstance();
                idField(table).setInt(model, cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                for (Field field : columns(table)) {
                    int index = cursor.getColumnIndexOrThrow(field.getName());
                    if (cursor.isNull(index)) {
                        continue;
                    }
                    if (field.getType() == int.class) {
                        field.setInt(model, cursor.getInt(index));
                    } else if (field.getType() == long.class) {
                        field.setLong(model, cursor.getLong(index));
                    } else if (field.getType() == String.class) {
                        field.set(model, cursor.getString(index));
                    } else {
                        field.set(model, GsonUtils.getGson().fromJson(cursor.getString(index), field.getGenericType()));
                    }
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    /**
     * A null where deletes every row of the table; returns the number of rows removed.
     */
    public synchronized int delete(Class<?> table, String where, Object... args) {
        return db(table).delete(table.getSimpleName(), where, args(args));
    }

    public int max(Class<?> table, String column) {
        // Column and table are concatenated into the SQL, so column must be a column name of that
        // model. createGroup adds 1 to the result, so a largest groupId of 4 gives 5.
        try (Cursor cursor = db(table).rawQuery("SELECT MAX(" + column + ") FROM " + table.getSimpleName(), null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    public List<RoomModel> getRoomList() {
        return query(RoomModel.class, null);
    }

    public List<RoomModel> getRoomList(int userId, int homeId) {
        return query(RoomModel.class, "userId = ? AND homeId = ?", userId, homeId);
    }

    public List<RoomModel> getRoomList(int userId, int homeId, int roomId) {
        return query(RoomModel.class, "userId = ? AND homeId = ? AND roomId = ?", userId, homeId, roomId);
    }

    public RoomModel getRoom(int userId, int roomId) {
        List<RoomModel> list = query(RoomModel.class, "userId = ? AND roomId = ?", userId, roomId);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The default room (roomType 1) of the home, or null.
     */
    public RoomModel getDefaultRoom(int homeId) {
        List<RoomModel> list = query(RoomModel.class, "homeId = ? AND roomType = ?", homeId, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    public int getRoomMax() {
        return max(RoomModel.class, "roomId");
    }

    public int getHomeMax() {
        return max(HomeModel.class, "homeId");
    }

    /**
     * Deletes the rooms of every user and home.
     */
    public void removeRoom() {
        delete(RoomModel.class, null);
    }

    public void removeRoom(int roomId) {
        delete(RoomModel.class, "roomId = ?", roomId);
    }

    /**
     * Matches the row id, not roomId.
     */
    public void removeRoomById(int id) {
        delete(RoomModel.class, "id = ?", id);
    }

    /**
     * Writes the model into row id; the model stands for that row from now on.
     */
    public void updateRoom(int id, RoomModel model) {
        model.setId(id);
        save(model);
    }

    /**
     * No user filter: rooms of that homeId are removed for every userId.
     */
    public void deleteRoomForHome(int homeId) {
        delete(RoomModel.class, "homeId = ?", homeId);
    }
}

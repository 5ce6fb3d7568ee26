// Stand-in for LitePal's DataSupport (org.litepal.crud): the base of stored models; save, delete and queries on SQLite.
package org.litepal.crud;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSupport implements Serializable {

    /** The row id; 0 while not saved. */
    long baseObjId;
    /** Key column -> id of the row that holds this model (one-to-one or one-to-many). */
    final Map<String, Long> associatedIds = new HashMap<>();

    public static ClusterQuery where(String condition) {
        return new ClusterQuery().where(condition);
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery().order(column);
    }

    /**
     * A failure inside the loop reaches the caller as the raw exception in this stub, whereas
     * LitePal's saveAll catches it and rethrows it wrapped in a DataSupportException.
     */
    public static <T extends DataSupport> void saveAll(Collection<T> collection) {
        SQLiteDatabase db = Database.get();
        db.beginTransaction();
        try {
            for (T model : collection) {
                model.store(db);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Inserts the model, or updates its row when it was saved before; then links the models it holds. */
    public boolean save() {
        try {
            SQLiteDatabase db = Database.get();
            db.beginTransaction();
            try {
                store(db);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return true;
        } catch (RuntimeException e) {
            Log.e("LitePal", "save failed", e);
            return false;
        }
    }

    /** Deletes the row and the rows of the models it holds. */
    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        Table table = Database.table(getClass());
        SQLiteDatabase db = Database.get();
        String[] id = {String.valueOf(baseObjId)};
        int rows = 0;
        db.beginTransaction();
        try {
            for (Table other : Database.tables()) {
                if (other.foreignKeys.contains(table.ownKey)) {
                    rows += db.delete(Table.quote(other.name), Table.quote(table.ownKey) + " = ?", id);
                }
            }
            rows += db.delete(Table.quote(table.name), "id = ?", id);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        baseObjId = 0;
        return rows;
    }

    void store(SQLiteDatabase db) {
        Table table = Database.table(getClass());
        List<String> names = new ArrayList<>();
        for (Field field : table.columns) {
            names.add(field.getName());
        }
        List<Object> values = table.values(this);
        for (String key : table.foreignKeys) {
            if (associatedIds.containsKey(key)) {
                names.add(key);
                values.add(associatedIds.get(key));
            }
        }
        // A row deleted meanwhile (e.g. with its holder) is written anew.
        if (baseObjId <= 0 || update(db, table.name, names, values, baseObjId) == 0) {
            baseObjId = insert(db, table.name, names, values);
        }
        for (Field field : table.children) {
            Object held;
            try {
                held = field.get(this);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (held == null) {
                continue;
            }
            Table childTable = Database.table(Table.childType(field));
            Collection<?> children = Table.isList(field) ? (Collection<?>) held : Collections.singletonList(held);
            for (Object each : children) {
                DataSupport child = (DataSupport) each;
                if (child == null) {
                    continue;
                }
                // Children saved later take the key with them; children saved before get it now.
                child.associatedIds.put(table.ownKey, baseObjId);
                if (child.baseObjId > 0) {
                    update(db, childTable.name, Collections.singletonList(table.ownKey),
                            Collections.<Object>singletonList(baseObjId), child.baseObjId);
                }
            }
        }
    }

    private static long insert(SQLiteDatabase db, String table, List<String> names, List<Object> values) {
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(Table.quote(table));
        if (names.isEmpty()) {
            sql.append(" DEFAULT VALUES");
        } else {
            StringBuilder marks = new StringBuilder();
            sql.append(" (");
            for (int i = 0; i < names.size(); i++) {
                sql.append(i > 0 ? ", " : "").append(Table.quote(names.get(i)));
                marks.append(i > 0 ? ", ?" : "?");
            }
            sql.append(") VALUES (").append(marks).append(')');
        }
        SQLiteStatement statement = db.compileStatement(sql.toString());
        try {
            bind(statement, values);
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    private static int update(SQLiteDatabase db, String table, List<String> names, List<Object> values, long id) {
        StringBuilder sql = new StringBuilder("UPDATE ").append(Table.quote(table)).append(" SET ");
        for (int i = 0; i < names.size(); i++) {
            sql.append(i > 0 ? ", " : "").append(Table.quote(names.get(i))).append(" = ?");
        }
        if (names.isEmpty()) {
            sql.append("id = id");
        }
        SQLiteStatement statement = db.compileStatement(sql.append(" WHERE id = ?").toString());
        try {
            List<Object> args = new ArrayList<>(values);
            args.add(id);
            bind(statement, args);
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    private static void bind(SQLiteStatement statement, List<Object> values) {
        for (int i = 0; i < values.size(); i++) {
            DatabaseUtils.bindObjectToProgram(statement, i + 1, values.get(i));
        }
    }

    /** Rows of a mapped class; with eager, the models each row holds are loaded too. */
    static <T> List<T> query(Class<T> type, String where, String[] args, String order, boolean eager) {
        Table table = Database.table(type);
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(Table.quote(table.name));
        if (where != null) {
            sql.append(" WHERE ").append(table.quoteColumns(where));
        }
        if (order != null) {
            sql.append(" ORDER BY ").append(table.quoteColumns(order));
        }
        List<T> rows = new ArrayList<>();
        Cursor cursor = Database.get().rawQuery(sql.toString(), args);
        try {
            while (cursor.moveToNext()) {
                rows.add(type.cast(table.fromRow(cursor)));
            }
        } finally {
            cursor.close();
        }
        if (eager) {
            for (T row : rows) {
                DataSupport model = (DataSupport) row;
                for (Field field : table.children) {
                    List<?> held = query(Table.childType(field), Table.quote(table.ownKey) + " = ?",
                            new String[]{String.valueOf(model.baseObjId)}, "id", false);
                    try {
                        field.set(model, Table.isList(field) ? held : (held.isEmpty() ? null : held.get(0)));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return rows;
    }
}

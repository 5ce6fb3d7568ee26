// Stand-in for LitePal's storage (org.litepal): one SQLite database per assets/litepal.xml, a table per mapped class.
package org.litepal.crud;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.LitePal;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

final class Database {

    private static Context openedFor;
    private static SQLiteOpenHelper helper;
    private static final List<Table> tables = new ArrayList<>();

    static synchronized SQLiteDatabase get() {
        Context context = LitePal.getContext();
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(Context) was not called");
        }
        if (helper == null || openedFor != context) {
            if (helper != null) {
                helper.close();
            }
            openedFor = context;
            helper = open(context);
        }
        return helper.getWritableDatabase();
    }

    /** The table of a mapped class; tables are known once the database is open. */
    static Table table(Class<?> type) {
        get();
        synchronized (Database.class) {
            for (Table table : tables) {
                if (table.type == type) {
                    return table;
                }
            }
        }
        throw new IllegalArgumentException(type.getName() + " is not mapped in litepal.xml");
    }

    static synchronized List<Table> tables() {
        return new ArrayList<>(tables);
    }

    private static SQLiteOpenHelper open(Context context) {
        String name = "litepal";
        int version = 1;
        List<String> classes = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("dbname".equals(parser.getName())) {
                    name = parser.getAttributeValue(null, "value");
                } else if ("version".equals(parser.getName())) {
                    version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                } else if ("mapping".equals(parser.getName())) {
                    classes.add(parser.getAttributeValue(null, "class"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read assets/litepal.xml", e);
        }
        tables.clear();
        try {
            for (String className : classes) {
                tables.add(new Table(Class.forName(className)));
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("litepal.xml maps a missing class", e);
        }
        for (Table table : tables) {
            table.linkChildren(tables);
        }
        if (!name.endsWith(".db")) {
            name = name + ".db";
        }
        return new SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createTables(db);
            }

            // On a version change this only runs the CREATE TABLE IF NOT EXISTS statements, so it
            // adds tables that are missing but never touches the columns of tables that already
            // exist. LitePal's own upgrade goes further and adds or removes columns of existing
            // tables to match the mapped classes.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                createTables(db);
            }
        };
    }

    /** Creates the missing tables. */
    private static void createTables(SQLiteDatabase db) {
        for (Table table : tables) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(Table.quote(table.name))
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (String column : table.allColumns()) {
                sql.append(", ").append(Table.quote(column)).append(' ').append(table.sqlType(column));
            }
            db.execSQL(sql.append(')').toString());
        }
    }
}

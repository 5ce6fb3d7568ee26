// Stand-in for LitePal's mapping (org.litepal): a model class as a table; its simple fields are the columns.
package org.litepal.crud;

import android.database.Cursor;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class Table {

    final Class<?> type;
    final String name;
    /** The column a child table holds to point at a row of this table. */
    final String ownKey;
    final List<Field> columns = new ArrayList<>();
    /** One-to-one (a model field) and one-to-many (a list of models) associations to mapped classes. */
    final List<Field> children = new ArrayList<>();
    /** Columns pointing at the rows of the tables that hold this class. */
    final List<String> foreignKeys = new ArrayList<>();

    Table(Class<?> type) {
        this.type = type;
        this.name = type.getSimpleName();
        this.ownKey = name.toLowerCase(Locale.ROOT) + "_id";
        for (Class<?> c = type; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                if (sqlType(field.getType()) != null) {
                    columns.add(field);
                } else if (childType(field) != null) {
                    children.add(field);
                }
            }
        }
    }

    /** Keeps the associations whose class is mapped and adds a key column for each table that holds this class. */
    void linkChildren(List<Table> tables) {
        List<Field> mapped = new ArrayList<>();
        for (Field field : children) {
            for (Table table : tables) {
                if (table.type == childType(field)) {
                    mapped.add(field);
                }
            }
        }
        children.retainAll(mapped);
        for (Table table : tables) {
            for (Field field : table.children) {
                if (childType(field) == type && !foreignKeys.contains(table.ownKey)) {
                    foreignKeys.add(table.ownKey);
                }
            }
        }
    }

    static Class<?> childType(Field field) {
        if (DataSupport.class.isAssignableFrom(field.getType())) {
            return field.getType();
        }
        if (Collection.class.isAssignableFrom(field.getType()) && field.getGenericType() instanceof ParameterizedType) {
            Type element = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
            if (element instanceof Class && DataSupport.class.isAssignableFrom((Class<?>) element)) {
                return (Class<?>) element;
            }
        }
        return null;
    }

    static boolean isList(Field field) {
        return Collection.class.isAssignableFrom(field.getType());
    }

    /**
     * Only int, long and String fields become columns in this stub. LitePal also stores fields
     * such as boolean, float, double, short and Date, which are silently left out here; they
     * become neither columns nor associations.
     */
    private static String sqlType(Class<?> t) {
        if (t == int.class || t == long.class) {
            return "INTEGER";
        }
        return t == String.class ? "TEXT" : null;
    }

    String sqlType(String column) {
        for (Field field : columns) {
            if (field.getName().equals(column)) {
                return sqlType(field.getType());
            }
        }
        return "INTEGER";
    }

    List<String> allColumns() {
        List<String> all = new ArrayList<>();
        for (Field field : columns) {
            all.add(field.getName());
        }
        all.addAll(foreignKeys);
        return all;
    }

    static String quote(String identifier) {
        return '"' + identifier.replace("\"", "\"\"") + '"';
    }

    /** Quotes the words of a given clause that name this table's columns (e.g. the keyword "index"). */
    String quoteColumns(String clause) {
        Set<String> names = new HashSet<>();
        names.add("id");
        for (String column : allColumns()) {
            names.add(column.toLowerCase(Locale.ROOT));
        }
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < clause.length()) {
            char ch = clause.charAt(i);
            int end = i + 1;
            if (ch == '\'' || ch == '"') {
                end = clause.indexOf(ch, i + 1) + 1;
                if (end == 0) {
                    end = clause.length();
                }
                out.append(clause, i, end);
            } else if (Character.isLetterOrDigit(ch) || ch == '_') {
                while (end < clause.length() && (Character.isLetterOrDigit(clause.charAt(end)) || clause.charAt(end) == '_')) {
                    end++;
                }
                String word = clause.substring(i, end);
                out.append(names.contains(word.toLowerCase(Locale.ROOT)) ? quote(word) : word);
            } else {
                out.append(ch);
            }
            i = end;
        }
        return out.toString();
    }

    /** The values of the field columns, in column order. */
    List<Object> values(Object model) {
        List<Object> values = new ArrayList<>();
        try {
            for (Field field : columns) {
                values.add(field.get(model));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    DataSupport fromRow(Cursor cursor) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            DataSupport model = (DataSupport) constructor.newInstance();
            model.baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            for (Field field : columns) {
                int i = cursor.getColumnIndexOrThrow(field.getName());
                Class<?> t = field.getType();
                if (t == int.class) {
                    field.set(model, cursor.getInt(i));
                } else if (t == long.class) {
                    field.set(model, cursor.getLong(i));
                } else {
                    field.set(model, cursor.getString(i));
                }
            }
            for (String key : foreignKeys) {
                int i = cursor.getColumnIndexOrThrow(key);
                if (!cursor.isNull(i)) {
                    model.associatedIds.put(key, cursor.getLong(i));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + type.getName(), e);
        }
    }
}

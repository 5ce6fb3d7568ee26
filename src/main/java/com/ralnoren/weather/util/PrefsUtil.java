/*
 * Reads and writes single values in the private preferences file named share_data, choosing the
 * typed SharedPreferences call from the runtime type of the value or the default. Writes go
 * through EditorCompat, which looks up Editor.apply once by reflection and falls back to commit.
 */
package com.ralnoren.weather.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PrefsUtil {

    /**
     * 获取保存的数据
     */
    public static Object getPref(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);

        // The default's type decides which getter runs, so it must match how the key was stored; a
        // default of any other type, null included, returns null without reading.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }

        return null;
    }

    /**
     * 保存数据
     */
    public static void putPref(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Other types are stored as their toString text and read back only as a String; a null
            // value throws NullPointerException here.
            editor.putString(key, object.toString());
        }

        EditorCompat.apply(editor);
    }

    /**
     * Uses Editor.apply() when available, falling back to commit().
     */
    private static class EditorCompat {
        /**
         * Looked up once when the nested class initialises; null means Editor has no apply method.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException e) {
                return null;
            }
        }

        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException ignored) {
            }
            // Reached when apply is missing or its invocation throws one of the caught exceptions,
            // so the edit is still written, synchronously.
            editor.commit();
        }
    }
}

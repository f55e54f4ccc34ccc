/*
 * Thin static wrapper over the app's default SharedPreferences that stores primitives directly and
 * objects as JSON strings via JsonUtility.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.reflect.TypeToken;

public class PreferenceStore {
    /**
     * Must be set through setContext before any get or put, since every call resolves the
     * preferences from it.
     */
    private static Context appContext;

    public static boolean getBoolean(String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(appContext).getInt(key, defaultValue);
    }

    /**
     * Returns null when the key is absent.
     */
    public static String getString(String key) {
        return PreferenceManager.getDefaultSharedPreferences(appContext).getString(key, null);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
        edit.putBoolean(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        edit.apply();
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
        edit.putInt(key, value);
        edit.apply();
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
        edit.putString(key, value);
        edit.apply();
    }

    public static <T> T getObject(String key, TypeToken<T> typeToken) {
        return JsonUtility.fromJson(getString(key), typeToken);
    }

    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * The value is serialized to JSON and stored as a string, so getObject must read it back with
     * the same key and a matching type token.
     */
    public static void putObject(String key, Object value) {
        putString(key, JsonUtility.toJson(value));
    }
}

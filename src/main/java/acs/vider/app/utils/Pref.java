/*
 * Wraps one private SharedPreferences file named by PREF_NAME behind typed getters and setters,
 * plus named accessors for a few fixed keys. ins() keeps one shared instance built from the first
 * Context passed, and later contexts are ignored. Every setter writes through the single Editor
 * made in the constructor and then calls commit, so each value is saved before the setter returns.
 */
package acs.vider.app.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class Pref {

    public static final String POPUP_WIDTH = "popup_width";
    public static final String POPUP_HEIGHT = "popup_height";
    public static final String POPUP_TYPE = "popup_type";
    public static final String RATE = "rate";
    private static final String PREF_NAME = "ACS_v1";
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private static Pref instance;

    /**
     * The lint suppression covers taking an Editor here without committing it; the commits happen
     * in the setters.
     */
    @SuppressLint("CommitPrefEdits")
    public Pref(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Creates the instance lazily on the first call, with no locking.
     */
    public static Pref ins(Context ctx) {
        if (instance == null) {
            instance = new Pref(ctx);
        }
        return instance;
    }

    /**
     * A missing key reads as the empty string; getInt and getLong read a missing key as 0.
     */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public void setString(String key, String value) {
        this.editor.putString(key, value);
        // commit blocks until the value is written, and its boolean result is discarded.
        editor.commit();
    }

    public void setInt(String key, int value) {
        this.editor.putInt(key, value);
        editor.commit();
    }

    public void setBoolean(String key, boolean value) {
        this.editor.putBoolean(key, value);
        editor.commit();
    }

    public void setLong(String key, long value) {
        this.editor.putLong(key, value);
        editor.commit();
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public void setFirebase(String firebase) {
        setString("FIREBASE", firebase);
    }

    public String getFirebase() {
        // Returns the empty string when never set.
        return getString("FIREBASE");
    }

    public void setTAB(String val) {
        setString("tab", val);
    }

    public String getTAB(String defaultValue) {
        return getString("tab", defaultValue);
    }

    public void setSearchOnlyMusic(boolean val) {
        setBoolean("search_only_music", val);
    }

    public boolean isSearchOnlyMusic() {
        return getBoolean("search_only_music", false);
    }

    public void setTheme(int val) {
        setInt("theme", val);
    }

    public int getTheme() {
        // An unset theme reads as 1, not 0.
        return getInt("theme", 1);
    }
}

/*
 * Keeps three tables in one SQLite database behind a lazily created singleton helper. Every add
 * goes through insertWithOnConflict with REPLACE on a key or UNIQUE column, so adding an existing
 * key deletes the old row and writes a new one. For search and recent, that new row gets a higher
 * AUTOINCREMENT id, and both readers sort by id descending. Recent videos are stored as Gson JSON
 * and turned back into VideoBean on read. Each reader closes its cursor through
 * try-with-resources, also when a read throws.
 */
package acs.vider.app.controllers;

import acs.vider.app.models.Cache;
import acs.vider.app.models.Search;
import acs.vider.app.models.yt.video.VideoBean;
import acs.vider.app.utils.Util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Local SQLite store: the HTTP cache, the search history and the recently played videos. One
 * instance per process; SQLiteOpenHelper serialises access, so Get may call it from its threads.
 */
public class Data extends SQLiteOpenHelper {
    private static final String DB_NAME = "vider.db";
    /**
     * Raising this makes onUpgrade run, which drops and recreates all three tables, so the cache,
     * history and recents are lost.
     */
    private static final int DB_VERSION = 1;
    private static Data instance;
    private final Gson gson = new Gson();

    private Data(Context ctx) {
        super(ctx, DB_NAME, null, DB_VERSION);
    }

    public static synchronized Data getInstance(Context ctx) {
        // The application context is kept, so the singleton holds no activity; synchronized stops
        // two threads from creating two helpers.
        if (instance == null) instance = new Data(ctx.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // k is the primary key, so addCache on an existing key replaces both content and time.
        db.execSQL("CREATE TABLE cache (k TEXT PRIMARY KEY, content TEXT, time INTEGER)");
        // A new row id on every (re)insert keeps the newest query on top.
        db.execSQL("CREATE TABLE search (id INTEGER PRIMARY KEY AUTOINCREMENT, query TEXT UNIQUE)");
        // video_id is UNIQUE, so replaying a video replaces its row and its stored JSON.
        db.execSQL("CREATE TABLE recent (id INTEGER PRIMARY KEY AUTOINCREMENT, video_id TEXT UNIQUE, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS cache");
        db.execSQL("DROP TABLE IF EXISTS search");
        db.execSQL("DROP TABLE IF EXISTS recent");
        onCreate(db);
    }

    // HTTP cache

    public Cache getCache(String key) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT content, time FROM cache WHERE k = ?", new String[]{key})) {
            // An absent key gives null; a hit returns the content together with the time it was
            // stored.
            return c.moveToFirst() ? new Cache(c.getString(0), c.getLong(1)) : null;
        }
    }

    public void addCache(String key, String content) {
        ContentValues cv = new ContentValues();
        cv.put("k", key);
        cv.put("content", content);
        cv.put("time", Util.time());
        getWritableDatabase().insertWithOnConflict("cache", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    // Search history

    public void addSearch(String query) {
        // Null or blank queries are ignored and the rest are stored trimmed, so " cat " and "cat"
        // hit the same UNIQUE row. The default UNIQUE comparison is case-sensitive, so "Cat" is a
        // separate row.
        if (query == null || query.trim().isEmpty()) return;
        ContentValues cv = new ContentValues();
        cv.put("query", query.trim());
        getWritableDatabase().insertWithOnConflict("search", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * History rows containing text (case-insensitive for ASCII), newest first; all when text is
     * empty.
     */
    public List<Search> getSearches(String text) {
        // Backslash is escaped first, then % and _, so typed wildcards match literally: "50%_off"
        // becomes "%50\%\_off%". Null or blank text gives "%%", which matches every row.
        String like = "%" + (text == null ? "" : text.trim().replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_")) + "%";
        List<Search> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT query FROM search WHERE query LIKE ? ESCAPE '\\' ORDER BY id DESC", new String[]{like})) {
            while (c.moveToNext()) list.add(new Search(c.getString(0), false));
        }
        return list;
    }

    public void clearSearches() {
        getWritableDatabase().delete("search", null, null);
    }

    // Recent videos

    public void addVideoRecent(VideoBean v) {
        if (v == null || v.id == null || v.id.isEmpty()) return;
        ContentValues cv = new ContentValues();
        cv.put("video_id", v.id);
        cv.put("json", gson.toJson(v));
        getWritableDatabase().insertWithOnConflict("recent", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<VideoBean> getVideoRecents() {
        List<VideoBean> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT json FROM recent ORDER BY id DESC", null)) {
            while (c.moveToNext()) {
                VideoBean v = gson.fromJson(c.getString(0), VideoBean.class);
                // Gson gives null for a null or empty column, and such rows are skipped.
                if (v != null) list.add(v);
            }
        }
        return list;
    }

    public void cleanVideoRecents() {
        // AUTOINCREMENT keeps its counter after the delete, so later rows still get rising ids and
        // the newest-first order holds.
        getWritableDatabase().delete("recent", null, null);
    }
}

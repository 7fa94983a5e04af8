/*
 * Logs screen views and events to logcat through a lazily created shared instance; the constants
 * name the screens and events that callers pass in.
 */
package acs.vider.app.utils;

import android.util.Log;

public class Analytics {
    private static final String TAG = "ACS.Analytics";
    private static Analytics instance;
    public static final String SCREEN_SEARCH = "Search";
    public static final String SCREEN_FAVORITES = "Favorites";
    public static final String SCREEN_LIBRARY = "Library";
    public static final String SCREEN_PLAYLISTS = "Playlists";
    public static final String SCREEN_PLAYLIST = "Playlist";
    public static final String SCREEN_ARTIST = "Artist";
    public static final String SCREEN_GENRE = "Genre";
    public static final String SCREEN_CHANNEL = "Channel";

    /**
     * Shares the string "Search" with SCREEN_SEARCH; the two are told apart only by whether screen
     * or event is called.
     */
    public static final String EVENT_SEARCH = "Search";
    public static final String EVENT_PLAYER_PLAY = "PlayerPlay";
    public static final String SCREEN_EXPLORE = "Explore";
    public static final String SCREEN_HOME = "Home";
    public static final String SCREEN_SETTINGS = "Settings";
    public static final String EVENT_VIDEO_FAVORITE = "VideoFavorite";
    public static final String EVENT_PLAYER_ERROR = "PlayerError";

    /**
     * Creates the shared instance on first use; the constructor is public, so separate instances
     * can also exist and behave the same.
     */
    public static Analytics ins() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public Analytics() {
    }

    public void screen(String screen, String name) {
        Log.i(TAG, String.format("screen()::screen: %s, name: %s", screen, name));
    }

    public void screen(String screen) {
        // A missing name is passed as null and logged as the text "null".
        screen(screen, null);
    }

    public void event(String event, String name) {
        Log.i(TAG, String.format("event()::event: %s, name: %s", event, name));
    }
}

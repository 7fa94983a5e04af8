// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served here): a
// fetch that completes on the main looper, and no values unless defaults are set: the getters
// then give false, "" and 0.
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, Object> defaults = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) { }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        final TaskCompletionSource<Void> s = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> s.setResult(null));
        return s.getTask();
    }

    /** Nothing new to activate. */
    public boolean activateFetched() {
        return false;
    }

    /** Replaces the default values the getters read; tests use it to set values as the console would. */
    public void setDefaults(Map<String, Object> values) {
        defaults.clear();
        defaults.putAll(values);
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    public String getString(String key) {
        Object v = defaults.get(key);
        return v == null ? "" : v.toString();
    }

    public long getLong(String key) {
        String v = getString(key);
        return v.isEmpty() ? 0 : Long.parseLong(v);
    }
}

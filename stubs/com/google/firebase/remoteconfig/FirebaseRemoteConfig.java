// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served here): a
// fetch that completes on the main looper, and no values: the getters give false, "" and 0.
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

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

    public boolean getBoolean(String key) {
        return false;
    }

    public String getString(String key) {
        return "";
    }

    public long getLong(String key) {
        return 0;
    }
}

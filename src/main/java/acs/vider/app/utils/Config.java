/*
 * Wraps Firebase Remote Config to expose the interstitial and banner ad settings. The first getter
 * call creates the shared instance, which starts a fetch. Until that fetch succeeds and is
 * activated, getters return previously activated values or the library defaults, so early callers
 * such as Ad's constructor may see those instead.
 */
package acs.vider.app.utils;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class Config {

    private static final String TAG = "ACS.Config";
    private static Config instance;
    private FirebaseRemoteConfig frc;

    private Config() {
        frc = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        frc.setConfigSettings(configSettings);

        // Developer mode is built as false just above, so the 3600-second cache always applies
        // here.
        long cacheExpiration = 3600; // 1 hour in seconds.
        // If developer mode is enabled reduce cacheExpiration to 0 so that
        // each fetch goes to the server.
        if (configSettings.isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        frc.fetch(cacheExpiration)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Log.i(TAG, "Fetch Succeeded");
                            // Activation makes the fetched values visible to the getters; a failed
                            // fetch leaves the current values in place.
                            frc.activateFetched();
                            Log.d(TAG, "ittEnabled(..: " + ittEnabled());
                            Log.d(TAG, "ittPeriod(..: " + ittPeriod());
                            Log.d(TAG, "ittActions(..: " + ittActions());
                            Log.d(TAG, "ittID(..: " + ittID());
                        } else {
                            Log.i(TAG, "Fetch Failed");
                        }
                    }
                });
    }

    /**
     * Private: callers go through the static getters, each of which creates the instance on first
     * use.
     */
    private static Config ins() {
        if(instance == null) {
            instance = new Config();
        }
        return instance;
    }

    public static boolean ittEnabled() {
        return ins().frc.getBoolean("vider_itt_enabled");
    }
    public static String ittID() {
        return ins().frc.getString("vider_itt_id");
    }
    public static long ittPeriod() {
        return ins().frc.getLong("vider_itt_period");
    }
    public static long ittActions() {
        return ins().frc.getLong("vider_itt_actions");
    }

    /**
     * Reads the banner unit id that Ad.getAdView checks for null or empty.
     */
    public static String adNative() {
        return ins().frc.getString("vider_Zad_banner");
    }
}

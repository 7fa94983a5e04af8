/*
 * Reads the display width and checks, by class name, whether a service appears among the running
 * services that ActivityManager reports.
 */
package acs.vider.app.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Device helpers: screen width and running services.
 */
public class Developer {

    /**
     * Display width in pixels.
     */
    public static int getWidthScreen(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isRunningService(Context ctx, Class<?> serviceClass) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // With no ActivityManager the service is reported as not running.
        if (am == null) return false;
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) return true;
        }
        return false;
    }
}

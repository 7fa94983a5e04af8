/*
 * Process-wide setup that runs before any activity. It starts crash reporting, keeps the
 * application context and preferences in static fields, and turns on offline persistence for
 * Firebase Realtime Database.
 */
package acs.vider.app;

import acs.vider.app.utils.Pref;
import acs.vider.app.utils.Util;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;

import io.fabric.sdk.android.Fabric;

public class App extends Application {

  private static final String TAG = "ACS";
  private static Context ctx;
  private static Pref pref;

  @Override
  public void onCreate() {
    super.onCreate();
    Fabric.with(this, new Crashlytics());

    Log.i(TAG, "App::onCreate()");
    ctx = this;
    pref = Pref.ins(this);

    // Firebase requires this call before any other use of the database instance, so it belongs in
    // application start-up.
    FirebaseDatabase.getInstance().setPersistenceEnabled(true);

    setTheme(Util.getTheme(this));
  }

  /**
   * Returns null until onCreate has run.
   */
  public static Context getContext() {
    return ctx;
  }
  public static Pref getPref() {
    return pref;
  }

  /**
   * True only for a signed-in user whose email matches one of the fixed cases; a missing user or
   * email gives false.
   */
  public static boolean isAdmin() {
    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
    if (user != null && user.getEmail() != null) {
      switch (user.getEmail()) {
        case "admin.one@mail.example":
        case "admin.two@mail.example":
          return true;
      }
    }
    return false;
  }
}

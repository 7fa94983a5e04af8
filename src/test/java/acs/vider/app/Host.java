package acs.vider.app;

import acs.stub.server.LocalServer;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the tests: the local server of stubs/, Picasso's provider, a looper that
 * also waits for the background network calls, and, after each test, the process statics that a
 * real process would lose (Robolectric keeps them across tests).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {
  protected Application app;

  @Before
  public void boot() {
    LocalServer.start();
    Robolectric.setupContentProvider(PicassoProvider.class);
    app = RuntimeEnvironment.getApplication();
  }

  @After
  public void endProcess() throws Exception {
    String[][] statics = {
        {"acs.vider.app.utils.Pref", "instance"}, {"acs.vider.app.controllers.Data", "instance"},
        {"acs.vider.app.controllers.Api", "ins"}, {"acs.vider.app.utils.Timer", "ins"},
        {"acs.vider.app.utils.Ad", "instance"}, {"acs.vider.app.utils.Chat", "instance"},
        {"acs.vider.app.utils.Config", "instance"}, {"acs.vider.app.activities.ASplash", "animLoaded"},
        {"acs.vider.app.activities.AFullScreen", "active"}, {"acs.vider.app.utils.Chat", "badge"},
        {"acs.vider.app.utils.Chat", "focused"},
        {"com.google.firebase.database.FirebaseDatabase", "instance"},
        {"com.google.firebase.auth.FirebaseAuth", "instance"},
        {"com.google.firebase.remoteconfig.FirebaseRemoteConfig", "instance"}};
    for (String[] s : statics) {
      Field f = Class.forName(s[0]).getDeclaredField(s[1]);
      f.setAccessible(true);
      Class<?> t = f.getType();
      f.set(null, t == boolean.class ? false : t == int.class ? (Object) 0 : null);
    }
    acs.vider.app.services.SChat.getMessages().clear();
    acs.vider.app.utils.Player.tmpList = new ArrayList<>();
  }

  /** Runs what the main looper has due now. */
  protected static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Lets the main looper's clock and the background calls run for about ms milliseconds. */
  protected static void run(long ms) {
    for (long t = 0; t < ms; t += 100) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      sleep(10);
    }
  }

  /** Runs the looper (clock included) until cond holds; fails after about 10 s. */
  protected static void await(BooleanSupplier cond) {
    for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      sleep(20);
    }
    if (!cond.getAsBoolean()) throw new AssertionError("condition not met in time");
  }

  /** The visible texts below v, in layout order. */
  protected static List<String> texts(View v) {
    List<String> out = new ArrayList<>();
    collect(v, out);
    return out;
  }

  private static void collect(View v, List<String> out) {
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
      out.add(((TextView) v).getText().toString());
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
  }

  private static void sleep(long ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      throw new RuntimeException(e);
    }
  }
}

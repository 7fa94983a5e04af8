package acs.vider.app;

import acs.stub.server.LocalServer;
import acs.vider.app.activities.AMain;
import acs.vider.app.activities.ASplash;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host: `mvn -B test -Dtest=Start` plays the system's part (the local
 * server of stubs/, Picasso's provider, the launcher intent) and prints what the main screen shows.
 * The normal test run skips it (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

  @Test
  public void start() throws Exception {
    LocalServer.start();
    Robolectric.setupContentProvider(PicassoProvider.class);
    Activity splash = Robolectric.buildActivity(ASplash.class,
        new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    System.out.println("started " + splash.getClass().getSimpleName());
    run(3000);
    Intent next;
    Intent main = null;
    while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
      System.out.println("ASplash started " + next.getComponent().getShortClassName());
      if (next.getComponent().getClassName().equals(AMain.class.getName())) main = next;
    }
    AMain activity = Robolectric.buildActivity(AMain.class, main).setup().get();
    run(6000);
    System.out.println("activity: " + activity.getClass().getSimpleName()
        + ", tab: " + App.getPref().getTAB(Action.NAV_TAB_HOME));
    print(activity.getWindow().getDecorView(), "");
  }

  /** Lets the main looper and the background network calls run for about ms milliseconds. */
  private static void run(long ms) throws InterruptedException {
    for (long t = 0; t < ms; t += 100) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(20);
    }
  }

  private static void print(View v, String indent) {
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
      System.out.println(indent + ((TextView) v).getText());
    }
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + " ");
    }
  }
}

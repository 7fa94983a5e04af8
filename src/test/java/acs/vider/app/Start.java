package acs.vider.app;

import acs.vider.app.activities.AMain;
import acs.vider.app.activities.ASplash;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host: `mvn -B test -Dtest=Start` plays the system's part (the local
 * server of stubs/, Picasso's provider, the launcher intent, the activities that ASplash starts)
 * and prints what the main screen shows. The normal test run skips it (its name matches no test
 * pattern).
 */
public class Start extends Host {

  @Test
  public void start() {
    Robolectric.buildActivity(ASplash.class,
        new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
    System.out.println("started ASplash");
    run(3000);
    Intent next;
    Intent main = null;
    while ((next = shadowOf(app).getNextStartedActivity()) != null) {
      System.out.println("ASplash started " + next.getComponent().getShortClassName());
      if (next.getComponent().getClassName().equals(AMain.class.getName())) main = next;
    }
    AMain activity = Robolectric.buildActivity(AMain.class, main).setup().get();
    run(6000);
    System.out.println("activity: " + activity.getClass().getSimpleName()
        + ", tab: " + App.getPref().getTAB(Action.NAV_TAB_HOME));
    for (String text : texts(activity.getWindow().getDecorView())) System.out.println("  " + text);
  }
}

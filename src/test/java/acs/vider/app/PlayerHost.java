package acs.vider.app;

import acs.vider.app.activities.AMain;
import acs.vider.app.models.yt.video.ChannelBean;
import acs.vider.app.models.yt.video.VideoBean;
import acs.vider.app.services.SPlayer;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSettings;

import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/** The system's part around the floating player: overlay permission, running SPlayer, its intents. */
public abstract class PlayerHost extends Host {
  protected SPlayer s;
  private int startId = 1;

  protected static VideoBean video(int n, String title) {
    return new VideoBean(String.format("vid%08d", n), title, "", new ChannelBean("UC" + n, "", "Channel " + n));
  }

  @org.junit.Before
  public void grantOverlay() {
    ShadowSettings.setCanDrawOverlays(true);
  }

  /** The process ends: a player still running goes with it (and its static views). */
  @org.junit.After
  public void endPlayer() {
    if (s != null && SPlayer.getWrapPlayer() != null) s.onDestroy();
  }

  /** The next intent the app sent to a service (after Player's 50 ms delay). */
  protected Intent sent() {
    run(100);
    return shadowOf(app).getNextStartedService();
  }

  /** Hands an intent to SPlayer as the system would: creates the service first time round. */
  protected void deliver(Intent i) {
    if (s == null) {
      s = Robolectric.buildService(SPlayer.class, i).create().startCommand(0, startId).get();
      ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
      info.service = new ComponentName(app, SPlayer.class);
      shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    } else s.onStartCommand(i, 0, ++startId);
    idle();
  }

  /** AMain's home tab, then its settings icon: the settings screen. */
  protected AMain settings() {
    AMain main = Robolectric.buildActivity(AMain.class).setup().get();
    run(300);
    main.findViewById(R.id.settings).performClick();
    run(300);
    return main;
  }

  /** Taps the view with this id in a dialog's window, then idles. */
  protected static void tap(android.app.Dialog d, int id) {
    d.findViewById(id).performClick();
    idle();
  }

  protected static String lastJs() {
    return shadowOf(SPlayer.getPlayer()).getLastEvaluatedJavascript();
  }

  protected static Object db(String path) {
    final Object[] out = {null};
    FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
      @Override public void onDataChange(DataSnapshot snap) { out[0] = snap.getValue(); }
      @Override public void onCancelled(DatabaseError e) { }
    });
    idle();
    return out[0];
  }
}

/*
 * Feeds push payloads straight into the SFirebase service's onMessageReceived and reads what is
 * posted from Robolectric's shadow notification manager; it then drives SFirebaseID's token
 * refresh against the local stub server. Each payload travels as a JSON string under the message
 * data key. A link message with a data URL gets a view intent and an extra action, while one
 * without a URL opens ASplash instead. Notifications are awaited rather than read at once, and
 * cancelAll between cases lets every check read id 0 afresh.
 */
package acs.vider.app;

import acs.stub.server.LocalServer;
import acs.vider.app.activities.ASplash;
import acs.vider.app.services.SFirebase;
import acs.vider.app.services.SFirebaseID;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Push messages handed to SFirebase, and a refreshed token in SFirebaseID. */
public class PushTest extends Host {

  static RemoteMessage push(String json) {
    Map<String, String> data = new HashMap<>();
    // A null json leaves the data map empty, which covers a message that has no message key at
    // all.
    if (json != null) data.put("message", json);
    return new RemoteMessage.Builder("x").setData(data).build();
  }

  @Test
  public void linkMessageBecomesNotification() {
    SFirebase s = Robolectric.buildService(SFirebase.class).create().get();
    ShadowNotificationManager nm = shadowOf(app.getSystemService(NotificationManager.class));
    s.onMessageReceived(push("{\"type\":\"link\",\"data\":\"https://youtu.be/vid00000014\","
        + "\"title\":\"New hit\",\"content\":\"Rayo MC is back\"}"));
    await(() -> nm.getNotification(0) != null);
    Notification n = nm.getNotification(0);
    assertEquals("New hit", n.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("Rayo MC is back", n.extras.getString(Notification.EXTRA_TEXT));
    Intent tap = shadowOf(n.contentIntent).getSavedIntent();
    assertEquals(Intent.ACTION_VIEW, tap.getAction());
    assertEquals("https://youtu.be/vid00000014", tap.getDataString());
    assertEquals("More info", n.actions[0].title.toString());
    // The notification's channel is registered under the name News.
    assertEquals("News", app.getSystemService(NotificationManager.class).getNotificationChannel(n.getChannelId()).getName().toString());

    app.getSystemService(NotificationManager.class).cancelAll();
    s.onMessageReceived(push("{\"type\":\"link\",\"title\":\"Hello\",\"content\":\"Open the app\"}"));
    await(() -> nm.getNotification(0) != null);
    n = nm.getNotification(0);
    // Without a data URL the tap opens ASplash and no action button is added.
    assertEquals(ASplash.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    assertNull(n.actions);

    app.getSystemService(NotificationManager.class).cancelAll();
    // No payload, an empty one, one without a type and one of another type must each post nothing;
    // 500 ms then pass before the count is checked.
    for (String other : new String[] {null, "", "{\"title\":\"x\"}", "{\"type\":\"event\",\"title\":\"x\"}"}) {
      s.onMessageReceived(push(other));
    }
    run(500);
    assertEquals(0, nm.size());
  }

  @Test
  public void refreshedTokenIsSavedAndSent() {
    // Taking the server's count first makes the check compare against tokens already sent before
    // this test.
    int before = LocalServer.pushTokens();
    Robolectric.buildService(SFirebaseID.class).create().get().onTokenRefresh();
    // The refreshed token is already in preferences here, before the send is awaited.
    assertEquals(FirebaseInstanceId.getInstance().getToken(), App.getPref().getFirebase());
    await(() -> LocalServer.pushTokens() == before + 1);
    run(200);
    // The extra 200 ms let a late error from the send reach the log, where no error entry under
    // that tag may appear.
    assertTrue(ShadowLog.getLogsForTag("ACS.Get").stream().noneMatch(l -> l.type == Log.ERROR));
  }
}

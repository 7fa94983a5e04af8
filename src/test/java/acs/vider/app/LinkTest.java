/*
 * Starts ALink with VIEW and SEND intents. A recognised video link must start the player service
 * with the PLAY action and the fetched video, then finish without opening any activity. Anything
 * else must show the only-YouTube toast and restart the splash in a cleared task. Overlay
 * permission is granted in both tests, so the outcome depends only on the link.
 */
package acs.vider.app;

import acs.vider.app.activities.ALink;
import acs.vider.app.activities.ASplash;
import acs.vider.app.models.yt.video.VideoBean;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A viewed or shared YouTube link plays its video; anything else warns and opens the splash. */
public class LinkTest extends Host {

  private static Intent view(String url) {
    return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
  }

  private static Intent send(String text) {
    Intent i = new Intent(Intent.ACTION_SEND).setType("text/plain");
    // A null text leaves EXTRA_TEXT unset, giving a share with nothing in it.
    return text == null ? i : i.putExtra(Intent.EXTRA_TEXT, text);
  }

  private Activity open(Intent i) {
    // setClass targets ALink whatever the action, so no intent filter is consulted.
    return Robolectric.buildActivity(ALink.class, i.setClass(app, ALink.class)).setup().get();
  }

  @Test
  public void youtubeAndYoutuBeLinksPlayTheirVideo() {
    ShadowSettings.setCanDrawOverlays(true);
    // One watch URL with an extra t parameter, and one short link shared as plain text; titles[k]
    // is the title the stub server has for each id.
    Intent[] links = {view("https://www.youtube.com/watch?v=vid00000014&t=3"), send("https://youtu.be/vid00000001")};
    String[] titles = {"Rayo MC - Dale Fuego", "Luna Verde - Cielo Roto"};
    for (int k = 0; k < links.length; k++) {
      Activity a = open(links[k]);
      // The video's details come from a background call, so the test waits until a service start
      // is queued.
      await(() -> shadowOf(a).peekNextStartedService() != null);
      Intent play = shadowOf(a).getNextStartedService();
      assertEquals("com.wabir.music.action.PLAY", play.getAction());
      assertEquals(titles[k], ((VideoBean) play.getSerializableExtra("VIDEO_DATA")).title);
      assertTrue(a.isFinishing());
      assertNull(shadowOf(app).getNextStartedActivity());
    }
  }

  @Test
  public void otherLinksAndUnknownVideosWarnAndOpenTheSplash() {
    ShadowSettings.setCanDrawOverlays(true);
    Intent[] bad = {view("https://www.youtube.com/watch"), view("https://youtu.be/"), view("https://vimeo.com/123"),
        send(null), send("Look: https://youtu.be/vid00000001"), view("https://youtube.com/watch?v=vid99999999")};
    for (Intent i : bad) {
      // Resets the toast record so each case is checked against its own toast.
      ShadowToast.reset();
      Activity a = open(i);
      await(() -> a.isFinishing());
      run(200);
      // The intent's text is the assertion message, naming the failing case.
      String msg = i.toString();
      assertTrue(msg, ShadowToast.getTextOfLatestToast().endsWith(app.getString(R.string.only_youtube_link)));
      Intent splash = shadowOf(app).getNextStartedActivity();
      assertEquals(msg, ASplash.class.getName(), splash.getComponent().getClassName());
      assertTrue(msg, (splash.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
      assertNull(msg, shadowOf(a).getNextStartedService());
    }
  }
}

/*
 * Plays as the system around the floating player. utils.Player queues an intent, sent() collects
 * it and deliver() hands it to SPlayer, and the test calls the player view's Js callbacks itself.
 * It checks the JavaScript evaluated in the player view, the window's views and focus flag, and
 * how the queue advances on end and on error. It also covers the hits counter in the guest history
 * and the recents list, the popup sizes, the add-to-playlist overlay dialog, closing, and what
 * happens without overlay permission.
 */
package acs.vider.app;

import acs.vider.app.controllers.Data;
import acs.vider.app.models.yt.video.VideoBean;
import acs.vider.app.services.SPlayer;
import acs.vider.app.utils.Player;
import acs.vider.app.utils.Pref;
import acs.vider.app.widgets.PlayerView;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The floating player driven from utils.Player, and the rules of its queue and its play records. */
public class PlayerTest extends PlayerHost {

  /**
   * Finds a view inside the window wrapper that SPlayer holds statically.
   */
  private View v(int id) {
    return SPlayer.getWrapWindowPlayer().findViewById(id);
  }

  /**
   * True when FLAG_NOT_FOCUSABLE is set, leaving key events to whatever is below the window.
   */
  private static boolean notFocusable() {
    return (((WindowManager.LayoutParams) SPlayer.getWrapWindowPlayer().getLayoutParams()).flags
        & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0;
  }

  @Test
  public void playOneAndItIsRecorded() {
    VideoBean a = video(14, "Rayo MC - Dale Fuego");
    Player.playAt(app, a);
    deliver(sent());
    PlayerView.Js js = SPlayer.getPlayer().js;
    // Acts as the page reporting ready; the load call for the queued id is expected after it.
    js.onReady();
    idle();
    assertEquals("load('vid00000014')", lastJs());
    assertNotNull("window shown", SPlayer.getWrapWindowPlayer().getParent());
    assertEquals("Rayo MC - Dale Fuego", ((TextView) v(R.id.player_title)).getText().toString());
    js.onState(PlayerView.PLAYING);
    idle();
    assertEquals(app.getString(R.string.player_pause), ((TextView) v(R.id.player_play)).getText().toString());
    // One PLAYING state records one play: hits is 1 under the guest's history.
    assertEquals(1L, ((Map) db("library/guest/history/vid00000014")).get("hits"));
    assertEquals("vid00000014", Data.getInstance(app).getVideoRecents().get(0).id);
    assertNotNull(shadowOf(s).getLastForegroundNotification());
  }

  @Test
  public void playAllQueuePauseCollapseClose() {
    List<VideoBean> list = Arrays.asList(video(1, "One"), video(2, "Two"), video(3, "Three"));
    // Starts the queue of three at its second item, Two.
    Player.playAll(app, list, list.get(1));
    deliver(sent());
    PlayerView.Js js = SPlayer.getPlayer().js;
    js.onReady();
    idle();
    assertEquals("load('vid00000002')", lastJs());
    Player.addQueue(video(4, "Four"));
    // addQueue's service intent is read at once, without sent()'s 100 ms wait.
    deliver(shadowOf(app).getNextStartedService());
    js.onState(PlayerView.ENDED);
    idle();
    assertEquals("load('vid00000003')", lastJs());
    assertEquals("Three", ((TextView) v(R.id.player_title)).getText().toString());
    // An error skips to the next video, Four, and shows the error toast.
    js.onError(150);
    idle();
    assertEquals("load('vid00000004')", lastJs());
    assertTrue(ShadowToast.getTextOfLatestToast().endsWith(app.getString(R.string.was_error)));

    Player.pause();
    deliver(sent());
    assertEquals("pause()", lastJs());
    assertEquals(app.getString(R.string.player_play), ((TextView) v(R.id.player_play)).getText().toString());
    // Play from the bar evaluates play() at once, with no service intent.
    v(R.id.player_play).performClick();
    assertEquals("play()", lastJs());

    // Expanded, the window takes keys (BACK collapses it); collapsed, it leaves them to the phone.
    assertFalse(notFocusable());
    Player.minimize();
    deliver(sent());
    assertTrue(notFocusable());
    assertEquals(View.GONE, v(R.id.player_bar).getVisibility());
    assertEquals(View.VISIBLE, v(R.id.player_cover).getVisibility());
    // The collapsed bubble's width, compared after the cover tap expands the window again.
    int bubble = SPlayer.getWrapPlayer().getLayoutParams().width;
    v(R.id.player_cover).performClick();
    assertEquals(View.VISIBLE, v(R.id.player_bar).getVisibility());
    assertTrue(SPlayer.getWrapPlayer().getLayoutParams().width > bubble);
    assertFalse(notFocusable());

    js.onState(PlayerView.ENDED);
    idle();
    // Four is the last of the queue, so its end stops the service.
    assertTrue("stops after the last video", shadowOf(s).isStoppedBySelf());
  }

  /** The bar's add button offers the playing video to a playlist over other apps; close stops the player. */
  @Test
  public void addToPlaylistAndClose() {
    Player.playAt(app, video(5, "Five"));
    deliver(sent());
    // At the Large, default and Small popup sizes (320 px wide screen) every button of the bar is on it.
    for (int w : new int[]{240, 0, 100}) {
      // Height is 16:9 of the width, e.g. 240 gives 135; width 0 means the default size, expected
      // as 160 px.
      Pref.ins(app).setInt(Pref.POPUP_WIDTH, w);
      Pref.ins(app).setInt(Pref.POPUP_HEIGHT, w * 9 / 16);
      // CHANGE makes the running player apply the new size.
      deliver(new Intent(app, SPlayer.class).setAction("com.wabir.music.action.CHANGE"));
      View bar = v(R.id.player_bar);
      assertTrue(v(R.id.player_close).getRight() <= bar.getWidth());
      assertTrue(bar.getWidth() <= 320);
      assertEquals(w == 0 ? 160 : w, SPlayer.getWrapPlayer().getWidth());
    }
    v(R.id.player_add).performClick();
    idle();
    Dialog d = ShadowDialog.getLatestDialog();
    assertTrue(d.isShowing());
    // The dialog must be an application overlay window to show above other apps.
    assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, d.getWindow().getAttributes().type);
    v(R.id.player_close).performClick();
    assertTrue(shadowOf(s).isStoppedBySelf());
  }

  /** A play counts once however often it pauses and resumes; the same video played again counts twice. */
  @Test
  public void playsAreCountedOncePerStart() {
    VideoBean a = video(14, "Rayo MC - Dale Fuego");
    Player.playAt(app, a);
    deliver(sent());
    PlayerView.Js js = SPlayer.getPlayer().js;
    js.onReady();
    // Pausing and resuming within one start must not add a hit.
    for (int st : new int[]{PlayerView.PLAYING, PlayerView.PAUSED, PlayerView.PLAYING}) {
      js.onState(st);
      idle();
    }
    assertEquals(1L, ((Map) db("library/guest/history/vid00000014")).get("hits"));
    // Playing the same video again is a new start and counts again, while recents keep one entry
    // for it.
    Player.playAt(app, a);
    deliver(sent());
    js.onState(PlayerView.PLAYING);
    idle();
    assertEquals(2L, ((Map) db("library/guest/history/vid00000014")).get("hits"));
    assertEquals(1, Data.getInstance(app).getVideoRecents().size());
  }

  /** Without the overlay permission the user is sent to grant it and nothing plays; addQueue needs a running player. */
  @Test
  public void noPermissionOrNoPlayerPlaysNothing() {
    ShadowSettings.setCanDrawOverlays(false);
    Player.playAt(app, video(1, "One"));
    // Without overlay permission no service intent is sent; the permission screen opens instead.
    assertNull(sent());
    assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
    // With no player running, addQueue sends nothing either.
    Player.addQueue(video(2, "Two"));
    assertNull(sent());
  }
}

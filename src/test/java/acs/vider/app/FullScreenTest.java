/*
 * Moves the player between its floating window and AFullScreen, and checks what the player service
 * does on each way back and on screen events. full taps the window's full-screen button, builds
 * the started AFullScreen, and checks that the player view moved into it and was told to play.
 * back takes the next service intent, delivers it, and checks that the window again holds the
 * player followed by the bar. broadcast sends screen off, screen on, unlock, and closing of system
 * dialogs with a reason extra.
 */
package acs.vider.app;

import acs.vider.app.activities.AFullScreen;
import acs.vider.app.services.SPlayer;
import acs.vider.app.utils.Player;
import acs.vider.app.widgets.PlayerView;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The player into AFullScreen and back (back, home, long home), screen events, BackGroundView's collapse. */
public class FullScreenTest extends PlayerHost {

  private AFullScreen full() {
    SPlayer.getWrapWindowPlayer().findViewById(R.id.player_full).performClick();
    Intent i = shadowOf(app).getNextStartedActivity();
    assertEquals(AFullScreen.class.getName(), i.getComponent().getClassName());
    // While full screen is shown, the window leaves the screen and the same player view is
    // reparented into the activity's layout.
    assertNull("window hidden", SPlayer.getWrapWindowPlayer().getParent());
    AFullScreen a = Robolectric.buildActivity(AFullScreen.class, i).setup().get();
    assertSame(a.findViewById(R.id.layout_fullscreen), SPlayer.getWrapPlayer().getParent());
    // The last script run on the player is play().
    assertEquals("play()", lastJs());
    return a;
  }

  /** Back in the window as [wrapper, bar] after the service got the action. */
  private void back(String action) {
    Intent i = shadowOf(app).getNextStartedService();
    assertEquals("com.wabir.music.action." + action, i.getAction());
    deliver(i);
    ViewGroup root = SPlayer.getWrapWindowPlayer();
    assertNotNull("window shown", root.getParent());
    assertSame(SPlayer.getWrapPlayer(), root.getChildAt(0));
    assertEquals(R.id.player_bar, root.getChildAt(1).getId());
  }

  private void broadcast(String action, String reason) {
    // On ACTION_CLOSE_SYSTEM_DIALOGS, the reason extra tells homekey and recentapps apart from
    // other reasons.
    app.sendBroadcast(new Intent(action).putExtra("reason", reason));
    idle();
  }

  @Test
  public void fullScreenAndBack() {
    Player.playAt(app, video(14, "Rayo MC - Dale Fuego"));
    deliver(sent());
    // The page's ready and playing callbacks are fired by hand, putting the player in the playing
    // state.
    SPlayer.getPlayer().js.onReady();
    SPlayer.getPlayer().js.onState(PlayerView.PLAYING);
    idle();

    full().onBackPressed();
    back("FULL_BACKPRESS");

    AFullScreen a = full();
    // Screen off pauses the video, and the window's button shows the play label. Screen on only
    // reports FULL_SCREENON; unlock then resumes with play().
    broadcast(Intent.ACTION_SCREEN_OFF, null);
    deliver(shadowOf(app).getNextStartedService());
    assertEquals("pause()", lastJs());
    assertEquals(app.getString(R.string.player_play),
        ((TextView) SPlayer.getWrapWindowPlayer().findViewById(R.id.player_play)).getText().toString());
    broadcast(Intent.ACTION_SCREEN_ON, null);
    assertEquals("com.wabir.music.action.FULL_SCREENON", shadowOf(app).getNextStartedService().getAction());
    broadcast(Intent.ACTION_USER_PRESENT, null);
    deliver(shadowOf(app).getNextStartedService());
    assertEquals("play()", lastJs());
    // A video the user paused before the screen went off stays paused after unlock.
    SPlayer.getPlayer().js.onState(PlayerView.PAUSED);
    broadcast(Intent.ACTION_SCREEN_OFF, null);
    deliver(shadowOf(app).getNextStartedService());
    broadcast(Intent.ACTION_USER_PRESENT, null);
    deliver(shadowOf(app).getNextStartedService());
    assertEquals("pause()", lastJs());
    // Home while in full screen finishes the activity and returns the player to the window through
    // FULL_SCREENHOMEPRESS; recent apps below does the same.
    broadcast(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, "homekey");
    assertTrue(a.isFinishing());
    back("FULL_SCREENHOMEPRESS");

    a = full();
    broadcast(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, "recentapps");
    assertTrue(a.isFinishing());
    back("FULL_SCREENHOMEPRESS");

    ViewGroup root = SPlayer.getWrapWindowPlayer();
    // A full back key press on the window collapses the player: the wrapper becomes square and the
    // cover shows.
    root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    deliver(shadowOf(app).getNextStartedService());
    assertEquals(SPlayer.getWrapPlayer().getLayoutParams().width, SPlayer.getWrapPlayer().getLayoutParams().height);
    assertEquals(android.view.View.VISIBLE, root.findViewById(R.id.player_cover).getVisibility());
  }

  /** Closing the dialogs for another reason, or after leaving full screen, does nothing; the player closing ends full screen. */
  @Test
  public void otherReasonsAndClosingThePlayer() {
    Player.playAt(app, video(14, "Rayo MC - Dale Fuego"));
    deliver(sent());
    AFullScreen a = full();
    // Another reason, or no reason at all, leaves the activity open and starts no service.
    broadcast(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, "assist");
    broadcast(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, null);
    assertFalse(a.isFinishing());
    assertNull(shadowOf(app).getNextStartedService());
    SPlayer.getPlayer().js.onState(PlayerView.PLAYING);
    // After playing and then ending, the service is expected to stop itself; destroying it then
    // finishes the full-screen activity.
    SPlayer.getPlayer().js.onState(PlayerView.ENDED);
    idle();
    assertTrue(shadowOf(s).isStoppedBySelf());
    s.onDestroy();
    assertTrue(a.isFinishing());
  }
}

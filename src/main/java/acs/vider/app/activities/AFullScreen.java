/*
 * Full-screen host for the player view that SPlayer owns. onCreate pulls the shared wrapper view
 * out of SPlayer's window container, places it in this activity's layout, then starts playback and
 * hardware listening. Each exit path (back, home, long home, backApp) moves the wrapper back into
 * that container, stops listening and tells SPlayer through a service intent which exit happened.
 * Screen off, on and unlock events are only forwarded to SPlayer. The static active flag and
 * fullScreenAct reference let other code see whether this screen is showing.
 */
package acs.vider.app.activities;

import acs.vider.app.R;
import acs.vider.app.receivers.RHardware;
import acs.vider.app.services.SPlayer;
import acs.vider.app.utils.Util;
import acs.vider.app.widgets.PlayerView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class AFullScreen extends Activity implements RHardware.HardwareActionListener {

  /**
   * Set true in onCreate and cleared only in onBackPressed; the home and backApp paths finish
   * without resetting it.
   */
  public static boolean active = false;
  private PlayerView player;
  private View playerWrapper;
  private RHardware mHardwareReceiver;
  public static Activity fullScreenAct;
  private ViewGroup playerWindow;

  @Override
  protected void onCreate(Bundle b) {
    active = true;
    fullScreenAct = this;
    super.onCreate(b);
    setContentView(R.layout.a_fullscreen);
    mHardwareReceiver = new RHardware(this);
    LinearLayout fullscreenLayout = findViewById(R.id.layout_fullscreen);
    player = SPlayer.getPlayer();
    WindowManager.LayoutParams wp = new WindowManager.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.MATCH_PARENT
    );
    playerWindow = SPlayer.getWrapWindowPlayer();
    playerWrapper = SPlayer.getWrapPlayer();
    // A view can have only one parent, so the wrapper must leave the window container before
    // addView below, or Android throws IllegalStateException.
    playerWindow.removeView(playerWrapper);
    fullscreenLayout.addView(
        playerWrapper,
        wp
    );
    player.play();
    // The listener is attached before startListen, so every hardware event that arrives already
    // has a handler.
    mHardwareReceiver.setHomeActionListener(this);
    mHardwareReceiver.startListen();
    Util.loadAmung();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The static reference is dropped with the activity, so it doesn't keep the view tree alive.
    if (fullScreenAct == this) fullScreenAct = null;
    if (mHardwareReceiver != null) {
      try {
        // Each exit path has already called stopListen, so a repeat call here may throw, and that
        // exception is swallowed.
        mHardwareReceiver.stopListen();
      } catch (Exception e) {}
    }
  }

  @Override
  public void onBackPressed() {
    if (active) {
      // Rebuilds the window as [wrapper, former child 0]; children from index 1 on are not re-added.
      ViewGroup wrapperParent = (ViewGroup) playerWrapper.getParent();
      wrapperParent.removeView(playerWrapper);
      // Read before removeAllViews, because the container is empty afterwards.
      View playerBar = playerWindow.getChildAt(0);
      playerWindow.removeAllViews();
      playerWindow.addView(playerWrapper);
      playerWindow.addView(playerBar);
      mHardwareReceiver.stopListen();
      Intent i = new Intent(this, SPlayer.class);
      i.setAction("com.wabir.music.action.FULL_BACKPRESS");
      startService(i);
    }
    active = false;
    super.onBackPressed();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  /**
   * Does the same reattachment as a back press, but finishes directly and reports a home press
   * instead of a back press.
   */
  @Override
  public void onHomePressed() {
    ViewGroup wrapperParent = (ViewGroup) playerWrapper.getParent();
    wrapperParent.removeView(playerWrapper);
    View playerBar = playerWindow.getChildAt(0);
    playerWindow.removeAllViews();
    playerWindow.addView(playerWrapper);
    playerWindow.addView(playerBar);
    mHardwareReceiver.stopListen();
    Intent i = new Intent(this, SPlayer.class);
    i.setAction("com.wabir.music.action.FULL_SCREENHOMEPRESS");
    startService(i);
    finish();
  }

  public void backApp() {
    ViewGroup wrapperParent = (ViewGroup) playerWrapper.getParent();
    wrapperParent.removeView(playerWrapper);
    View playerBar = playerWindow.getChildAt(0);
    // Rebuilds the window as [former child 0, wrapper, former child 1], unlike the other exits; it
    // needs at least two children, since getChildAt(1) returns null otherwise.
    View secondChild = playerWindow.getChildAt(1);
    playerWindow.removeAllViews();
    playerWindow.addView(playerBar);
    playerWindow.addView(playerWrapper);
    playerWindow.addView(secondChild);
    mHardwareReceiver.stopListen();
    Intent i = new Intent(this, SPlayer.class);
    i.setAction("com.wabir.music.action.FULL_SCREENHOMEPRESS");
    startService(i);
    finish();
  }

  @Override
  public void onHomeLongPressed() {
    ViewGroup wrapperParent = (ViewGroup) playerWrapper.getParent();
    wrapperParent.removeView(playerWrapper);
    View playerBar = playerWindow.getChildAt(0);
    playerWindow.removeAllViews();
    playerWindow.addView(playerWrapper);
    playerWindow.addView(playerBar);
    mHardwareReceiver.stopListen();
    Intent i = new Intent(this, SPlayer.class);
    i.setAction("com.wabir.music.action.FULL_SCREENHOMEPRESS");
    startService(i);
    finish();
  }

  @Override
  public void onScreenOff() {
    Intent i = new Intent(AFullScreen.this, SPlayer.class);
    i.setAction("com.wabir.music.action.FULL_SCREENOFF");
    startService(i);
  }

  @Override
  public void onScreenOn() {
    Intent i = new Intent(AFullScreen.this, SPlayer.class);
    i.setAction("com.wabir.music.action.FULL_SCREENON");
    startService(i);
  }

  @Override
  public void onUnlockScreen() {
    Intent i = new Intent(AFullScreen.this, SPlayer.class);
    i.setAction("com.wabir.music.action.FULL_SCREENUNLOCK");
    startService(i);
  }
}

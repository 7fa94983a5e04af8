/*
 * Drives the settings screen's sleep-timer dialog and the Timer singleton under Robolectric,
 * moving the main looper on by whole seconds so the countdown runs without real waiting. Each test
 * checks the dialog's time text, the slider's maximum and which of the activate and deactivate
 * buttons shows. Where a countdown ends, it also checks whether a pause intent was sent.
 */
package acs.vider.app;

import acs.vider.app.activities.AMain;
import acs.vider.app.utils.Player;
import acs.vider.app.utils.Timer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import io.feeeei.circleseekbar.CircleSeekBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The sleep timer from the settings screen, DTimer's added time and limits, Timer's countdown. */
public class TimerTest extends PlayerHost {

  /**
   * Runs every main-looper task that falls due within the given seconds, which is how the
   * countdown's ticks happen in these tests.
   */
  private static void clock(int seconds) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
  }

  private static Dialog open(AMain main) {
    main.findViewById(R.id.auto_power_off).performClick();
    idle();
    return ShadowDialog.getLatestDialog();
  }

  private static String time(Dialog d) {
    return ((TextView) d.findViewById(R.id.time)).getText().toString();
  }

  private static boolean activeShown(Dialog d) {
    // The activate and deactivate buttons must never share a visibility. The result is true while
    // the dialog shows the timer as running.
    assertNotEquals(d.findViewById(R.id.activate).getVisibility(), d.findViewById(R.id.deactivate).getVisibility());
    return d.findViewById(R.id.deactivate).getVisibility() == View.VISIBLE;
  }

  @Test
  public void sleepTimerPausesThePlayer() {
    Player.playAt(app, video(14, "Rayo MC - Dale Fuego"));
    deliver(sent());
    AMain main = settings();
    Dialog d = open(main);
    // One tap of more_5 adds five minutes, 300 seconds, shown as 00:05:00.
    tap(d, R.id.more_5);
    assertEquals("00:05:00", time(d));
    tap(d, R.id.activate);
    assertFalse(d.isShowing());
    assertEquals("✓ " + app.getString(R.string.timer_stop_x_min, 5), ShadowToast.getTextOfLatestToast());
    d = open(main);
    assertTrue(activeShown(d));
    // Half of the 300 seconds has passed, leaving 150, shown as 00:02:30.
    clock(150);
    assertEquals("00:02:30", time(d));
    clock(150);
    assertFalse(activeShown(d));
    Intent pause = sent();
    assertEquals("com.wabir.music.action.PAUSE", pause.getAction());
    deliver(pause);
    assertEquals("pause()", lastJs());
  }

  /** Zero is refused; added time raises the maximum; reset restores it; adding to a running timer restarts it; deactivate stops it. */
  @Test
  public void addedTimeAndLimits() {
    Player.playAt(app, video(14, "Rayo MC - Dale Fuego"));
    deliver(sent());
    AMain main = settings();
    Dialog d = open(main);
    CircleSeekBar slider = (CircleSeekBar) d.findViewById(R.id.slider);
    tap(d, R.id.activate);
    assertTrue(d.isShowing());
    assertEquals("✗ " + app.getString(R.string.choose_valid_time), ShadowToast.getTextOfLatestToast());
    tap(d, R.id.more_60);
    tap(d, R.id.more_60);
    tap(d, R.id.more_5);
    // 60 + 60 + 5 minutes is 125 minutes, or 7500 seconds. That is above the slider's 3600 and so
    // becomes its new maximum.
    assertEquals("02:05:00", time(d));
    assertEquals(7500, slider.getMaxProcess());
    tap(d, R.id.reset);
    assertEquals("00:00:00", time(d));
    assertEquals(3600, slider.getMaxProcess());
    assertFalse(Timer.ins().isActive());

    tap(d, R.id.more_15);
    tap(d, R.id.activate);
    d = open(main);
    clock(100);
    tap(d, R.id.more_30);
    // 15 minutes is 900 seconds. After 100 seconds 800 remain, and 30 more minutes add 1800,
    // giving 2600, shown as 00:43:20.
    assertEquals(2600, Timer.ins().getTime());
    assertEquals("00:43:20", time(d));
    tap(d, R.id.deactivate);
    assertFalse(activeShown(d));
    clock(3000);
    assertNull(sent());
  }

  /** Starting again replaces the countdown; stop cancels it; at zero with no player running nothing is sent. */
  @Test
  public void countdownRules() {
    Timer.ins().start(3);
    Timer.ins().start(3);
    clock(1);
    // After one second, 2 of the 3 seconds remain, so only one countdown is ticking after the
    // repeated start.
    assertEquals(2, Timer.ins().getTime());
    Timer.ins().stop();
    clock(5);
    assertFalse(Timer.ins().isActive());
    Timer.ins().start(2);
    clock(2);
    assertEquals(0, Timer.ins().getTime());
    // No player was started in this test, so reaching zero leaves no intent to deliver.
    assertNull(sent());
  }
}

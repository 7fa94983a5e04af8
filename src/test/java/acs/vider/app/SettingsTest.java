/*
 * Drives the settings fragment inside AMain through PlayerHost. Single-choice dialogs are answered
 * by clicking a row of the latest AlertDialog's list, and the effects are read back from Pref, the
 * started activities and services, Data and the database. A size choice is stored in Pref and,
 * while a player is running, is also sent to SPlayer, whose wrapper view takes the new size.
 * Clearing the history after confirmation empties recents, searches and the database history and
 * leaves settings; changing the theme restarts at ASplash and stops the player service.
 */
package acs.vider.app;

import acs.vider.app.activities.AMain;
import acs.vider.app.activities.ASplash;
import acs.vider.app.controllers.Bridge;
import acs.vider.app.controllers.Data;
import acs.vider.app.fragments.FSettings;
import acs.vider.app.services.SPlayer;
import acs.vider.app.utils.Player;
import acs.vider.app.utils.Pref;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen, and FSettings' popup sizes. */
public class SettingsTest extends PlayerHost {

  private static void choose(int item) {
    ListView lv = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    // performItemClick fires the list's item listener as a tap would, and idle lets the chosen
    // action run.
    lv.performItemClick(lv.getAdapter().getView(item, null, lv), item, item);
    idle();
  }

  private static boolean shown(AMain main, Class<?> c) {
    // The fragment in the container shows which screen is open.
    return c.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.container));
  }

  @Test
  public void settingsScreen() {
    AMain main = settings();
    assertTrue(shown(main, FSettings.class));
    assertEquals("v1.0.6 (7)", ((TextView) main.findViewById(R.id.version)).getText().toString());

    main.findViewById(R.id.stg_search_only_music).performClick();
    assertTrue(Pref.ins(app).isSearchOnlyMusic());

    Player.playAt(app, video(14, "Rayo MC - Dale Fuego"));
    // The play intent is delivered first so a player is running, and the size choice then reaches
    // it as a second delivered intent.
    deliver(sent());
    main.findViewById(R.id.stg_plugin_size).performClick();
    idle();
    choose(2);
    deliver(shadowOf(app).getNextStartedService());
    ViewGroup.LayoutParams lp = SPlayer.getWrapPlayer().getLayoutParams();
    assertEquals(240, lp.width);
    // Choice 2 resizes the popup wrapper to 240 by 135.
    assertEquals(135, lp.height);

    main.findViewById(R.id.support).performClick();
    Intent chooser = shadowOf(app).getNextStartedActivity();
    Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    // The support button opens a chooser that wraps a SENDTO mail intent.
    assertEquals("support@app-mail.example", mail.getData().getSchemeSpecificPart());

    Data.getInstance(app).addVideoRecent(video(14, "Rayo MC - Dale Fuego"));
    Data.getInstance(app).addSearch("luna");
    Bridge.addVideoHistory(video(14, "Rayo MC - Dale Fuego"));
    idle();
    // Recents, a search and the database history are all seeded before clearing.
    assertNotNull(db("library/guest/history"));
    main.findViewById(R.id.stg_clear_history).performClick();
    idle();
    Dialog d = ShadowDialog.getLatestDialog();
    assertEquals(app.getString(R.string.clear_recents_question), ((TextView) d.findViewById(R.id.subtitle)).getText());
    tap(d, R.id.confirm);
    assertFalse(d.isShowing());
    assertTrue(Data.getInstance(app).getVideoRecents().isEmpty());
    assertTrue(Data.getInstance(app).getSearches("").isEmpty());
    assertNull(db("library/guest/history"));
    // Confirming empties all three and leaves the settings screen.
    assertFalse(shown(main, FSettings.class));

    main = settings();
    main.findViewById(R.id.stg_theme).performClick();
    idle();
    choose(0);
    assertEquals(0, Pref.ins(app).getTheme());
    assertEquals(ASplash.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    run(100);
    // After 100 ms the player service has been stopped too.
    assertEquals(SPlayer.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
  }

  /** Each popup size the dialog offers, as width x height on the 320 px wide screen; cancel keeps the history. */
  @Test
  public void popupSizes() {
    AMain main = settings();
    // Each pair is the stored width and height for the matching choice; 320 spans the screen
    // width, and every pair keeps roughly a 16:9 shape.
    int[][] sizes = {{160, 90}, {100, 56}, {240, 135}, {288, 162}, {320, 180}};
    for (int i = 0; i < sizes.length; i++) {
      main.findViewById(R.id.stg_plugin_size).performClick();
      idle();
      choose(i);
      Pref p = Pref.ins(app);
      assertEquals(i, p.getInt(Pref.POPUP_TYPE));
      assertArrayEquals(sizes[i], new int[]{p.getInt(Pref.POPUP_WIDTH), p.getInt(Pref.POPUP_HEIGHT)});
      // With no player running, a choice only updates Pref.
      assertNull("no player running, none started", shadowOf(app).getNextStartedService());
    }
    Bridge.addVideoHistory(video(14, "Rayo MC - Dale Fuego"));
    idle();
    main.findViewById(R.id.stg_clear_history).performClick();
    idle();
    // Cancel keeps the database history and the settings screen.
    tap(ShadowDialog.getLatestDialog(), R.id.cancel);
    assertNotNull(db("library/guest/history"));
    assertTrue(shown(main, FSettings.class));
  }
}

/*
 * Builds AMain from intents and checks, through shown(), which screen fills the container and
 * which tab is selected. It covers tab taps and the tab a later launch restores, and the
 * navigation actions, both when AMain is created and when newIntent arrives. It also covers the
 * back order: first a screen is popped, then the rate dialog appears, and its later, cancel and
 * never choices decide whether it shows again. Each test starts signed in anonymously.
 */
package acs.vider.app;

import acs.vider.app.activities.AMain;
import acs.vider.app.dialogs.DRate;
import acs.vider.app.models.yt.video.ChannelBean;
import acs.vider.app.models.yt.video.PlaylistBean;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;

/** AMain's five tabs, the saved tab, the Action intents and the back order with DRate. */
public class MainTest extends Host {

  /**
   * Runs before every test, so each AMain here starts with an anonymous user.
   */
  @Before
  public void signIn() {
    FirebaseAuth.getInstance().signInAnonymously();
    idle();
  }

  /**
   * A null action leaves the intent without one, and item rides under Key.ITEM when given. The
   * controller is returned so a test can send new intents later.
   */
  private ActivityController<AMain> main(String action, java.io.Serializable item) {
    Intent i = new Intent(app, AMain.class).setAction(action);
    if (item != null) i.putExtra(Key.ITEM, item);
    ActivityController<AMain> c = Robolectric.buildActivity(AMain.class, i).setup();
    run(300);
    return c;
  }

  /** The screen in the container and the selected tab's id name. */
  private static String shown(AMain a) {
    Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.container);
    // Appends every selected tab's entry name, so a second selected tab would make the text longer
    // and fail the equality checks.
    String tab = "";
    for (int id : new int[] {R.id.tab_home, R.id.tab_explore, R.id.tab_chat, R.id.tab_search, R.id.tab_library}) {
      if (a.findViewById(id).isSelected()) tab += a.getResources().getResourceEntryName(id);
    }
    return f.getClass().getSimpleName() + " " + tab;
  }

  @Test
  public void tabsShowTheirScreensAndTheLastTabComesBack() {
    AMain a = main(null, null).get();
    assertEquals("FHome tab_home", shown(a));
    // Parallel arrays: the expected text is the screen's class name plus the tapped tab's entry
    // name, e.g. FExplore tab_explore.
    int[] tabs = {R.id.tab_explore, R.id.tab_chat, R.id.tab_search, R.id.tab_library, R.id.tab_home, R.id.tab_library};
    String[] screens = {"FExplore", "FChatStart", "FSearch", "FLibrary", "FHome", "FLibrary"};
    for (int i = 0; i < tabs.length; i++) {
      a.findViewById(tabs[i]).performClick();
      idle();
      run(300);
      assertEquals(screens[i] + " " + a.getResources().getResourceEntryName(tabs[i]), shown(a));
    }
    // A new launch with no action or an empty one comes back on the last tab chosen, library.
    assertEquals("FLibrary tab_library", shown(main(null, null).get()));
    assertEquals("FLibrary tab_library", shown(main("", null).get()));
  }

  @Test
  public void actionsOpenTheirTabOrScreenOnCreateAndOnNewIntent() {
    assertEquals("FSearch tab_search", shown(main(Action.NAV_TAB_SEARCH, null).get()));
    // An unknown action falls back to home.
    assertEquals("FHome tab_home", shown(main("action.UNKNOWN", null).get()));

    ActivityController<AMain> c = main(Action.NAV_CHANNEL, new ChannelBean("UClunaverde", null, "Luna Verde"));
    AMain a = c.get();
    // A channel opens over the home tab, which stays selected.
    assertEquals("FChannel tab_home", shown(a));
    assertTrue(texts(a.getWindow().getDecorView()).contains("Luna Verde"));

    c.newIntent(new Intent(app, AMain.class).setAction(Action.NAV_PLAYLIST)
        .putExtra(Key.ITEM, new PlaylistBean("PLlunaverde", null, "Luna Verde Hits")));
    run(300);
    assertEquals("FPlaylistBean tab_home", shown(a));
    assertTrue(texts(a.getWindow().getDecorView()).contains("Luna Verde Hits"));

    c.newIntent(new Intent(app, AMain.class).setAction(Action.NAV_TAB_EXPLORE));
    run(300);
    assertEquals("FExplore tab_explore", shown(a));
    // Moving to a tab by intent leaves none of the channel or playlist screens on the back stack.
    assertEquals(0, a.getSupportFragmentManager().getBackStackEntryCount());

    // An intent without an action keeps the current screen.
    c.newIntent(new Intent(app, AMain.class));
    run(300);
    assertEquals("FExplore tab_explore", shown(a));
  }

  @Test
  public void backPopsThenAsksToRateOnceThenLeaves() {
    AMain a = main(Action.NAV_CHANNEL, new ChannelBean("UClunaverde", null, "Luna Verde")).get();
    a.onBackPressed();
    run(300);
    // The first back pops the channel to home, with no dialog yet.
    assertEquals("FHome tab_home", shown(a));
    assertNull(ShadowDialog.getLatestDialog());

    a.onBackPressed();
    Dialog rate = ShadowDialog.getLatestDialog();
    assertTrue(rate instanceof DRate && rate.isShowing() && !a.isFinishing());
    rate.findViewById(R.id.later).performClick();
    idle();
    assertTrue(a.isFinishing());
    // Choosing later finishes the activity and leaves the rate preference true (true is also the
    // read default), so the dialog can return next time.
    assertTrue(App.getPref().getBoolean("rate", true));

    AMain b = main(null, null).get();
    b.onBackPressed();
    rate = ShadowDialog.getLatestDialog();
    // After a cancel, the next back finishes without a new dialog.
    rate.cancel();
    b.onBackPressed();
    assertSame(rate, ShadowDialog.getLatestDialog());
    assertTrue(b.isFinishing());

    AMain c = main(null, null).get();
    c.onBackPressed();
    rate = ShadowDialog.getLatestDialog();
    // After never, a later launch's back finishes straight away with no new dialog.
    rate.findViewById(R.id.never).performClick();
    idle();
    assertTrue(c.isFinishing());
    AMain d = main(null, null).get();
    d.onBackPressed();
    assertSame(rate, ShadowDialog.getLatestDialog());
    assertTrue(d.isFinishing());
  }
}

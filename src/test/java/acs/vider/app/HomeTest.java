/*
 * Drives the home tab through a first load and a restart: the genre row, the headings, the recents
 * row after one recorded play, recommendations replacing new releases, and the screens opened by
 * the settings, more-genres and chat shortcuts.
 */
package acs.vider.app;

import acs.vider.app.controllers.Bridge;
import acs.vider.app.fragments.FExplore;
import acs.vider.app.fragments.FSettings;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home tab's rows and shortcuts. */
public class HomeTest extends TbHost {
  @Test
  public void home() {
    open(Action.NAV_TAB_HOME);
    // Both lists fill from background network calls, so the test polls until both adapters hold
    // rows.
    await(() -> list(R.id.list).getAdapter().getItemCount() > 0 && list(R.id.list_news).getAdapter().getItemCount() > 0);
    assertEquals(Arrays.asList("Alternativo", "Anime", "Baladas", "Reggaeton", "Dance", "R&B"), rows(list(R.id.list_genders)));
    assertEquals("Rayo MC - Dale Fuego|Rayo MC", rows(list(R.id.list)).get(0));
    // With no play history yet, the recents heading stays gone.
    assertEquals(View.GONE, top().getView().findViewById(R.id.tit_recents).getVisibility());
    assertEquals("New releases", text(R.id.tit_news));
    assertEquals("Reggaeton Mix 2019 - Best Hits", titles(videos(list(R.id.list_news))).get(0));

    // A play recorded in history: recents row now, and suggestions from it at the next start.
    Bridge.addVideoHistory(videos(list(R.id.list)).get(0));
    // Gives the history write and the recents refresh 200 ms of looper time.
    run(200);
    assertEquals(View.VISIBLE, list(R.id.list_recents).getVisibility());
    assertEquals("Rayo MC - Dale Fuego", titles(videos(list(R.id.list_recents))).get(0));
    main.pause().stop().restart().resume();
    // Also waiting for the first news item to change keeps the check below from reading the stale
    // release list.
    await(() -> "Recommended for you".equals(text(R.id.tit_news)) && !videos(list(R.id.list_news)).get(0).id.equals("vid00000033"));
    assertEquals("Rayo MC - Noche Caliente ft. La Brisa", titles(videos(list(R.id.list_news))).get(0));

    tap(top().getView().findViewById(R.id.settings));
    run(300);
    assertTrue(top() instanceof FSettings);
    main.get().onBackPressed();
    run(300);
    tap(top().getView().findViewById(R.id.more_genders));
    run(300);
    assertTrue(top() instanceof FExplore);
    // Explore replaced home, so home is reopened before the chat shortcut.
    open(Action.NAV_TAB_HOME);
    tap(top().getView().findViewById(R.id.chat));
    run(300);
    assertEquals("CHAT", top().getTag());
  }

  private String text(int id) {
    return ((TextView) top().getView().findViewById(id)).getText().toString();
  }
}

/*
 * Opens the library's favorites and history screens and checks their empty messages. It then adds
 * two history entries through Bridge and favorites one of them from its row menu. shown() yields
 * the texts on screen, with the screen title as the first entry.
 */
package acs.vider.app;

import acs.vider.app.controllers.Bridge;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Favorites and history screens with their empty states; a favorite from a row's menu. */
public class FavoritesHistoryTest extends LibHost {

  @Test
  public void emptyStatesThenHistoryRowsAndAFavorite() {
    signIn();
    openLibrary();
    tap(R.id.favorites);
    assertTrue(shown().toString(), shown().contains("No favorites yet"));
    back();
    tap(R.id.history);
    assertTrue(shown().toString(), shown().contains("No history yet"));
    back();

    Bridge.addVideoHistory(video(2));
    idle();
    Bridge.addVideoHistory(video(1));
    idle();
    tap(R.id.history);
    List<String> t = shown();
    // video(1) was added last, so Song 1 is listed above Song 2, below the title, once the empty
    // message is gone.
    assertTrue(t.toString(), t.get(0).equals("History") && t.indexOf("Song 2") > t.indexOf("Song 1")
        && t.indexOf("Song 1") > 0 && !t.contains("No history yet"));

    // The row at index 1 holds Song 2, as the favorites check below confirms.
    menu(row(top().getView(), R.id.list, 1), R.id.add_favorite);
    assertEquals("\u2713 Added to favorites", ShadowToast.getTextOfLatestToast());
    back();
    tap(R.id.favorites);
    t = shown();
    assertTrue(t.toString(), t.get(0).equals("Favorites") && t.contains("Song 2") && !t.contains("Song 1")
        && !t.contains("No favorites yet"));
  }
}

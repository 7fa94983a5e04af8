/*
 * Exercises AMain's search tab through TbHost. Typing into the field fills the suggestion list,
 * picking a row runs the query, and the results hold a channel row, a playlist row and then videos
 * that are paged as the list end is reached. Suggestions come from the stub server and from the
 * query history, and each step awaits the list's rows rather than reading them at once. The last
 * steps search through the keyboard action, first paging a large result and then, with the
 * music-only preference on, reaching the empty state.
 */
package acs.vider.app;

import acs.Field;
import acs.vider.app.utils.Pref;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Typing lists history and suggestions; a query lists channels, playlists and videos, paged. */
public class SearchTest extends TbHost {
  private Field field() {
    return (Field) top().getView().findViewById(R.id.field);
  }

  /** Types text and waits for n suggestion rows. */
  private RecyclerView type(String text, int n) {
    field().setText(text);
    idle();
    // Waits for at least n laid-out rows, then returns the list.
    await(() -> rows(list(R.id.list_search)).size() >= n);
    return list(R.id.list_search);
  }

  private static int icon(View row) {
    // The resource the icon was created from tells a history row from a suggestion row.
    return shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId();
  }

  @Test
  public void search() {
    open(Action.NAV_TAB_SEARCH);
    RecyclerView typed = type("luna", 4);
    assertEquals(Arrays.asList("Luna Verde", "Luna Verde - Cielo Roto (Official Video)", "Luna Verde - Marea Lenta",
        "Luna Verde - Fuego Azul (Live)"), rows(typed));
    assertEquals(R.drawable.ic_search, icon(typed.getChildAt(0)));
    // Picking the top suggestion runs the query; the results count as loaded once no loading row
    // ends the list.
    tap(in(typed, "Luna Verde", R.id.card));
    await(() -> loaded(list(R.id.list)));
    RecyclerView results = list(R.id.list);
    assertEquals(Arrays.asList("Channels|Luna Verde", "Playlists|Luna Verde Essentials"), rows(results));
    assertEquals(Arrays.asList("Luna Verde - Cielo Roto", "Luna Verde - Marea Lenta", "Luna Verde - Fuego Azul"),
        titles(videos(results)));

    // The query is now history: alone for an empty field, first (and only once) for "lu".
    tap(top().getView().findViewById(R.id.clear));
    // After clearing, an empty field lists only the past query.
    assertEquals(Collections.singletonList("Luna Verde"), rows(type("", 1)));
    typed = type("lu", 3);
    assertEquals("Luna Verde", rows(typed).get(0));
    assertEquals(R.drawable.ic_search_history, icon(typed.getChildAt(0)));
    assertEquals("Luna Verde - Cielo Roto (Official Video)", rows(typed).get(1));

    // Paging: 20 results a page (the channel takes one place on the first).
    field().setText("zeta");
    field().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    // The first page shows 19 videos because the channel row takes one of the 20 places; reaching
    // the end loads more, up to 21.
    await(() -> videos(list(R.id.list)).size() == 19);
    end(list(R.id.list));
    await(() -> videos(list(R.id.list)).size() == 21);
    assertEquals("Zeta Banda - Cumbia 21", videos(list(R.id.list)).get(20).title);

    Pref.ins(app).setSearchOnlyMusic(true);
    field().setText("tech");
    field().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    // With only music allowed, the tech query finds nothing: the empty box shows the query and the
    // list has no rows.
    await(() -> top().getView().findViewById(R.id.box).getVisibility() == View.VISIBLE);
    assertEquals(Arrays.asList("No results", "tech"), texts(top().getView().findViewById(R.id.box)));
    assertEquals(0, list(R.id.list).getAdapter().getItemCount());
  }
}

/*
 * Drives the search tab to open a channel and a remote playlist from rows of the results. It then
 * checks what each screen lists and what PLAY ALL hands to the player service. search types a
 * query, fires the keyboard search action and returns the nested list of one titled row. playAll
 * taps the header button, gives the service the play-all action and checks the size of
 * Player.tmpList. Before each test, the settings shadow reports that overlays may be drawn.
 */
package acs.vider.app;

import acs.Field;
import acs.vider.app.fragments.FChannel;
import acs.vider.app.fragments.FPlaylistBean;
import acs.vider.app.fragments.FSearch;
import acs.vider.app.models.yt.video.PlaylistBean;
import acs.vider.app.utils.Player;

import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.roughike.bottombar.BottomBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A channel and a remote playlist opened from the search results' rows. */
public class ChannelPlaylistTest extends TbHost {
  @Before
  public void overlay() {
    ShadowSettings.setCanDrawOverlays(true);
  }

  /** Searches q on the search tab; returns the inner list of the results' row titled rowTitle. */
  private RecyclerView search(String q, String rowTitle) {
    open(Action.NAV_TAB_SEARCH);
    Field field = (Field) top().getView().findViewById(R.id.field);
    field.setText(q);
    // The search runs from the keyboard's search action, not from a button; the results are read
    // only once the outer list reports loaded.
    field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    await(() -> loaded(list(R.id.list)));
    // The results are rows holding nested lists; in finds the row with that title and returns the
    // inner R.id.list view inside it.
    return (RecyclerView) in(list(R.id.list), rowTitle, R.id.list);
  }

  private void playAll(int n) {
    tap(top().getView().findViewById(R.id.play_all));
    // The tap alone only asks for the service; the play-all action is handed to it here so that
    // Player.tmpList is filled before it is counted.
    service("com.wabir.music.action.PLAY_ALL");
    assertEquals(n, Player.tmpList.size());
  }

  @Test
  public void channel() {
    tap(in(search("zeta", "Channels"), "Zeta Banda", R.id.card));
    // Tapping the card starts an activity intent instead of switching screens directly; delivering
    // that intent to the main screen brings up FChannel.
    deliver(shadowOf(app).getNextStartedActivity());
    assertTrue(top() instanceof FChannel);
    // The name is not drawn a second time, large, over the header's PLAY ALL.
    assertFalse(((CollapsingToolbarLayout) top().getView().findViewById(R.id.collapsing_toolbar)).isTitleEnabled());
    // 20 videos make up the first page; the 21st arrives only after scrolling to the end below.
    await(() -> videos(list(R.id.list)).size() == 20);
    assertEquals("Zeta Banda - Cumbia 01", videos(list(R.id.list)).get(0).title);

    // Back from a screen pushed over the channel: the first page again.
    deliver(new Intent(Action.NAV_PLAYLIST).putExtra(Key.ITEM, new PlaylistBean("PLlunaverde", "", "Luna Verde")));
    main.get().onBackPressed();
    // The 300 ms run lets the fragment transition finish before the list is awaited.
    run(300);
    await(() -> loaded(list(R.id.list)));
    assertEquals("Zeta Banda - Cumbia 01", videos(list(R.id.list)).get(0).title);

    // Scrolling to the end loads the next page, which here adds one video, so PLAY ALL queues 21.
    end(list(R.id.list));
    await(() -> videos(list(R.id.list)).size() == 21);
    playAll(21);
  }

  @Test
  public void playlist() {
    RecyclerView playlists = search("luna", "Playlists");
    tap(in(playlists, "Luna Verde Essentials", R.id.card));
    deliver(shadowOf(app).getNextStartedActivity());
    assertTrue(top() instanceof FPlaylistBean);
    await(() -> loaded(list(R.id.list)));
    // The remote playlist's three videos must appear in this exact order.
    assertEquals(Arrays.asList("Luna Verde - Cielo Roto", "Luna Verde - Marea Lenta", "Luna Verde - Fuego Azul"),
        titles(videos(list(R.id.list))));
    playAll(3);

    main.get().onBackPressed();
    run(300);
    assertTrue(top() instanceof FSearch);
    // Back, and back to the tab, show the search's results, not the suggestions.
    assertEquals(View.VISIBLE, list(R.id.list).getVisibility());
    BottomBar bar = (BottomBar) main.get().findViewById(R.id.bottom_bar);
    bar.selectTabWithId(R.id.tab_home);
    run(300);
    bar.selectTabWithId(R.id.tab_search);
    run(300);
    assertEquals(View.VISIBLE, list(R.id.list).getVisibility());
    playlists = (RecyclerView) in(list(R.id.list), "Playlists", R.id.list);
    // The row's overflow menu can play the playlist without opening it. After a 500 ms wait, the
    // third queued entry is vid00000003.
    menu(in(playlists, "Luna Verde Essentials", R.id.dots), R.id.play_all);
    run(500);
    service("com.wabir.music.action.PLAY_ALL");
    assertEquals("vid00000003", Player.tmpList.get(2).id);

    // Save copies the remote playlist into the library under library/guest/playlists. A single
    // read of that node takes its first child to check the title and the three stored videos.
    menu(in(playlists, "Luna Verde Essentials", R.id.dots), R.id.save);
    run(500);
    assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Added successfully"));
    // A one-element array lets the anonymous listener pass the value out; idle() runs before
    // lib[0] is read.
    final Map<?, ?>[] lib = {null};
    FirebaseDatabase.getInstance().getReference("library/guest/playlists").addListenerForSingleValueEvent(new ValueEventListener() {
      @Override public void onDataChange(DataSnapshot s) { lib[0] = (Map<?, ?>) s.getChildren().iterator().next().getValue(); }
      @Override public void onCancelled(DatabaseError e) { }
    });
    idle();
    assertEquals("Luna Verde Essentials", lib[0].get("title"));
    assertEquals(3, ((Map<?, ?>) lib[0].get("videos")).size());

    // Go to playlist starts an activity intent just as a tap on the card does; delivering it shows
    // FPlaylistBean.
    menu(in(playlists, "Luna Verde Essentials", R.id.dots), R.id.go_to_playlist);
    deliver(shadowOf(app).getNextStartedActivity());
    assertTrue(top() instanceof FPlaylistBean);
  }
}

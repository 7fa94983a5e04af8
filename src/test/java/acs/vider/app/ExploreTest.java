/*
 * Walks the explore tab from the genre grid into one genre's artists and then one artist's videos.
 * Along the way it checks sharing, the ad row, paging, the back stack and PLAY ALL. Each screen is
 * entered by tapping a card and given 300 ms before its fragment type is checked.
 */
package acs.vider.app;

import acs.vider.app.fragments.FArtist;
import acs.vider.app.fragments.FGenre;
import acs.vider.app.fragments.FPlaylistBean;
import acs.vider.app.models.yt.video.PlaylistBean;
import acs.vider.app.utils.Player;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowSettings;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Genre grid -> the genre's artists (ad row, share) -> the artist's videos, paged, play all. */
public class ExploreTest extends TbHost {
  @Test
  public void genreArtistVideos() {
    open(Action.NAV_TAB_EXPLORE);
    // Once loaded, the grid shows eight genre cards.
    await(() -> list(R.id.list).getChildCount() == 8);
    tap(in(list(R.id.list), "Rock", R.id.card));
    run(300);
    assertTrue(top() instanceof FGenre);
    await(() -> list(R.id.list).getAdapter().getItemCount() > 0);
    RecyclerView artists = list(R.id.list);
    // The empty string is the ad row placed among the artists, which carries no title.
    assertEquals(Arrays.asList("Hierro Rojo", "Static Hearts", "Old Canyon", "", "Zeta Banda"), rows(artists));

    // Share wraps a text intent holding the artist's name in a chooser.
    menu(in(artists, "Zeta Banda", R.id.dots), R.id.share);
    Intent share = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    assertEquals("Zeta Banda", share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

    tap(in(artists, "Zeta Banda", R.id.card));
    run(300);
    assertTrue(top() instanceof FArtist);
    // 20 videos fill the first page; scrolling to the end loads a 21st.
    await(() -> videos(list(R.id.list)).size() == 20);
    assertEquals("Zeta Banda - Cumbia 01", videos(list(R.id.list)).get(0).title);

    // Back from a screen pushed over the artist: the first page again.
    deliver(new Intent(Action.NAV_PLAYLIST).putExtra(Key.ITEM, new PlaylistBean("PLlunaverde", "", "Luna Verde Essentials")));
    assertTrue(top() instanceof FPlaylistBean);
    main.get().onBackPressed();
    run(300);
    await(() -> loaded(list(R.id.list)));
    assertEquals("Zeta Banda - Cumbia 01", videos(list(R.id.list)).get(0).title);

    end(list(R.id.list));
    await(() -> videos(list(R.id.list)).size() == 21);
    assertEquals("Zeta Banda - Cumbia 21", videos(list(R.id.list)).get(20).title);

    // With overlays allowed, PLAY ALL is tapped and the service gets the play-all action. The
    // queue then holds all 21 loaded videos.
    ShadowSettings.setCanDrawOverlays(true);
    tap(top().getView().findViewById(R.id.play_all));
    service("com.wabir.music.action.PLAY_ALL");
    assertEquals(21, Player.tmpList.size());
  }
}

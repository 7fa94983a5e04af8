/*
 * Checks the library tab: playlists and history seeded through Bridge before it opens, the login
 * prompt, each link's screen and the way back, and that a recycled row with no thumbnail shows the
 * playlist placeholder in both playlist adapters.
 */
package acs.vider.app;

import acs.stub.server.LocalServer;
import acs.vider.app.activities.ALogin;
import acs.vider.app.adapters.APlaylist;
import acs.vider.app.adapters.APlaylists;
import acs.vider.app.controllers.Bridge;
import acs.vider.app.models.Playlist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.squareup.picasso.Picasso;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library tab. */
public class LibraryTest extends LibHost {

  @Test
  public void libraryShowsPlaylistsHistoryPromptAndLinks() {
    signIn();
    Playlist pl = Bridge.addPlaylist(new Playlist("Road"));
    Bridge.addVideoPlaylist(pl, video(14));
    Bridge.addVideoHistory(video(2));
    // Idling after each history add lets each write finish before the next one, so the two plays
    // stay in a fixed order.
    idle();
    Bridge.addVideoHistory(video(1));
    idle();
    openLibrary();

    List<String> t = shown();
    assertTrue(t.toString(), t.contains("Log in to keep your library on every device"));
    assertTrue(t.toString(), t.contains("Road") && t.contains("1 songs"));
    // The later add is expected first: Song 1 comes after the History heading and before Song 2.
    assertTrue(t.toString(), t.indexOf("Song 1") > t.indexOf("History") && t.indexOf("Song 2") > t.indexOf("Song 1"));

    // links and ids are parallel arrays: tapping ids[i] must show the screen named links[i], and
    // back must return to FLibrary before the next tap.
    String[] links = {"FSettings", "FPlaylists", "FFavorites", "FHistory"};
    int[] ids = {R.id.settings, R.id.playlists, R.id.favorites, R.id.history};
    for (int i = 0; i < ids.length; i++) {
      tap(ids[i]);
      assertEquals(links[i], screen());
      back();
      assertEquals("FLibrary", screen());
    }
    // Row 0 is the only playlist, Road.
    tap(row(top().getView(), R.id.list_playlists, 0));
    assertEquals("FPlaylist", screen());
    assertTrue(shown().contains("Road"));
    back();

    tap(R.id.login);
    // Login starts an activity instead of swapping a fragment, so it is read from the
    // application's started-activity queue.
    assertEquals(ALogin.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void loggedInUserWithoutPlaylistsSeesNoPromptNorRow() {
    // A Google credential gives a non-anonymous user, so the prompt hides; with no playlists
    // created, the playlists row is gone too.
    FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("google-id-token:ana@mail.example", null));
    idle();
    openLibrary();
    assertEquals(View.GONE, top().getView().findViewById(R.id.login_cont).getVisibility());
    assertEquals(View.GONE, top().getView().findViewById(R.id.list_playlists).getVisibility());
  }

  /** A row rebound to a playlist without a thumbnail shows the placeholder, not the last load (both playlist lists). */
  @Test
  public void reboundRowWithoutThumbShowsThePlaceholder() {
    signIn();
    openLibrary();
    Playlist cover = new Playlist("Cover"), plain = new Playlist("Plain");
    cover.thumb = LocalServer.img("rebound");
    // Dropping any cached image for this URL makes the first bind start a real load from the local
    // server.
    Picasso.get().invalidate(cover.thumb);
    RecyclerView parent = top().getView().findViewById(R.id.list_playlists);
    APlaylist adapter = new APlaylist(main, Arrays.asList(cover, plain));
    // One holder is bound to cover, then to plain, as recycling would do.
    APlaylist.ViewHolder vh = adapter.onCreateViewHolder(parent, 0);
    adapter.onBindViewHolder(vh, 0);
    adapter.onBindViewHolder(vh, 1);
    APlaylists list = new APlaylists(main);
    list.setItems(Arrays.asList(cover, plain));
    APlaylists.ViewHolder row = list.onCreateViewHolder(parent, 0);
    list.onBindViewHolder(row, 0);
    list.onBindViewHolder(row, 1);
    // A second of looper time lets the first load finish, so a late result would have replaced the
    // placeholder by now.
    run(1000);
    for (View v : new View[]{vh.itemView, row.itemView}) {
      ImageView image = v.findViewById(R.id.image);
      // getCreatedFromResId names the resource the drawable came from.
      assertEquals(R.drawable.ph_playlist, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
  }
}

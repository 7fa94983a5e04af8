/*
 * Drives the library's local playlists through the screen: each test signs in, seeds data through
 * Bridge where needed, opens the library and then taps rows, row menus and the playlist dialog.
 * Bridge calls are followed by idle() so their writes settle before the next step. The three
 * dialog helpers always act on the latest dialog Robolectric recorded, so a step that opens a new
 * dialog changes what they reach. Checks read the visible texts through shown() and the toasts
 * through ShadowToast.
 */
package acs.vider.app;

import acs.stub.server.LocalServer;
import acs.vider.app.controllers.Bridge;
import acs.vider.app.models.Playlist;
import acs.vider.app.models.yt.video.VideoBean;
import acs.vider.app.utils.Player;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Local playlists, and DPlaylistAdd's name rules. */
public class PlaylistsTest extends LibHost {

  /**
   * The latest dialog may already be dismissed, so callers check isShowing where that matters.
   */
  static Dialog dialog() {
    return ShadowDialog.getLatestDialog();
  }

  /**
   * Setting the text fires the field's watchers, which is what turns the save label from Skip to
   * Create in the first test.
   */
  static void type(String name) {
    ((EditText) dialog().findViewById(R.id.name)).setText(name);
  }

  /**
   * The labels come back as a list turned into a string, so one label reads as [Skip] or [Create].
   */
  static String saveLabel() {
    return texts(dialog().findViewById(R.id.save)).toString();
  }

  @Test
  public void createRenameRemovePlaylists() {
    signIn();
    openLibrary();
    tap(R.id.playlists);
    // An empty library shows the placeholder text instead of rows.
    assertTrue(shown().contains("No playlists yet"));

    tap(R.id.add);
    assertTrue(texts(dialog().getWindow().getDecorView()).contains("Name your playlist"));
    // With an empty name the save button offers Skip; once any name is typed it offers Create.
    assertEquals("[Skip]", saveLabel());
    type("Road trip");
    assertEquals("[Create]", saveLabel());
    tap(dialog().findViewById(R.id.save));
    assertEquals("\u2713 Saved", ShadowToast.getTextOfLatestToast());
    // Saving both shows the toast and closes the dialog, and the list behind it then holds the new
    // playlist with 0 songs.
    assertFalse(dialog().isShowing());
    List<String> t = shown();
    assertTrue(t.toString(), t.contains("Road trip") && t.contains("0 songs") && !t.contains("No playlists yet"));

    // Row 0 is the only playlist; its rename item reopens the dialog with the current name filled
    // in.
    menu(row(top().getView(), R.id.list, 0), R.id.editar);
    assertTrue(texts(dialog().getWindow().getDecorView()).containsAll(java.util.Arrays.asList("Rename playlist", "Road trip")));
    type("Drive");
    tap(dialog().findViewById(R.id.save));
    t = shown();
    assertTrue(t.toString(), t.contains("Drive") && !t.contains("Road trip"));

    // Removal asks for confirmation naming the playlist, and only after confirm do the toast and
    // the placeholder appear.
    menu(row(top().getView(), R.id.list, 0), R.id.remove);
    assertTrue(texts(dialog().getWindow().getDecorView()).contains("Do you want to remove Drive?"));
    tap(dialog().findViewById(R.id.confirm));
    assertTrue(ShadowToast.showedToast("\u2713 Removed successfully"));
    assertTrue(shown().toString(), shown().contains("No playlists yet") && !shown().contains("Drive"));
  }

  @Test
  public void addVideosOpenPlayAllAndRemoveOne() {
    signIn();
    Bridge.addVideoHistory(video(2));
    idle();
    Bridge.addVideoHistory(video(1));
    idle();
    openLibrary();

    // No playlist yet: the picker hands over to create-and-add, whose blank name is suggested.
    menu(row(top().getView(), R.id.list, 0), R.id.add_playlist);
    // With no playlist yet, saving the blank name creates Playlist 1, the suggested name, and adds
    // the row's video to it.
    tap(dialog().findViewById(R.id.save));
    assertTrue(ShadowToast.showedToast("\u2713 Added to Playlist 1"));
    menu(row(top().getView(), R.id.list, 1), R.id.add_playlist);
    assertTrue(texts(dialog().getWindow().getDecorView()).contains("Playlist 1"));
    // Now the picker lists Playlist 1, and tapping its row adds the second video and closes the
    // picker, giving 2 songs.
    tap(row(dialog().getWindow().getDecorView(), R.id.list, 0));
    assertFalse(dialog().isShowing());
    List<String> t = shown();
    assertTrue(t.toString(), t.contains("Playlist 1") && t.contains("2 songs"));

    tap(row(top().getView(), R.id.list_playlists, 0));
    assertEquals("FPlaylist", screen());
    t = shown();
    // The strict comparison together with the check that Song 1 is present means both titles are
    // shown, with Song 1 first.
    assertTrue(t.toString(), t.indexOf("Song 2") > t.indexOf("Song 1") && t.indexOf("Song 1") >= 0);

    // The overlay permission is granted before play all, which this test expects to start a
    // service with the play-all action.
    ShadowSettings.setCanDrawOverlays(true);
    tap(R.id.play_all);
    Intent play;
    // Services started earlier may be queued first, so the loop skips intents until it reaches the
    // play-all one.
    do play = shadowOf(app).getNextStartedService();
    while (!"com.wabir.music.action.PLAY_ALL".equals(play.getAction()));
    assertEquals(2, Player.tmpList.size());

    // Removing row 0 drops Song 1 from the open playlist, and after going back the library shows 1
    // songs.
    menu(row(top().getView(), R.id.list, 0), R.id.remove_from_playlist);
    assertFalse(shown().contains("Song 1"));
    back();
    assertTrue(shown().toString(), shown().contains("1 songs"));
  }

  @Test
  public void suggestedNameCountsPlaylistsAndEmptyRenameIsRefused() {
    signIn();
    // Two playlists exist before the dialog opens, so the suggested name for a blank save is
    // Playlist 3, one past the count.
    Bridge.addPlaylist(new Playlist("A"));
    Bridge.addPlaylist(new Playlist("B"));
    openLibrary();
    tap(R.id.playlists);
    tap(R.id.add);
    tap(dialog().findViewById(R.id.save));
    List<String> t = shown();
    // Index 1 pins where the new name sits among the screen's texts, not only that it is present.
    assertTrue(t.toString(), t.indexOf("Playlist 3") == 1);

    menu(row(top().getView(), R.id.list, 0), R.id.editar);
    type("");
    // An empty rename disables save, and the keyboard's done action is refused too: 300 ms later
    // the dialog is still open and the seven texts are unchanged.
    assertFalse(dialog().findViewById(R.id.save).isEnabled());
    ((EditText) dialog().findViewById(R.id.name)).onEditorAction(EditorInfo.IME_ACTION_DONE);
    run(300);
    assertTrue(dialog().isShowing());
    t = shown();
    assertTrue(t.toString(), t.contains("Playlist 3") && t.size() == 7);
  }

  /** The cover lands though a collection runs while it loads; the last video removed elsewhere empties the list. */
  @Test
  public void coverSurvivesCollectionAndLastRemovalEmptiesTheList() {
    signIn();
    Playlist pl = Bridge.addPlaylist(new Playlist("Solo"));
    String thumb = LocalServer.img("vid00000009");
    VideoBean v = new VideoBean("vid00000009", "Song 9", thumb, null);
    Bridge.addVideoPlaylist(pl, v);
    idle();
    openLibrary();
    // Dropping the thumbnail from Picasso's cache makes the cover load again when the playlist
    // opens.
    Picasso.get().invalidate(thumb);
    // A collection is requested each time a fragment view is created, so one runs while the cover
    // request is still in progress.
    main.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
      @Override public void onFragmentViewCreated(FragmentManager fm, Fragment f, View view, Bundle b) {
        System.gc();
      }
    }, false);
    row(top().getView(), R.id.list_playlists, 0).performClick();
    // The 1000 ms that pass give the cover load time to finish before the image view is checked.
    run(1000);
    assertEquals("FPlaylist", screen());
    assertNotNull(((ImageView) top().getView().findViewById(R.id.cover)).getDrawable());

    assertTrue(shown().contains("Song 9"));
    // The video is removed through Bridge rather than the screen, and the open list must follow:
    // Song 9 disappears and play all is disabled for the now empty playlist.
    Bridge.removeVideoPlaylist(pl, v);
    run(300);
    assertFalse(shown().toString(), shown().contains("Song 9"));
    assertFalse(top().getView().findViewById(R.id.play_all).isEnabled());
  }
}

/*
 * Checks Bridge's playlist and history rules through its listener-based queries. watch subscribes
 * an LL to a query, starts the returned Revent and stores each delivered list at index 0, so
 * got.get(0) is always the latest delivery. Every Bridge write is followed by idle() before the
 * result is read. The playlist test covers duplicate videos, removal by id, how the total and
 * thumbnail follow the contents, and writes made after the playlist is deleted. The history test
 * covers order, a limit and hit counts.
 */
package acs.vider.app;

import acs.vider.app.controllers.Bridge;
import acs.vider.app.listeners.LL;
import acs.vider.app.models.Playlist;
import acs.vider.app.models.yt.video.VideoBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Bridge's playlist totals and history order. */
public class BridgeRulesTest extends LibHost {

  static <T> List<List<T>> watch(java.util.function.Function<LL<List<T>>, Bridge.Revent> query) {
    final List<List<T>> got = new ArrayList<>();
    query.apply(new LL<List<T>>() {
      @Override
      public void onSuccess(List<T> items) {
        // Inserting at the front makes got.get(0) the newest delivery, so when the listener fires
        // again after later writes, the test reads the current state.
        got.add(0, items);
      }
    }).start();
    idle();
    return got;
  }

  @Test
  public void aVideoIsInAPlaylistOnceAndTotalAndThumbFollow() {
    signIn();
    Playlist pl = Bridge.addPlaylist(new Playlist("P"));
    List<List<Playlist>> got = watch(Bridge::getPlaylists);
    // video(1) appears twice here and is added once more below; the asserts expect it stored once,
    // for a total of 2.
    Bridge.addVideosPlaylist(pl, Arrays.asList(video(1), video(2), video(1)));
    idle();
    Bridge.addVideoPlaylist(pl, video(1));
    idle();
    Playlist p = got.get(0).get(0);
    assertEquals(2, p.total);
    assertEquals(Arrays.asList(video(1), video(2)), p.videos);
    assertEquals(video(1).thumb, p.thumb);

    // A bean with video(1)'s id but another title still removes it, so the test expects removal to
    // match on the id alone; the thumbnail then moves to video(2).
    Bridge.removeVideoPlaylist(pl, new VideoBean(video(1).id, "other", null, null));
    idle();
    p = got.get(0).get(0);
    assertEquals(1, p.total);
    assertEquals(video(2).thumb, p.thumb);
    Bridge.removeVideoPlaylist(pl, video(2));
    idle();
    p = got.get(0).get(0);
    assertEquals(0, p.total);
    assertNull(p.thumb);

    Bridge.removePlaylist(pl);
    idle();
    // Adding a video to a deleted playlist must not bring the playlist back: the latest delivered
    // list stays empty.
    Bridge.addVideoPlaylist(pl, video(3));
    idle();
    assertTrue(got.get(0).isEmpty());
  }

  @Test
  public void historyIsNewestFirstLimitedAndCountsHits() {
    signIn();
    for (int n : new int[] {1, 2, 3, 1}) {
      Bridge.addVideoHistory(video(n));
      idle();
    }
    // The order of adds is 1, 2, 3, 1 and the limit is 2. video(1) comes first as the newest, with
    // 2 hits, then video(3) with 1 hit; video(2) falls past the limit.
    List<List<VideoBean>> got = watch(l -> Bridge.getVideosHistory(l, 2));
    List<VideoBean> h = got.get(0);
    assertEquals(Arrays.asList(video(1), video(3)), h);
    assertEquals(2, h.get(0).hits);
    assertEquals(1, h.get(1).hits);
  }
}

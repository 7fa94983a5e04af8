/*
 * Checks the rules beneath the app's lists without any screen. VideoBean is built from parsed
 * popular, search and playlist responses; AdapterArtists places ad rows; Get caches and reports
 * errors against the local stub server; and VideoAdapter calls its load-more listener. Responses
 * are parsed by Gson from single-quoted JSON, which Gson's lenient parsing accepts. Network
 * answers arrive through Rec, which keeps the last result and a done flag that the tests await.
 */
package acs.vider.app;

import acs.vider.app.adapters.AdapterArtists;
import acs.vider.app.adapters.VideoAdapter;
import acs.vider.app.controllers.Api;
import acs.vider.app.listeners.L;
import acs.vider.app.models.Artist;
import acs.vider.app.models.yt.PlaylistVideo;
import acs.vider.app.models.yt.PopularVideo;
import acs.vider.app.models.yt.SearchVideo;
import acs.vider.app.models.yt.video.ChannelBean;
import acs.vider.app.models.yt.video.VideoBean;
import acs.vider.app.utils.Get;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules under the lists: VideoBean's builders, artist ad rows, Get's cache, VideoAdapter's paging. */
public class RulesDataTest extends Host {
  private static final Gson GSON = new Gson();

  /**
   * Flattens each video to id=title@thumb; so one string comparison checks the order, the cleaned
   * titles and the chosen thumbnails together.
   */
  private static String ids(List<VideoBean> vs) {
    StringBuilder b = new StringBuilder();
    for (VideoBean v : vs) b.append(v.id).append('=').append(v.title).append('@').append(v.thumb).append(';');
    return b.toString();
  }

  @Test
  public void videoBeanBuilders() {
    String thumbs = "'thumbnails':{'medium':{'url':'m'},'high':{'url':'h'}}";
    PopularVideo p = GSON.fromJson("{'items':[{'id':'a','snippet':{'title':'Song (Live) [HD]  x','channelId':'c',"
        + "'channelTitle':'C'," + thumbs + "}},{'id':'b','snippet':{'title':'B () [] x','thumbnails':{'high':{'url':'h'}}}},"
        + "{'id':'c','snippet':{'title':'no thumbnails'}}]}", PopularVideo.class);
    // Worked case: "Song (Live) [HD]  x" loses both groups and the double space, giving Song x; b
    // keeps its empty () but loses the empty []; c has no thumbnails and is dropped. The medium
    // thumbnail is used when present, otherwise high.
    List<VideoBean> pv = VideoBean.getListFromResource(p);
    assertEquals("a=Song x@m;b=B () x@h;", ids(pv));
    ChannelBean c = pv.get(0).channel;
    // The channel takes the snippet's channel id and title along with the video's chosen
    // thumbnail.
    assertEquals("c C m", c.id + " " + c.title + " " + c.thumb);

    SearchVideo s = GSON.fromJson("{'items':[{'id':{'kind':'youtube#channel','channelId':'c'},'snippet':{" + thumbs + "}},"
        + "{'id':{'kind':'youtube#video','videoId':'v'},'snippet':{" + thumbs + "}}]}", SearchVideo.class);
    // Only the video-kind item is kept, with an empty title because its snippet has none; a
    // response without items yields no videos.
    assertEquals("v=@m;", ids(VideoBean.getListFromResource(s)));
    assertEquals("", ids(VideoBean.getListFromResource(new SearchVideo())));

    PlaylistVideo l = GSON.fromJson("{'items':[{'snippet':{'title':'[Remix] Tema (2019)','resourceId':{'videoId':'r'},"
        + thumbs + "}}]}", PlaylistVideo.class);
    // A playlist item's id comes from resourceId.videoId, and stripping the bracket and
    // parenthesis groups leaves Tema.
    assertEquals("r=Tema@m;", ids(VideoBean.getListFromResource(l)));
  }

  /**
   * Returns the positions whose view type is 1, followed by the total row count as the last
   * element.
   */
  private static List<Integer> adRows(int artists) {
    List<Artist> list = new ArrayList<>();
    for (int i = 0; i < artists; i++) list.add(new Artist(false));
    AdapterArtists a = new AdapterArtists(null);
    a.setItems(list);
    List<Integer> ads = new ArrayList<>();
    for (int i = 0; i < a.getItemCount(); i++) if (a.getItemViewType(i) == 1) ads.add(i);
    ads.add(a.getItemCount());
    return ads;
  }

  @Test
  public void artistAdRows() {
    // The ad positions, then the row count.
    assertEquals(Collections.singletonList(3), adRows(3));
    // Worked: 3 artists give 3 rows and no ad; 4 give an ad at 3 and 5 rows; 16 give ads at 3 and
    // 15 and 18 rows; 60 give ads at 3, 15, 30 and 50 and 64 rows.
    assertEquals(Arrays.asList(3, 5), adRows(4));
    assertEquals(Arrays.asList(3, 15, 18), adRows(16));
    assertEquals(Arrays.asList(3, 15, 30, 50, 64), adRows(60));
  }

  /** Records one answer. */
  static class Rec<T> implements L<T> {
    /**
     * Each callback overwrites one field and sets done, the flag the helpers await; onStart
     * records nothing.
     */
    T ok;
    String err;
    boolean done;

    public void onStart() { }
    public void onSuccess(T t) { ok = t; done = true; }
    public void onError(String msg) { err = msg; done = true; }
  }

  /**
   * The key is added with true, which the cache test below shows keeps it out of the cache lookup;
   * a cache value of 0 is used for a call that must reach the server.
   */
  private static <T> Rec<T> get(String url, String id, String key, int cache, Class<T> type) {
    Get g = new Get(url);
    g.param("id", id);
    g.param("key", key, true);
    g.cache(cache);
    Rec<T> r = new Rec<>();
    g.go(url, type, r);
    await(() -> r.done);
    return r;
  }

  @Test
  public void getCacheAndErrors() {
    String videos = app.getString(R.string.yt_url) + "videos";
    // The first call, with a key, fetches the answer and caches it.
    assertEquals("vid00000014", get(videos, "vid00000014", "k1", 60, PopularVideo.class).ok.items.get(0).id);
    // Another key (the excluded parameter) reads the cached answer: the server refuses a missing key.
    assertEquals("vid00000014", get(videos, "vid00000014", "", 60, PopularVideo.class).ok.items.get(0).id);
    // With cache 0 the same call without a key reaches the server, which refuses it, and the
    // refusal arrives as an HTTP 403 error.
    Rec<PopularVideo> refused = get(videos, "vid00000014", "", 0, PopularVideo.class);
    assertTrue(refused.ok == null && refused.err.startsWith("HTTP 403"));
    // A refusal is an error and is not cached: the same call with a key then gets the video.
    assertNull(get(videos, "vid00000015", "", 60, PopularVideo.class).ok);
    assertEquals("vid00000015", get(videos, "vid00000015", "k1", 60, PopularVideo.class).ok.items.get(0).id);

    // Nothing listens on port 1 of localhost, so the connection fails and is reported through
    // onError.
    Rec<String> down = get("http://127.0.0.1:1/", "x", "k", 60, String.class);
    assertTrue(down.ok == null && down.err != null);

    // Api hands an error answer (no items) on as an error.
    Rec<PlaylistVideo> none = new Rec<>();
    Api.getInstance().videosPlaylist("PLnone", null, none);
    await(() -> none.done);
    assertTrue(none.ok == null && none.err != null);
  }

  @Test
  public void loadMore() {
    // The adapter is attached to a laid-out RecyclerView with a layout manager, so rows are bound
    // when the looper idles.
    Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    RecyclerView rv = new RecyclerView(a);
    rv.setLayoutManager(new LinearLayoutManager(a));
    final int[] asked = {0};
    VideoAdapter va = new VideoAdapter(a);
    va.setLoadMoreListener(() -> asked[0]++);
    rv.setAdapter(va);
    a.setContentView(rv);
    va.setList(page(0));
    idle();
    // Binding the end of the first page asks for more exactly once.
    assertEquals("once per page end", 1, asked[0]);
    va.setLoading();
    va.setLoading();
    // Two setLoading calls add a single loading row: 5 videos plus 1 gives 6.
    assertEquals(6, va.getItemCount());
    va.removeLoading();
    va.addList(page(5));
    rv.scrollToPosition(9);
    idle();
    // Scrolling to row 9, the end of the second page, asks again, making 2.
    assertEquals(2, asked[0]);
    va.setMoreDataAvailable(false);
    va.removeLoading();
    va.addList(page(10));
    rv.scrollToPosition(14);
    idle();
    // With no more data available, reaching row 14 asks nothing, yet all three pages are kept: 15
    // videos.
    assertEquals(2, asked[0]);
    assertEquals(15, va.getVideos().size());
  }

  private static List<VideoBean> page(int from) {
    List<VideoBean> l = new ArrayList<>();
    // Five videos numbered from the start value, so starts of 0, 5 and 10 give ids v0 to v14 with
    // no overlap.
    for (int i = from; i < from + 5; i++) l.add(new VideoBean("v" + i, "Video " + i, "", new ChannelBean()));
    return l;
  }
}

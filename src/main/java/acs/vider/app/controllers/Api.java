package acs.vider.app.controllers;

import acs.vider.app.App;
import acs.vider.app.R;
import acs.vider.app.listeners.L;
import acs.vider.app.models.Artist;
import acs.vider.app.models.Genre;
import acs.vider.app.models.Search;
import acs.vider.app.models.yt.PlaylistVideo;
import acs.vider.app.models.yt.PopularVideo;
import acs.vider.app.models.yt.SearchVideo;
import acs.vider.app.models.yt.video.VideoBean;
import acs.vider.app.utils.Get;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's remote calls, all through utils.Get (and so OkHttpUtils and Data's cache). Two services,
 * both read from string resources: the app's backend (api_url, the call named by Get's "api"
 * parameter) and the YouTube data API v3 (yt_url), whose JSON the models in models.yt mirror.
 */
public class Api {
    private static final int MINUTE = 60, HOUR = 3600, DAY = 86400;
    private static Api ins;

    private final Get backend, yt;
    private final String apiUrl, ytUrl, key;

    private Api() {
        Context c = App.getContext();
        apiUrl = c.getString(R.string.api_url);
        ytUrl = c.getString(R.string.yt_url);
        key = c.getString(R.string.yt_key);
        backend = new Get(apiUrl);
        yt = new Get(ytUrl);
        yt.paramBase("part", "snippet");
    }

    public static Api newInstance() {
        return ins = new Api();
    }

    public static Api getInstance() {
        return ins != null ? ins : newInstance();
    }

    // YouTube data API v3

    /** One video by id (ALink); an unknown id is an error. */
    public void getByID(String id, L<VideoBean> l) {
        youtube("videos", DAY, PopularVideo.class, new As<PopularVideo, VideoBean>(l) {
            VideoBean map(PopularVideo p) {
                List<VideoBean> list = p.items == null ? null : VideoBean.getListFromResource(p);
                return list == null || list.isEmpty() ? null : list.get(0);
            }
        }, "id", id);
    }

    public void getPopular(String iso, int max, L<List<VideoBean>> l) {
        youtube("videos", HOUR, PopularVideo.class, new As<PopularVideo, List<VideoBean>>(l) {
            List<VideoBean> map(PopularVideo p) { return p.items == null ? null : VideoBean.getListFromResource(p); }
        }, "chart", "mostPopular", "regionCode", iso, "videoCategoryId", "10", "maxResults", String.valueOf(max));
    }

    /**
     * Videos, channels and playlists matching q (only music videos when onlyMusic). The items keep
     * the API's mixed kinds; channels and playlists are also copied into their own lists.
     */
    public void search(String q, String pageToken, boolean onlyMusic, L<SearchVideo> l) {
        youtube("search", 30 * MINUTE, SearchVideo.class, new As<SearchVideo, SearchVideo>(l) {
            SearchVideo map(SearchVideo s) {
                if (s.items == null) return null;
                s.channels = new ArrayList<>();
                s.playlists = new ArrayList<>();
                for (SearchVideo.ItemsBean i : s.items) {
                    if (i.isChannel()) s.channels.add(i);
                    else if (i.isPlaylist()) s.playlists.add(i);
                }
                return s;
            }
        }, "q", q, "type", onlyMusic ? "video" : "video,channel,playlist",
                "videoCategoryId", onlyMusic ? "10" : null, "maxResults", "20", "pageToken", pageToken);
    }

    public void videosChannel(String id, String pageToken, L<SearchVideo> l) {
        youtube("search", HOUR, SearchVideo.class, new As<SearchVideo, SearchVideo>(l) {
            SearchVideo map(SearchVideo s) { return s.items == null ? null : s; }
        }, "channelId", id, "type", "video", "order", "date", "maxResults", "20", "pageToken", pageToken);
    }

    public void videosPlaylist(String id, String pageToken, L<PlaylistVideo> l) {
        youtube("playlistItems", HOUR, PlaylistVideo.class, new As<PlaylistVideo, PlaylistVideo>(l) {
            PlaylistVideo map(PlaylistVideo p) { return p.items == null ? null : p; }
        }, "playlistId", id, "maxResults", "50", "pageToken", pageToken);
    }

    /** Videos related to a video (same channel or genre). */
    public void getSuggests(String videoId, L<List<VideoBean>> l) {
        youtube("search", HOUR, SearchVideo.class, new As<SearchVideo, List<VideoBean>>(l) {
            List<VideoBean> map(SearchVideo s) { return s.items == null ? null : VideoBean.getListFromResource(s); }
        }, "relatedToVideoId", videoId, "type", "video", "maxResults", "15");
    }

    // The app's backend

    public void getGenres(L<List<Genre>> l) {
        backend("genres", DAY, new TypeToken<List<Genre>>() { }.getType(), l);
    }

    public void getArtists(String genreId, L<List<Artist>> l) {
        backend("artists", DAY, new TypeToken<List<Artist>>() { }.getType(), l, "id", genreId);
    }

    /** The newest releases. */
    public void getNews(L<List<VideoBean>> l) {
        backend("news", HOUR, new TypeToken<List<VideoBean>>() { }.getType(), l);
    }

    /** Remote search suggestions for the typed text. */
    public void getSuggestions(String q, L<List<Search>> l) {
        backend("suggest", HOUR, new TypeToken<List<String>>() { }.getType(), new As<List<String>, List<Search>>(l) {
            List<Search> map(List<String> texts) {
                List<Search> list = new ArrayList<>();
                for (String t : texts) list.add(new Search(t, true));
                return list;
            }
        }, "q", q);
    }

    /** Sends the push token; nobody waits for the answer, and it is never cached. */
    public synchronized void sendFirebase(String token) {
        backend.api("token");
        backend.param("token", token);
        backend.go(String.class, null);
    }

    // Helpers

    /** p holds name/value pairs; a null value leaves its parameter out. */
    private synchronized <T> void youtube(String path, int cache, Type type, L<T> l, String... p) {
        params(yt, p);
        // The key is the request's excluded parameter: a change of key keeps the cached answers.
        yt.param("key", key, true);
        yt.cache(cache);
        yt.go(ytUrl + path, type, l);
    }

    private synchronized <T> void backend(String name, int cache, Type type, L<T> l, String... p) {
        backend.api(name);
        params(backend, p);
        backend.cache(cache);
        backend.go(apiUrl, type, l);
    }

    private static void params(Get g, String... p) {
        for (int i = 0; i + 1 < p.length; i += 2) {
            if (p[i + 1] != null) g.param(p[i], p[i + 1]);
        }
    }

    /**
     * Hands a parsed answer on as another type; map returns null for an answer without items (the
     * API's error JSON) or without the wanted video, which is reported through onError.
     */
    private abstract static class As<A, B> implements L<A> {
        private final L<B> l;

        As(L<B> l) { this.l = l; }

        abstract B map(A a);

        @Override public void onStart() { l.onStart(); }
        @Override public void onError(String msg) { l.onError(msg); }

        @Override public void onSuccess(A a) {
            B b = map(a);
            if (b != null) l.onSuccess(b);
            else l.onError("empty answer");
        }
    }
}

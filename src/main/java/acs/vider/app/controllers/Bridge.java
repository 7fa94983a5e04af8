package acs.vider.app.controllers;

import acs.vider.app.listeners.LL;
import acs.vider.app.models.Genre;
import acs.vider.app.models.Playlist;
import acs.vider.app.models.yt.video.VideoBean;
import acs.vider.app.utils.Util;

import android.support.annotation.NonNull;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The signed-in user's library in the Firebase database, under library/&lt;uid&gt;:
 * playlists/&lt;key&gt; {title, date, thumb, total, videos/&lt;videoId&gt; VideoBean},
 * favorites/&lt;videoId&gt; and history/&lt;videoId&gt; (VideoBean with updated and hits),
 * genres/&lt;genreId&gt; {name, image, hits, updated}. Kept apart from the chat's users/&lt;uid&gt;,
 * which Chat.updateUser overwrites as a whole.
 */
public class Bridge {

    /**
     * A query and its listener: start() adds the listener, stop() removes it (each only once).
     */
    public static class Revent {
        private final Query query;
        private final ValueEventListener listener;
        private boolean started;

        public Revent(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }

        public void start() {
            if (started) return;
            started = true;
            query.addValueEventListener(listener);
        }

        public void stop() {
            if (!started) return;
            started = false;
            query.removeEventListener(listener);
        }
    }

    private static DatabaseReference lib() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return FirebaseDatabase.getInstance().getReference("library").child(user != null ? user.getUid() : "guest");
    }

    private static DatabaseReference playlists() {
        return lib().child("playlists");
    }

    // Playlists

    /**
     * Playlists newest first (Playlist.key set from the snapshot, videos in the order added).
     */
    public static Revent getPlaylists(final LL<List<Playlist>> l) {
        return new Revent(playlists().orderByChild("date"), new Listener(l) {
            @Override
            public void onDataChange(@NonNull DataSnapshot snap) {
                List<Playlist> list = new ArrayList<>();
                for (DataSnapshot ds : snap.getChildren()) list.add(toPlaylist(ds));
                Collections.reverse(list);
                l.onSuccess(list);
            }
        });
    }

    /**
     * The playlist's videos in the order they were added.
     */
    public static Revent getVideosPlaylist(Playlist pl, LL<List<VideoBean>> l) {
        return new Revent(playlists().child(pl.key).child("videos").orderByChild("updated"), new VideosListener(l, false));
    }

    /**
     * A new playlist (no key) gets a key, the date and total 0; an existing one is renamed.
     */
    public static Playlist addPlaylist(Playlist pl) {
        if (pl.key == null) {
            pl.key = playlists().push().getKey();
            pl.date = Util.time();
            pl.total = 0;
            pl.thumb = null;
            pl.videos = null;
            playlists().child(pl.key).setValue(pl);
        } else {
            playlists().child(pl.key).child("title").setValue(pl.title);
        }
        return pl;
    }

    public static void removePlaylist(Playlist pl) {
        if (pl.key != null) playlists().child(pl.key).removeValue();
    }

    public static void addVideoPlaylist(Playlist pl, VideoBean v) {
        addVideosPlaylist(pl, Collections.singletonList(v));
    }

    /**
     * Each video is stored once, under its id: one already in the playlist keeps its place. Added
     * videos get increasing `updated` stamps, so the playlist keeps the order they were added in.
     */
    public static void addVideosPlaylist(Playlist pl, final List<VideoBean> videos) {
        if (pl == null || pl.key == null || videos == null) return;
        final DatabaseReference ref = playlists().child(pl.key);
        ref.addListenerForSingleValueEvent(new Listener(null) {
            @Override
            public void onDataChange(@NonNull DataSnapshot snap) {
                if (!snap.exists()) return;
                List<VideoBean> have = toPlaylist(snap).videos;
                for (VideoBean v : videos) {
                    if (v == null || v.id == null || v.id.isEmpty() || have.contains(v)) continue;
                    have.add(v);
                    ref.child("videos").child(v.id).setValue(copy(v, 0, stamp()));
                }
                recount(ref);
            }
        });
    }

    public static void removeVideoPlaylist(Playlist pl, VideoBean v) {
        if (pl == null || pl.key == null || v == null || v.id == null || v.id.isEmpty()) return;
        DatabaseReference ref = playlists().child(pl.key);
        ref.child("videos").child(v.id).removeValue();
        recount(ref);
    }

    /**
     * Sets total to the number of videos and thumb to the first added video's thumb (null when
     * empty); a removed playlist is left alone.
     */
    private static void recount(final DatabaseReference ref) {
        ref.addListenerForSingleValueEvent(new Listener(null) {
            @Override
            public void onDataChange(@NonNull DataSnapshot snap) {
                if (!snap.exists()) return;
                Playlist pl = toPlaylist(snap);
                ref.child("total").setValue((long) pl.videos.size());
                ref.child("thumb").setValue(pl.videos.isEmpty() ? null : pl.videos.get(0).thumb);
            }
        });
    }

    /**
     * Maps a playlists/&lt;key&gt; snapshot: its fields, and its videos in the order they were added.
     */
    private static Playlist toPlaylist(DataSnapshot ds) {
        Playlist pl = new Playlist();
        pl.key = ds.getKey();
        pl.videos = new ArrayList<>();
        for (DataSnapshot f : ds.getChildren()) {
            switch (f.getKey()) {
                case "title":
                    pl.title = f.getValue(String.class);
                    break;
                case "thumb":
                    pl.thumb = f.getValue(String.class);
                    break;
                case "date":
                    pl.date = num(f);
                    break;
                case "total":
                    pl.total = (int) num(f);
                    break;
                case "videos":
                    pl.videos = videos(f);
                    Collections.sort(pl.videos, new Comparator<VideoBean>() {
                        @Override
                        public int compare(VideoBean a, VideoBean b) {
                            return a.updated != b.updated ? Long.compare(a.updated, b.updated) : a.id.compareTo(b.id);
                        }
                    });
                    break;
            }
        }
        return pl;
    }

    // Favorites

    public static Revent getVideosFavorite(LL<List<VideoBean>> l) {
        return new Revent(lib().child("favorites").orderByChild("updated"), new VideosListener(l, true));
    }

    public static void addVideoFavorite(VideoBean v) {
        if (v == null || v.id == null || v.id.isEmpty()) return;
        lib().child("favorites").child(v.id).setValue(copy(v, 0, stamp()));
    }

    // History

    /**
     * The last limit videos played, newest first.
     */
    public static Revent getVideosHistory(LL<List<VideoBean>> l, int limit) {
        return new Revent(lib().child("history").orderByChild("updated").limitToLast(limit), new VideosListener(l, true));
    }

    /**
     * Records a play: hits + 1 and updated = now (past the last stamp, so plays in one second keep
     * their order).
     */
    public static void addVideoHistory(final VideoBean v) {
        if (v == null || v.id == null || v.id.isEmpty()) return;
        final DatabaseReference ref = lib().child("history").child(v.id);
        ref.addListenerForSingleValueEvent(new Listener(null) {
            @Override
            public void onDataChange(@NonNull DataSnapshot snap) {
                VideoBean old = snap.getValue(VideoBean.class);
                ref.setValue(copy(v, (old != null ? old.hits : 0) + 1, stamp()));
            }
        });
    }

    public static void clearHistory() {
        lib().child("history").removeValue();
    }

    // Genres

    /**
     * Counts a visit of a genre: genres/&lt;id&gt; {name, image, hits, updated}.
     */
    public static void addGenreHit(final Genre genre) {
        if (genre == null) return;
        final DatabaseReference ref = lib().child("genres").child(String.valueOf(genre.getId()).replaceAll("[.#$\\[\\]/]", "_"));
        ref.child("hits").addListenerForSingleValueEvent(new Listener(null) {
            @Override
            public void onDataChange(@NonNull DataSnapshot snap) {
                ref.child("name").setValue(genre.getName());
                ref.child("image").setValue(genre.getImage());
                ref.child("updated").setValue(Util.time());
                ref.child("hits").setValue(num(snap) + 1);
            }
        });
    }

    // Helpers

    private static long lastStamp;

    /**
     * Seconds now, but always past the previous stamp, so videos added or played together keep
     * their order.
     */
    private static synchronized long stamp() {
        lastStamp = Math.max(Util.time(), lastStamp + 1);
        return lastStamp;
    }

    private static VideoBean copy(VideoBean v, int hits, long updated) {
        VideoBean c = new VideoBean(v.id, v.title, v.thumb, v.channel);
        c.hits = hits;
        c.updated = updated;
        return c;
    }

    private static long num(DataSnapshot s) {
        Long n = s.getValue(Long.class);
        return n != null ? n : 0;
    }

    private static List<VideoBean> videos(DataSnapshot snap) {
        List<VideoBean> list = new ArrayList<>();
        for (DataSnapshot ds : snap.getChildren()) {
            VideoBean v = ds.getValue(VideoBean.class);
            if (v != null && v.id != null && !v.id.isEmpty()) list.add(v);
        }
        return list;
    }

    /**
     * Passes a cancelled query on as LL.onError (l may be null).
     */
    private abstract static class Listener implements ValueEventListener {
        private final LL<?> l;

        Listener(LL<?> l) {
            this.l = l;
        }

        @Override
        public void onCancelled(@NonNull DatabaseError error) {
            if (l != null) l.onError("cancelled");
        }
    }

    /**
     * Maps the children to VideoBeans in query order, or reversed (newest first).
     */
    private static class VideosListener extends Listener {
        private final LL<List<VideoBean>> l;
        private final boolean reverse;

        VideosListener(LL<List<VideoBean>> l, boolean reverse) {
            super(l);
            this.l = l;
            this.reverse = reverse;
        }

        @Override
        public void onDataChange(@NonNull DataSnapshot snap) {
            List<VideoBean> list = videos(snap);
            if (reverse) Collections.reverse(list);
            l.onSuccess(list);
        }
    }
}

package acs.vider.app.models.yt.video;

import acs.vider.app.models.yt.PlaylistVideo;
import acs.vider.app.models.yt.PopularVideo;
import acs.vider.app.models.yt.SearchVideo;

import com.google.firebase.database.Exclude;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps older serialized forms loadable while the fields stay
     * compatible.
     */
    private static final  long serialVersionUID = 1L;

    public static final int TYPE_MOVIE = 0;
    public static final int TYPE_LOAD = 1;
    public static final int TYPE_AD = 2;
    public static final int TYPE_CHANNELS = 3;
    public static final int TYPE_PLAYLISTS = 4;

    /**
     * Not written to Firebase, so stored videos do not keep their type.
     */
    @Exclude
    public final int type;
    public final String id;
    public final String title;
    public final String thumb;
    public final ChannelBean channel;
    public int hits;
    public long updated;

    public VideoBean(String id, String t, String thumb, ChannelBean c) {
        this.id = id;
        this.title = t;
        this.thumb = thumb;
        this.channel = c;
        type = TYPE_MOVIE;
    }

    /**
     * Placeholder for non-video rows such as loading, ad, channels or playlists. Fields are empty
     * strings and an empty ChannelBean, never null.
     */
    public VideoBean(int type) {
        this.type = type;
        this.id = "";
        this.title = "";
        this.thumb = "";
        this.channel = new ChannelBean();
    }

    /**
     * For Firebase deserialization; it yields an empty TYPE_MOVIE.
     */
    public VideoBean() {
        this.type = TYPE_MOVIE;
        this.id = "";
        this.title = "";
        this.thumb = "";
        this.channel = new ChannelBean();
    }

    /**
     * Two beans are equal when their ids match, whatever the other fields hold; the hash follows
     * the id.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof VideoBean && id.equals(((VideoBean) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    // From list

    public static List<VideoBean> getListFromResource(PlaylistVideo searchlist) {
        // Skips items without thumbnails. The video id comes from snippet.resourceId, and the
        // channel reuses the video's thumbnail.
        List<VideoBean> resource = new ArrayList<>();
        String thumb;
        for (PlaylistVideo.ItemsBean item : searchlist.items) {
            PlaylistVideo.ItemsBean.SnippetBean vs = item.snippet;
            if (vs.thumbnails != null) {
                // Prefers medium; otherwise high is used and must be non-null.
                thumb = vs.thumbnails.medium != null ? vs.thumbnails.medium.url : vs.thumbnails.high.url;
                resource.add(new VideoBean(vs.resourceId.videoId, sani(vs.title), thumb, new ChannelBean(vs.channelId, thumb, vs.channelTitle)));
            }
        }
        return resource;
    }

    /**
     * Null items yield an empty list; only video entries with thumbnails are kept.
     */
    public static List<VideoBean> getListFromResource(SearchVideo searchlist) {
        List<VideoBean> resource = new ArrayList<>();
        String thumb;
        if (searchlist.items != null) {
            for (SearchVideo.ItemsBean item : searchlist.items) {
                if (item.isVideo()) {
                    SearchVideo.ItemsBean.SnippetBean vs = item.snippet;
                    if (vs.thumbnails != null) {
                        thumb = vs.thumbnails.medium != null ? vs.thumbnails.medium.url : vs.thumbnails.high.url;

                        resource.add(new VideoBean(item.id.videoId, sani(vs.title), thumb, new ChannelBean(vs.channelId, thumb, vs.channelTitle)));
                    }
                }
            }
        }
        return resource;
    }

    /**
     * Popular items hold the video id directly in item.id.
     */
    public static List<VideoBean> getListFromResource(PopularVideo searchlist) {
        ArrayList<VideoBean> resource = new ArrayList<>();
        String thumb;
        for (PopularVideo.ItemsBean item : searchlist.items) {
            PopularVideo.ItemsBean.SnippetBean vs = item.snippet;
            if (vs.thumbnails != null) {
                thumb = vs.thumbnails.medium != null ? vs.thumbnails.medium.url : vs.thumbnails.high.url;
                resource.add(new VideoBean(item.id, sani(vs.title), thumb, new ChannelBean(vs.channelId, thumb, vs.channelTitle)));
            }
        }
        return resource;
    }

    // Utils

    // Removes parenthesized and bracketed parts from a title and collapses spaces
    private static String sani(String t) {
        // Parentheses need at least one inner character, brackets none. "Song (Live) [HD]  x"
        // becomes "Song x"; null or empty gives "".
        return t != null && !t.isEmpty() ? t.replaceAll("\\(.+?\\)", "").replaceAll("\\[.*?\\]", "").replaceAll(" +", " ").trim() : "";
    }

}

/*
 * Video row model built from three kinds of YouTube response pages, also mapped to Firebase and
 * passed around as Serializable. Each getListFromResource overload walks the items and skips those
 * without thumbnails. For the rest it takes the medium thumbnail url, falling back to high, cleans
 * the title through sanitize, and builds a channel that reuses that same thumbnail. Identity is
 * the id alone, so contains, remove and hashed lookups match on id.
 */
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
     * Fixed serialized-form version, so Java deserialization accepts streams written by builds
     * that keep the same value.
     */
    private static final  long serialVersionUID = 1L;

    /**
     * Row kinds: the two data-carrying constructors always set TYPE_MOVIE, and any other kind can
     * only come from the int constructor.
     */
    public static final int TYPE_MOVIE = 0;
    public static final int TYPE_LOAD = 1;
    public static final int TYPE_AD = 2;
    public static final int TYPE_CHANNELS = 3;
    public static final int TYPE_PLAYLISTS = 4;

    @Exclude
    public final int type;
    public final String id;
    public final String title;
    public final String thumb;
    public final ChannelBean channel;
    public int hits;
    public long updated;

    public VideoBean(String id, String title, String thumb, ChannelBean channel) {
        this.id = id;
        this.title = title;
        this.thumb = thumb;
        this.channel = channel;
        type = TYPE_MOVIE;
    }

    /**
     * Placeholder carrying only a type. Every field gets the same empty values, so any two
     * placeholders are equal under equals and share a hash, whatever their type.
     */
    public VideoBean(int type) {
        this.type = type;
        this.id = "";
        this.title = "";
        this.thumb = "";
        this.channel = new ChannelBean();
    }

    /**
     * No-arg form giving an empty TYPE_MOVIE bean with a blank channel.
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

    public static List<VideoBean> getListFromResource(PlaylistVideo response) {
        // For playlist items, the video id comes from snippet.resourceId.videoId, and the channel
        // from the snippet's channelId and channelTitle.
        List<VideoBean> videos = new ArrayList<>();
        String thumb;
        for (PlaylistVideo.ItemsBean item : response.items) {
            PlaylistVideo.ItemsBean.SnippetBean snippet = item.snippet;
            if (snippet.thumbnails != null) {
                // Medium wins whenever it is present; high's url is used only when medium is null.
                thumb = snippet.thumbnails.medium != null ? snippet.thumbnails.medium.url : snippet.thumbnails.high.url;
                videos.add(new VideoBean(snippet.resourceId.videoId, sanitize(snippet.title), thumb, new ChannelBean(snippet.channelId, thumb, snippet.channelTitle)));
            }
        }
        return videos;
    }

    /**
     * Search results mix kinds, so only isVideo items pass and the id comes from item.id.videoId;
     * a null items list yields an empty list.
     */
    public static List<VideoBean> getListFromResource(SearchVideo response) {
        List<VideoBean> videos = new ArrayList<>();
        String thumb;
        if (response.items != null) {
            for (SearchVideo.ItemsBean item : response.items) {
                if (item.isVideo()) {
                    SearchVideo.ItemsBean.SnippetBean snippet = item.snippet;
                    if (snippet.thumbnails != null) {
                        thumb = snippet.thumbnails.medium != null ? snippet.thumbnails.medium.url : snippet.thumbnails.high.url;

                        videos.add(new VideoBean(item.id.videoId, sanitize(snippet.title), thumb, new ChannelBean(snippet.channelId, thumb, snippet.channelTitle)));
                    }
                }
            }
        }
        return videos;
    }

    /**
     * Popular items carry the video id as a plain string in item.id.
     */
    public static List<VideoBean> getListFromResource(PopularVideo response) {
        ArrayList<VideoBean> videos = new ArrayList<>();
        String thumb;
        for (PopularVideo.ItemsBean item : response.items) {
            PopularVideo.ItemsBean.SnippetBean snippet = item.snippet;
            if (snippet.thumbnails != null) {
                thumb = snippet.thumbnails.medium != null ? snippet.thumbnails.medium.url : snippet.thumbnails.high.url;
                videos.add(new VideoBean(item.id, sanitize(snippet.title), thumb, new ChannelBean(snippet.channelId, thumb, snippet.channelTitle)));
            }
        }
        return videos;
    }

    // Utils

    // Removes parenthesized and bracketed parts from a title and collapses spaces
    private static String sanitize(String title) {
        // Example: "Song (Official Video) [HD]  Live" loses "(Official Video)", then "[HD]", and
        // the leftover runs of spaces collapse, giving "Song Live". Null or empty titles become an
        // empty string. The parenthesis pattern needs at least one inner character, while the
        // bracket pattern accepts none.
        return title != null && !title.isEmpty() ? title.replaceAll("\\(.+?\\)", "").replaceAll("\\[.*?\\]", "").replaceAll(" +", " ").trim() : "";
    }

}

/*
 * Response shape for a YouTube Data API search page whose items can be videos, channels or
 * playlists. Each item's ResourceId.kind says which, and the is* checks let VideoBean, ChannelBean
 * and PlaylistBean each pick their own kind out of the same items list.
 */
package acs.vider.app.models.yt;

import acs.vider.app.models.yt.thumb.Thumbnails;
import acs.vider.app.models.yt.video.ResourceId;

import java.util.List;

public class SearchVideo {
    public String nextPageToken;
    public List<ItemsBean> items;
    public List<ItemsBean> channels;
    public List<ItemsBean> playlists;

    public static class ItemsBean {
        public String kind;
        public ResourceId id;
        public SnippetBean snippet;

        /**
         * Tests id.kind, not the item's own kind field, so these checks depend on the id object
         * being present.
         */
        public boolean isVideo() {
            return "youtube#video".equals(id.kind);
        }

        public boolean isChannel() {
            return "youtube#channel".equals(id.kind);
        }

        public boolean isPlaylist() {
            return "youtube#playlist".equals(id.kind);
        }

        public static class SnippetBean {
            public String publishedAt;
            public String channelId;
            public String title;
            public String description;
            public Thumbnails thumbnails;
            public String channelTitle;
        }
    }
}

/*
 * Response shape for a page of playlist items; each snippet carries the video id inside
 * resourceId, and nextPageToken asks for the following page.
 */
package acs.vider.app.models.yt;

import acs.vider.app.models.yt.thumb.Thumbnails;
import acs.vider.app.models.yt.video.ResourceId;

import java.util.List;

public class PlaylistVideo {
    public String nextPageToken;
    public List<ItemsBean> items;

    public static class ItemsBean {
        public SnippetBean snippet;
        public static class SnippetBean {
            public String publishedAt;
            public String channelId;
            public String channelTitle;
            public String title;
            public String description;
            /**
             * Its videoId is what VideoBean reads as the video's id for playlist items.
             */
            public ResourceId resourceId;
            public Thumbnails thumbnails;
        }
    }
}

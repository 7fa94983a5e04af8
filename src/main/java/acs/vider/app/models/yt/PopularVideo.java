/*
 * Response shape for a page of videos listed directly, where each item's id is the video id string
 * itself rather than a ResourceId; nextPageToken points to the next page.
 */
package acs.vider.app.models.yt;

import acs.vider.app.models.yt.thumb.Thumbnails;

import java.util.List;

public class PopularVideo {
    public String nextPageToken;
    public List<ItemsBean> items;

    public static class ItemsBean {
        public String kind;
        public String id;
        public SnippetBean snippet;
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

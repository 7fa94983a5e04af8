/*
 * Channel summary holding an id, thumbnail url and title, built from search results and also
 * embedded in each VideoBean.
 */
package acs.vider.app.models.yt.video;

import acs.vider.app.models.yt.SearchVideo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChannelBean implements Serializable {
    public String thumb;
    public String id;
    public String title;

    public ChannelBean() { }

    public ChannelBean(String id, String thumb, String title) {
        this.id = id;
        this.thumb = thumb;
        this.title = title;
    }

    /**
     * Keeps only items whose id.kind is a channel, in their original order, taking the id from
     * item.id.channelId and the medium thumbnail url, or high's when medium is null. For items
     * holding one video and two channels, the result has two beans.
     */
    public static List<ChannelBean> getListFromResource(SearchVideo response) {
        List<ChannelBean> channels = new ArrayList<>();
        for (SearchVideo.ItemsBean item : response.items) {
            if (item.isChannel()) {
                SearchVideo.ItemsBean.SnippetBean snippet = item.snippet;
                channels.add(new ChannelBean(item.id.channelId, snippet.thumbnails.medium != null ? snippet.thumbnails.medium.url : snippet.thumbnails.high.url, snippet.title));
            }
        }
        return channels;
    }
}

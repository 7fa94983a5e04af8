/*
 * Playlist summary holding an id, thumbnail url and title, pulled out of a search response.
 */
package acs.vider.app.models.yt.video;

import acs.vider.app.models.yt.SearchVideo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlaylistBean implements Serializable {

    public String thumb;
    public String id;
    public String title;

    /**
     * There is no no-arg constructor, so every instance comes from this one.
     */
    public PlaylistBean(String id, String thumb, String title) {
        this.id = id;
        this.thumb = thumb;
        this.title = title;
    }

    /**
     * Selects playlist items, reading the id from item.id.playlistId; an item whose snippet has no
     * thumbnails is dropped, otherwise the url is medium's if present, else high's.
     */
    public static List<PlaylistBean> getListFromResource(SearchVideo response) {
        List<PlaylistBean> playlists = new ArrayList<>();
        for (SearchVideo.ItemsBean item : response.items) {
            if (item.isPlaylist()) {
                SearchVideo.ItemsBean.SnippetBean snippet = item.snippet;
                if (snippet.thumbnails != null)
                    playlists.add(new PlaylistBean(item.id.playlistId, snippet.thumbnails.medium != null ? snippet.thumbnails.medium.url : snippet.thumbnails.high.url, snippet.title));
            }
        }
        return playlists;
    }
}

package acs.vider.app.models.yt.video;

import acs.vider.app.models.yt.SearchVideo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlaylistBean implements Serializable {

    public String thumb;
    public String id;
    public String title;

    public PlaylistBean(String id, String thumb, String title) {
        this.id = id;
        this.thumb = thumb;
        this.title = title;
    }

    /**
     * Keeps only playlist items that have thumbnails, preferring the medium URL over high.
     * Iterating throws if items is null.
     */
    public static List<PlaylistBean> getListFromResource(SearchVideo searchlist) {
        List<PlaylistBean> resource = new ArrayList<>();
        for (SearchVideo.ItemsBean item : searchlist.items) {
            if (item.isPlaylist()) {
                SearchVideo.ItemsBean.SnippetBean vs = item.snippet;
                if (vs.thumbnails != null)
                    resource.add(new PlaylistBean(item.id.playlistId, vs.thumbnails.medium != null ? vs.thumbnails.medium.url : vs.thumbnails.high.url, vs.title));
            }
        }
        return resource;
    }
}

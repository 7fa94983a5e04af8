/*
 * Saved playlist of VideoBean items, mapped to Firebase with key and id excluded, and Serializable
 * so the whole object, videos included, can be passed along.
 */
package acs.vider.app.models;

import acs.vider.app.models.yt.video.VideoBean;

import com.google.firebase.database.Exclude;

import java.io.Serializable;
import java.util.List;

public class Playlist implements Serializable {
    @Exclude
    public String key;
    public long date;
    public String title;
    public String thumb;
    public List<VideoBean> videos;
    public int total;
    /**
     * Local numeric id, set only by the three-argument constructor and never written to Firebase.
     */
    @Exclude
    public int id;

    public Playlist() {
    }
    public Playlist(String title) {
        this.title = title;
    }
    public Playlist(int id, String title, long date) {
        this.id = id;
        this.title = title;
        this.date = date;
    }
}

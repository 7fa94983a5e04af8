/*
 * Chat message record mapped to Firebase Realtime Database fields, with key kept off the stored
 * values by @Exclude. The type constants tag plain, admin and video messages.
 */
package acs.vider.app.models;

import acs.vider.app.models.yt.video.VideoBean;

import com.google.firebase.database.Exclude;

public class Message {

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_ADMIN = 1;
    public static final int TYPE_VIDEO = 2;

    @Exclude
    public String key;
    /**
     * Starts as TYPE_DEFAULT, so a message built with either constructor is plain until type is
     * set.
     */
    public int type = TYPE_DEFAULT;
    public long time;
    public String body;
    public User user;
    public VideoBean video;

    public Message() { }
    public Message(String body) {
        this.body = body;
    }

}

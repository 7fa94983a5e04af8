package acs.vider.app.events;

import acs.vider.app.models.yt.video.VideoBean;

public class EVideoListened {
    public VideoBean obj;

    /**
     * Leaves obj null. Receivers must handle an event without a video.
     */
    public EVideoListened() {

    }
    public EVideoListened(VideoBean obj) {
        this.obj = obj;
    }
}

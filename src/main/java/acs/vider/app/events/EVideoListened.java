package acs.vider.app.events;

import acs.vider.app.models.yt.video.VideoBean;

public class EVideoListened {
    public VideoBean video;

    /**
     * Leaves video null. Receivers must handle an event without a video.
     */
    public EVideoListened() {

    }
    public EVideoListened(VideoBean video) {
        this.video = video;
    }
}

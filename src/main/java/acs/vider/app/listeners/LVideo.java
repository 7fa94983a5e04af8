/*
 * Single-method callback that hands over one VideoBean.
 */
package acs.vider.app.listeners;

import acs.vider.app.models.yt.video.VideoBean;

public interface LVideo {
    void onVideo(VideoBean video);
}

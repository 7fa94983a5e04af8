/*
 * Pairs a Playlist with an EO operation; both fields stay publicly reassignable.
 */
package acs.vider.app.events;

import acs.vider.app.models.Playlist;

public class EPlaylist {
    public Playlist playlist;
    public EO eo;

    public EPlaylist(Playlist playlist, EO eo) {
        this.playlist = playlist;
        this.eo = eo;
    }
}

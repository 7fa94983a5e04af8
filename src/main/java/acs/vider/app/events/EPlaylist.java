package acs.vider.app.events;

import acs.vider.app.models.Playlist;

/**
 * Playlist event. Both fields are public and mutable and may be reassigned after posting.
 */
public class EPlaylist {
    public Playlist obj;
    public EO eo;

    public EPlaylist(Playlist obj, EO eo) {
        this.obj = obj;
        this.eo = eo;
    }
}

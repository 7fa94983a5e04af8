package acs.vider.app.models;

import java.io.Serializable;

/**
 * An artist of a genre, parsed by Gson from the backend's "artists" call. Artist(true) is an ad row
 * that AdapterArtists inserts between artists.
 */
public class Artist implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String image;
    private boolean ad;

    public Artist() { }

    public Artist(boolean isAd) {
        this.ad = isAd;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getImage() { return image; }
    public boolean isAd() { return ad; }
}

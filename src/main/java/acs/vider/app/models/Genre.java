package acs.vider.app.models;

import java.io.Serializable;

/**
 * A music genre, parsed by Gson from the backend's "genres" call. Public fields, so the database
 * (Bridge.addGenreHit) can store it as a plain bean too.
 */
public class Genre implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String image;

    public Genre() { }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getImage() { return image; }
}

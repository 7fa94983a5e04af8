/*
 * Available thumbnail sizes; Gson maps the JSON key default onto _default, because default is a
 * Java keyword.
 */
package acs.vider.app.models.yt.thumb;

import com.google.gson.annotations.SerializedName;

public class Thumbnails {
    @SerializedName("default")
    public ThumbnailSize _default;
    public ThumbnailSize high;
    public ThumbnailSize medium;
}

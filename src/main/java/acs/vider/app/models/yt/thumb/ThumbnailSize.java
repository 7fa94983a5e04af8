/*
 * One thumbnail variant: its image url and pixel dimensions.
 */
package acs.vider.app.models.yt.thumb;

public class ThumbnailSize {
    public String url;
    public int width;
    public int height;
}

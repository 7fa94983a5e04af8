/*
 * Tagged resource reference: kind names the resource type, and the matching field among videoId,
 * channelId and playlistId holds its id.
 */
package acs.vider.app.models.yt.video;

public class ResourceId {
    public String kind;
    public String videoId;
    public String channelId;
    public String playlistId;
}

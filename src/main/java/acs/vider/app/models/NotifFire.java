package acs.vider.app.models;

/**
 * A push message, parsed by Gson from the JSON under the "message" data key, e.g.
 * {"type":"link","data":"https://...","image":"https://...","title":"...","content":"..."}.
 */
public class NotifFire {
    private String type;
    private String data;
    private String image;
    private String title;
    private String content;

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}

package acs.vider.app.models;

import acs.vider.app.utils.Util;

/**
 * One stored HTTP response (Data's cache table) with the time, in seconds, it was saved.
 */
public class Cache {
    private final String content;
    private final long time;

    public Cache(String content, long time) {
        this.content = content;
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    /**
     * True while the entry is younger than period seconds.
     */
    public boolean isValid(int period) {
        return time + period > Util.time();
    }
}

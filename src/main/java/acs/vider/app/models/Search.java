package acs.vider.app.models;

/**
 * A search row: a query from the local history (remote false) or a server suggestion (remote true).
 */
public class Search {
    private final String query;
    private final boolean remote;

    public Search(String query, boolean remote) {
        this.query = query;
        this.remote = remote;
    }

    public String getQuery() {
        return query;
    }

    public boolean isRemote() {
        return remote;
    }
}

/*
 * Wraps one User in a final field fixed at construction.
 */
package acs.vider.app.events;

import acs.vider.app.models.User;

public class EUser {

    public final User user;

    public EUser(User user) {
        this.user = user;
    }
}

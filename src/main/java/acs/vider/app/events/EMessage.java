/*
 * Wraps one Message in a final field fixed at construction.
 */
package acs.vider.app.events;

import acs.vider.app.models.Message;

public class EMessage {

    public final Message message;

    public EMessage(Message message) {
        this.message = message;
    }
}

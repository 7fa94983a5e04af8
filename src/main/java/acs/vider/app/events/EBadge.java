/*
 * Holds no fields, so an instance carries nothing but its type.
 */
package acs.vider.app.events;

public class EBadge {
    public EBadge() {}
}

/*
 * Lists the operations an event can report: save, delete or complete.
 */
package acs.vider.app.events;

public enum EO {
    SAVE, DELETE,COMPLETE;
}

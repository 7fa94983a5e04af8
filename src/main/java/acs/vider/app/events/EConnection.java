/*
 * Carries one connection flag, set at construction and publicly writable afterwards.
 */
package acs.vider.app.events;

public class EConnection {
    public boolean is_connected;

    public EConnection(boolean connected) {
        is_connected = connected;
    }
}

/*
 * Adapter over L that makes onStart and onError no-ops, so subclasses need to implement only
 * onSuccess.
 */
package acs.vider.app.listeners;

public abstract class LL<T> implements L<T> {
    @Override public void onStart() { }
    @Override public void onError(String msg) { }
}

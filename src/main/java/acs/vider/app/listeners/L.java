/*
 * Three-step callback: a start notice, then either a typed success result or an error message.
 */
package acs.vider.app.listeners;

public interface L<T> {
    void onStart();
    void onSuccess(T t);
    void onError(String msg);
}

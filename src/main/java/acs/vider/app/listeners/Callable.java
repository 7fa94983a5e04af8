/*
 * Abstract callback with a single no-argument, no-result call method.
 */
package acs.vider.app.listeners;

public abstract class Callable {
    public abstract void call();
}

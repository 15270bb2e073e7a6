/*
 * Base for components owned by an AppMeasurement: each constructor bumps the owner's
 * componentCount, and initialize() runs the subclass hook, warning on any call made after the flag
 * is set.
 */
package app.analytics;

import logging.Logger;

public abstract class Initializer extends ManagedComponent {
    public boolean initialized;

    public Initializer(AppMeasurement analytics) {
        super(analytics);
        ((AppMeasurement) owner).componentCount++;
    }

    public final void checkInitialized() {
        if (!initialized) {
            Logger.warn("Not initialized");
        }
    }

    public abstract boolean doInitialize();

    public final void initialize() {
        if (!initialized) {
            // Only a false result from doInitialize() sets the flag and counts it; a true result
            // leaves it unset, so a later call runs the hook again.
            if (!doInitialize()) {
                ((AppMeasurement) owner).initializedCount.incrementAndGet();
                initialized = true;
                return;
            }
            return;
        }
        Logger.warn("Can't initialize twice");
    }
}

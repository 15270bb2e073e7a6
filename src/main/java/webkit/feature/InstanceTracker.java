/*
 * Every constructed instance is added to the static instances set, which keeps it reachable.
 */
package webkit.feature;

import java.util.HashSet;

public final class InstanceTracker {
    public static final HashSet instances = new HashSet<>();

    public InstanceTracker() {
        instances.add(this);
    }
}

package app.util;

import app.core.VersionChecker;

/**
 * What a version check reports to: the screen that started it (target), the app's own version
 * (current) and which screen that is (kind; 2 is the intro, anything else the settings tab).
 */
public final class VersionCheckRequest {
    public final Object target;
    /**
     * May be null: the intro passes null when its own package info cannot be read, and the check
     * still runs.
     */
    public final String current;
    public final VersionChecker checker;
    public final int kind;

    public VersionCheckRequest(Object target, String current, VersionChecker checker, int kind) {
        this.target = target;
        this.current = current;
        this.checker = checker;
        this.kind = kind;
    }
}

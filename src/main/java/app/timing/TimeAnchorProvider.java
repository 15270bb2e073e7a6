/*
 * Records wall-clock, elapsed-realtime and uptime readings once, when the class is first
 * initialized, and shares them with all subclasses through static fields.
 */
package app.timing;

import android.content.ContentProvider;
import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicBoolean;

import startup.TimeSnapshot;

public abstract class TimeAnchorProvider extends ContentProvider {

    public static final TimeSnapshot anchor;

    public static final AtomicBoolean initialized;

    // Clock readings taken when the class is loaded.
    static {
        long wallTime = System.currentTimeMillis();
        // elapsedRealtime counts deep sleep and uptimeMillis does not, so the two differ once the
        // device has slept.
        long elapsed = SystemClock.elapsedRealtime();
        long uptime = SystemClock.uptimeMillis();
        anchor      = new TimeSnapshot(wallTime, elapsed, uptime);
        initialized = new AtomicBoolean(false);
    }
}

/*
 * Measures how long a screen stays exposed and reports it as an "_e" event with an "_et" duration.
 * The constructor stamps both times from elapsed realtime. recordEngagement runs on the worker
 * thread and refreshes the last-active preference when measurement is enabled. It rejects
 * exposures under 1000 ms unless forced, attaches the current screen parameters and logs the event
 * unless told to skip. It then restarts the exposure and reschedules the task.
 */
package app.analytics;

import android.os.Bundle;
import android.os.SystemClock;

@SuppressWarnings("all")
public final class EngagementTimer
{
    public final SessionTracker host;
    public final EngagementTask task;
    /**
     * Start of the current exposure, checked against the 1000 ms minimum and reset after each
     * recorded engagement.
     */
    public long screenStartTime;
    /**
     * Only advanced when the event is logged, so logged "_et" covers time since the previous
     * logged engagement.
     */
    public long lastEngagementTime;

    public EngagementTimer(SessionTracker host)
    {

        this.host = host;
        AppMeasurement appMeasurement;
        this.task = new EngagementTask(this, appMeasurement = (AppMeasurement) host.service, 0);

        // Fails early if the clock is missing
        appMeasurement.clock.getClass();

        screenStartTime = SystemClock.elapsedRealtime();
        lastEngagementTime = screenStartTime;
    }

    /**
     * currentTime is subtracted from values taken from SystemClock.elapsedRealtime, so it must
     * come from that clock.
     */
    public final boolean recordEngagement(long currentTime, boolean force, boolean skipEventLog)
    {
        SessionTracker host = this.host;
        host.checkOnWorkerThread();
        host.checkInitialized();

        AppMeasurement appMeasurement = (AppMeasurement) host.service;
        boolean enabled = appMeasurement.isEnabled();
        ServiceLogger logger = appMeasurement.logger;

        if (enabled)
        {
            PersistedConfig appHelper = appMeasurement.persistedConfig;
            AppMeasurement.requireReady(appHelper);
            LongPreference lastActive = appHelper.lastActiveTime;

            appMeasurement.clock.getClass();
            lastActive.set(System.currentTimeMillis());
        }
        long elapsedTime = currentTime - screenStartTime;
        // E.g. currentTime 1500 and screenStartTime 1000 give 500 ms, which is rejected unless
        // force is true.
        if (!force && elapsedTime < 1000)
        {
            AppMeasurement.requireLogger(logger);
            logger.verbose.log("Screen exposed for less than 1000 ms. Event not sent. time", elapsedTime);
            return false;
        }

        if (!skipEventLog)
        {
            elapsedTime = currentTime - lastEngagementTime;
            lastEngagementTime = currentTime;
        }

        AppMeasurement.requireLogger(logger);
        logger.verbose.log("Recording user engagement, ms", elapsedTime);
        Bundle bundle = new Bundle();
        bundle.putLong("_et", elapsedTime);
        boolean includeScreen = !appMeasurement.config.isScreenReportingDisabled();
        ScreenService eventHelper = appMeasurement.screens;
        AppMeasurement.requireInitialized(eventHelper);
        MeasurementUtils.addScreenParams(eventHelper.getCurrentScreen(includeScreen), bundle, true);

        if (!skipEventLog)
        {
            EventLogger eventSender = appMeasurement.eventLogger;
            AppMeasurement.requireInitialized(eventSender);
            eventSender.logEvent("auto", "_e", bundle);
        }

        screenStartTime = currentTime;

        ScheduledTask task = this.task;
        // Cancelling first replaces any pending run with one a full interval away.
        task.cancel();
        task.schedule((Long) ConfigFlags.ENGAGEMENT_INTERVAL.get(null));
        return true;
    }
}

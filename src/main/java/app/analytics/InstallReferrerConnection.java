/*
 * A ServiceConnection that serves three install-referrer clients, chosen by constructor through
 * mode, with target and flag holding objects specific to that mode. In mode 0 a connected binder
 * is handed to zzbp.zzb and a ReferrerCallback is posted to the measurement scheduler, with each
 * failure logged. In mode 1 the binder is pushed into a blocking deque that takeBinder() waits on.
 * In mode 2 the binder becomes a ReferrerServiceInterface stored on the ReferrerResult with state
 * 2 before the AdCallback gets 0, and a disconnect sets them back to null and 0.
 */
package app.analytics;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.measurement.zzbp;
import com.google.android.gms.internal.measurement.zzbq;

import java.util.Objects;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

import client.ReferrerResult;
import listeners.AdCallback;
import logging.Logger;
import referrer.ReferrerServiceInterface;
import referrer.ReferrerServiceProxy;
import referrer.ReferrerState;
import tasks.ReferrerCallback;

public final class InstallReferrerConnection implements ServiceConnection {
    /**
     * Per mode: the ReferrerFetcher, the LinkedBlockingDeque of binders, or the ReferrerResult.
     */
    public final Object target;
    /**
     * Per mode: the package name String, the AtomicBoolean guarding takeBinder(), or the
     * AdCallback.
     */
    public final Object flag;
    // 0: measurement install referrer, 1: blocking binder queue, 2: referrer client
    public final int mode;

    public InstallReferrerConnection() {
        mode = 1;
        this.flag = new AtomicBoolean(false);
        this.target = new LinkedBlockingDeque<>();
    }

    public InstallReferrerConnection(ReferrerFetcher fetcher, String packageName) {
        mode = 0;
        // Objects.requireNonNull makes a null fetcher fail here rather than later inside the
        // connect callback.
        target = Objects.requireNonNull(fetcher);
        this.flag = packageName;
    }

    public InstallReferrerConnection(ReferrerResult result, AdCallback callback) {
        mode = 2;
        this.target = result;
        this.flag = callback;
    }

    private final void clearComponent(ComponentName componentName) {
    }

    /**
     * Usable only on a mode 1 instance, since the casts of flag and target fail in other modes;
     * compareAndSet lets just the first caller block until a binder is queued, and every later
     * call returns null at once.
     */
    public IBinder takeBinder() throws InterruptedException {
        if (((AtomicBoolean) flag).compareAndSet(false, true)) {
            Object binder = ((LinkedBlockingDeque) target).take();
            binder.getClass();
            return (IBinder) binder;
        } else {
            Logger.warn("Binder already consumed");
            return null;
        }
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        int currentMode = this.mode;
        Object holder = target;
        switch(currentMode) {
            case 0:
                ReferrerFetcher fetcher = (ReferrerFetcher) holder;
                if (service != null) {
                    try {
                        // A null result from zzbp.zzb is reported as the service implementation
                        // not being found.
                        zzbq service2 = zzbp.zzb(service);
                        if (service2 == null) {
                            ServiceLogger serviceLogger = fetcher.measurement.logger;
                            AppMeasurement.checkComponent(serviceLogger);
                            serviceLogger.error.log("Install Referrer Service implementation was not found");
                        } else {
                            AppMeasurement measurement = fetcher.measurement;
                            ServiceLogger serviceLogger = measurement.logger;
                            AppMeasurement.checkComponent(serviceLogger);
                            serviceLogger.verbose.log("Install Referrer Service connected");
                            TaskScheduler scheduler = measurement.scheduler;
                            AppMeasurement.checkComponent(scheduler);
                            // The referrer work is posted to the measurement scheduler instead of
                            // running in this callback, with this connection passed as both the
                            // first and the last argument.
                            scheduler.post(new ReferrerCallback(this, service2, this));
                        }
                    } catch (RuntimeException e) {
                        ServiceLogger serviceLogger = fetcher.measurement.logger;
                        AppMeasurement.checkComponent(serviceLogger);
                        serviceLogger.error.logWith("Exception occurred while calling Install Referrer API", e);
                    }
                } else {
                    ServiceLogger serviceLogger = fetcher.measurement.logger;
                    AppMeasurement.checkComponent(serviceLogger);
                    serviceLogger.error.log("Install Referrer connection returned with null binder");
                }
                break;
            case 1:
                // A null binder is dropped, so a takeBinder() caller keeps waiting.
                if (service != null) {
                    // The deque is created without a capacity, so put does not wait for space; an
                    // interrupt is swallowed and the binder may be lost.
                    try {
                        ((LinkedBlockingDeque) holder).put(service);
                    } catch (InterruptedException ignored) {
                    }
                }
                break;
            default:
                android.support.v4.media.session.a_2.i("Install Referrer service connected.");
                ReferrerResult client = (ReferrerResult) holder;
                // read only to load the referrer service classes
                int stateCode = ReferrerState.code;
                ReferrerServiceInterface serviceInterface;
                if (service == null) {
                    serviceInterface = null;
                } else {
                    // queryLocalInterface gives the in-process implementation when there is one;
                    // any other result falls back to a ReferrerServiceProxy over the remote
                    // binder.
                    IInterface localInterface = service.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
                    if (localInterface != null && localInterface instanceof ReferrerServiceInterface) {
                        serviceInterface = (ReferrerServiceInterface) localInterface;
                    } else {
                        ReferrerServiceProxy proxy = new ReferrerServiceProxy();
                        proxy.remote = service;
                        serviceInterface = proxy;
                    }
                }

                client.service = serviceInterface;
                // The service and state are set before onResult(0), so the callback already sees
                // them updated.
                client.state = 2;
                ((AdCallback) flag).onResult(0);
        }

    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        switch (mode) {
            case 0:
                ReferrerFetcher fetcher = (ReferrerFetcher) target;
                ServiceLogger serviceLogger = fetcher.measurement.logger;
                AppMeasurement.checkComponent(serviceLogger);
                serviceLogger.verbose.log("Install Referrer Service disconnected");
                break;
            // Mode 1 ignores disconnects, so a binder already queued stays available to
            // takeBinder().
            case 1:
                break;
            default:
                android.support.v4.media.session.a_2.j("Install Referrer service disconnected.");
                ReferrerResult result = (ReferrerResult) target;
                // Undoes what the connect path set: the interface becomes null and state goes back
                // to 0.
                result.service = null;
                result.state = 0;
        }

    }
}

/*
 * Adapts one stored delegate object to several unrelated callback and provider interfaces. Each
 * constructor decides the delegate's type, and each interface method casts delegate back to the
 * type it expects, then forwards to it or acts on it. The AppContexts constructor builds a
 * TokenRefresher that runs on its own handler thread, and onFailure reschedules the TokenRefresher
 * reachable from a RefreshTask delegate with a growing delay. handleReferrer writes
 * install-referrer results into shared preferences. zza and zzb report failures and successes of
 * the signal-collection webview, and zza retries initialization until zzb marks the webview ready
 * or a configured limit is reached.
 */
package app.motion;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Pair;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.gms.common.api.internal.d0_2;
import com.google.android.gms.internal.ads.zzbgv;
import com.google.android.gms.internal.ads.zzbhe;
import com.google.android.gms.internal.ads.zzgzl;
import com.google.android.gms.internal.firebase_auth_api.zze;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.behavior.SwipeDismissBehavior;

import text.StringChecks;

import settings.AdSettings;

import auth.internal.TokenRefresher;

import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import logconfig.LogTags;

import viewsupport.ViewHelper;

import platform.AppContexts;

import platform.ServiceException;

import checks.NullChecks;

import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface;
import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;

import webprovider.ProviderFactory;

import signals.InitResult;
import signals.SignalCollector;

import sdk.LoggingGate;
import sdk.SdkContext;

import reflect.ParcelReader;

import referrer.ReferrerResult;

import connection.ConnectionCallback;

import safety.InstrumentationGuard;

import shared.ImageLoadCallback;

import globals.AppGlobals;

import logging.LogUtil;

import logs.Logger;

import di.ValueSource;

import hooks.Hook;

import actions.ViewAction;

import inject.ContextProvider;

import refresh.RefreshTask;

import strings.StringUtil;

import metrics.EventLog;

import events.EventLogger;

// Library roles moved out of AdCallback, which keeps only onReady, the app's ReadyListener for
// PaperTabFragment's ad. This file stays out of the build.
public final class AdCallbackInternals implements zzgzl, ProviderFactory, ValueSource, Hook, ViewAction, OnFailureListener {
    /**
     * Only one role works per instance. The cast in each method must match the object a
     * constructor stored here, or that method throws ClassCastException.
     */
    public final Object delegate;

    public AdCallback(Object delegate) {
        this.delegate = delegate;
    }

    /**
     * Checks appContexts state before reading its context and again before reading its name.
     */
    public AdCallback(AppContexts appContexts) {
        appContexts.checkState();
        Context applicationContext = appContexts.context;
        TokenRefresher tokenRefresher = new TokenRefresher();
        TokenRefresher.logger.debug("Initializing TokenRefresher");
        // The thread is started before getLooper, because getLooper returns null for a thread that
        // is not alive. The refresher's handler posts its work onto this looper.
        HandlerThread handlerThread = new HandlerThread("TokenRefresher", 10);
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        tokenRefresher.handler = new zze(looper);
        appContexts.checkState();
        String name = appContexts.name;
        // The refresh task keeps a back-reference to the refresher and carries the context name.
        tokenRefresher.refreshTask = new RefreshTask(tokenRefresher, name);
        this.delegate = tokenRefresher;

        com.google.android.gms.common.api.internal.c_2.b((Application) applicationContext.getApplicationContext());
        com.google.android.gms.common.api.internal.c_2.e.a(new d0_2(this, 1));
    }

    public AdCallback(EditText editText) {
        this.delegate = new ImageLoadCallback(editText);
    }

    public AdCallback(Context context) {
        this.delegate = new EventLogger(context, null);
    }

    public AdCallback(Context context, String str) {
        this.delegate = new EventLogger(context, str);
    }

    /**
     * Only referrerResult is kept; handleReferrer later reads and closes it.
     */
    public AdCallback(ReferrerResult referrerResult, ConnectionCallback callback) {
        this.delegate = referrerResult;
    }

    @Override
    public final boolean slideOffView(View view) {
        // The view is moved and hidden only when the behavior's r(view) returns true; otherwise
        // nothing changes and false is returned.
        SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) this.delegate;

        boolean isViewCaptured = swipeDismissBehavior.r(view);

        if (isViewCaptured) {
            boolean isLayoutRtl = view.getLayoutDirection() == 1;
            int swipeDirection = swipeDismissBehavior.d;

            // Slides to the left for direction 0 in RTL or direction 1 in LTR, else to the right
            boolean isVertical = (swipeDirection == 0 && isLayoutRtl) ||
                                 (swipeDirection == 1 && !isLayoutRtl);

            // The view shifts by its full width, negative for a leftward slide. A 300-pixel-wide
            // view with direction 0 in an RTL layout moves by -300, and then its alpha drops to
            // zero.
            int currentLeft = view.getWidth();
            int targetOffset = isVertical ? -currentLeft : currentLeft;

            WeakHashMap weakHashMap = ViewHelper.animatorMap;
            view.offsetLeftAndRight(targetOffset);

            view.setAlpha(0.0F);

            return true;
        }
        return false;
    }

    @Override
    public String[] getSupportedFeatures() {
        return ((WebViewProviderFactoryBoundaryInterface) this.delegate).getSupportedFeatures();
    }

    /**
     * The event is forwarded only while LoggingGate allows logging; otherwise it is dropped.
     */
    public void logAppEvent(Bundle bundle, String str) {
        SdkContext sdkContext = SdkContext.instance;
        if (LoggingGate.isEnabled()) {
            ((EventLogger) this.delegate).logEvent(bundle, str);
        }
    }

    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView webView) {
        // Wraps the raw object returned by the delegate factory in the requested boundary
        // interface through ParcelReader.cast, as getProfileStore and getStatics also do.
        return (WebViewProviderBoundaryInterface) ParcelReader.cast(WebViewProviderBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.delegate).createWebView(webView));
    }

    /**
     * Does nothing when this callback is in InstrumentationGuard's guarded set. Any Throwable
     * raised inside is passed to InstrumentationGuard.report instead of being thrown.
     */
    public void handleReferrer(int responseCode) {
        ReferrerResult referrerResult = (ReferrerResult) this.delegate;
        Object obj = this;
        if (InstrumentationGuard.guarded.contains(obj)) {
            return;
        }
        try {
            // Response 0 reads the referrer details and stores the referrer string only if it
            // contains either checked substring, then always marks the referrer as updated.
            // Response 2 only marks it updated, and any other code stores nothing.
            if (responseCode == 0) {
                ReferrerDetails details;
                try {
                    details = referrerResult.getDetails();
                } catch (RemoteException e) {
                    // A RemoteException while reading the details returns at once, so the close
                    // below never runs.
                    return;
                }
                String string = details.a.getString("install_referrer");
                if (string != null && (StringChecks.contains(string, "fb") || StringChecks.contains(string, "facebook"))) {
                    String tag = EventLogger.eventTag;
                    SdkContext.applicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit().putString("install_referrer", string).apply();
                }
                SdkContext.applicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit().putBoolean("is_referrer_updated", true).apply();
            } else if (responseCode == 2) {
                SdkContext.applicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit().putBoolean("is_referrer_updated", true).apply();
            }
            try {
                // Errors from close are swallowed, so they never reach the guard's report.
                referrerResult.close();
            } catch (Exception e) {
            }
        } catch (Throwable th) {
            InstrumentationGuard.report(obj, th);
        }
    }

    @Override
    public Object get() {
        // Returns the package name of the provided context. A null name is reported through
        // NullChecks, and null is still returned.
        String packageName = ((Context) ((ContextProvider) this.delegate).get()).getPackageName();
        if (packageName != null) {
            return packageName;
        }
        NullChecks.reportNull("Cannot return null from a non-@Nullable @Provides method");
        return null;
    }

    @Override
    public ProfileStoreBoundaryInterface getProfileStore() {
        return (ProfileStoreBoundaryInterface) ParcelReader.cast(ProfileStoreBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.delegate).getProfileStore());
    }

    @Override
    public StaticsBoundaryInterface getStatics() {
        return (StaticsBoundaryInterface) ParcelReader.cast(StaticsBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.delegate).getStatics());
    }

    @Override
    public void onFailure(Exception exc) {
        // Only a ServiceException reschedules the refresh; other exceptions are ignored.
        if (exc instanceof ServiceException) {
            Logger logger = TokenRefresher.logger;
            logger.debug("Failure to refresh token; scheduling refresh after failure");
            TokenRefresher refresher = (TokenRefresher) ((RefreshTask) this.delegate).refresher;
            int delay = (int) refresher.delaySeconds;
            // Doubles the delay up to 960 seconds; an unexpected delay starts over at 30
            refresher.delaySeconds = delay != 30 && delay != 60 && delay != 120 && delay != 240 && delay != 480 ? delay != 960 ? 30L : 960L : 2L * refresher.delaySeconds;
            long currentTimeMillis = System.currentTimeMillis();
            // Example: a delay of 120 becomes 240, so the next refresh is due 240000 ms from now,
            // and the refresh task is posted with that same delay on the refresher's handler.
            refresher.nextRefreshMillis = refresher.delaySeconds * 1000L + currentTimeMillis;
            logger.debug(StringUtil.concat("Scheduling refresh for ", refresher.nextRefreshMillis));
            refresher.handler.postDelayed(refresher.refreshTask, refresher.delaySeconds * 1000L);
        }
    }

    @Override
    public void zza(Throwable th) {
        // Each failure is reported and recorded as an sgf event carrying the failure message and
        // the current retry count, before any retry is considered.
        AppGlobals.instance.errorReporter.zzg(th, "SignalGeneratorImpl.initializeWebViewForSignalCollection");
        SignalCollector collector = (SignalCollector) this.delegate;
        Pair pair = new Pair("sgf_reason", th.getMessage());
        Pair pair2 = new Pair("se", "query_g");
        Pair pair3 = new Pair("ad_format", "BANNER");
        Pair pair4 = new Pair("rtype", Integer.toString(6));
        Pair pair5 = new Pair("scar", "true");
        AtomicInteger atomicInteger = collector.retryCount;
        EventLog.record(collector.reporter, "sgf", new Pair[]{pair, pair2, pair3, pair4, pair5, new Pair("sgi_rn", Integer.toString(atomicInteger.get()))});
        int logLevel = LogTags.level;
        LogUtil.logError("Failed to initialize webview for loading SDKCore. ", th);
        zzbgv zzlg = zzbhe.zzlg;
        AdSettings adSettings = AdSettings.instance;
        // Retries only while three things hold: the flag read through zzlg is on, the webview is
        // not yet ready, and the retry count before incrementing is below the limit read through
        // zzlh. With a limit of 3, the first three failures retry and the fourth stops.
        if (((Boolean) adSettings.flags.zzd(zzlg)) && !collector.webViewReady.get() && atomicInteger.getAndIncrement() < ((Integer) adSettings.flags.zzd(zzbhe.zzlh)).intValue()) {
            collector.initializeWebView();
        }
    }

    @Override
    public void zzb(Object obj) {
        InitResult result = (InitResult) obj;
        int logLevel = LogTags.level;
        LogUtil.log("Initialized webview successfully for SDKCore.");
        zzbgv zzlg = zzbhe.zzlg;
        // When the same flag is on, records an sgs event with the current retry count and marks
        // the webview ready, which stops any further retries in zza.
        if (((Boolean) AdSettings.instance.flags.zzd(zzlg)).booleanValue()) {
            SignalCollector collector = (SignalCollector) this.delegate;
            Pair pair = new Pair("se", "query_g");
            Pair pair2 = new Pair("ad_format", "BANNER");
            Pair pair3 = new Pair("rtype", Integer.toString(6));
            Pair pair4 = new Pair("scar", "true");
            AtomicInteger atomicInteger = collector.retryCount;
            EventLog.record(collector.reporter, "sgs", new Pair[]{pair, pair2, pair3, pair4, new Pair("sgi_rn", Integer.toString(atomicInteger.get()))});
            collector.webViewReady.set(true);
        }
    }

}

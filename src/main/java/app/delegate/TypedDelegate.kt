/*
 * Adapts one untyped delegate object to many unrelated interfaces, with the integer type code
 * recording which kind of object it holds. Each constructor picks or builds the delegate for its
 * type code. Each interface method casts delegate to the one class it needs, so a method only
 * works on an instance whose delegate is that class; any other kind makes the cast throw. The
 * session methods form one chain: onActivityTick and checkForegroundSession both test for a
 * timed-out session and may call startSession. The consent methods fill an EnumMap that toString
 * serializes for type 16.
 */
package app.delegate

import accessibility.NodeInfo
import accessibility.NodeProviderApi26
import accessibility.NodeProviderBase
import accessibility.ViewCommand
import admedia.MediaPayload
import adsclient.AdsConfig
import adsclient.WrappedMediaPayload
import adslog.LogUtil
import adsreporting.LatencyReporter
import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipDescription
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.c1_2
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.n0_2
import androidx.recyclerview.widget.o0_2
import app.analytics.AppMeasurement
import app.analytics.ConsentStatus
import app.analytics.ConsentType
import app.analytics.MeasurementConfig
import app.analytics.SessionManager
import collect.CheckedCollector
import com.google.android.gms.common.api.internal.g0_2
import com.google.android.gms.internal.ads.zzbhe
import com.google.android.gms.internal.ads.zzbke
import com.google.android.gms.internal.ads.zzcei
import com.google.android.gms.internal.ads.zzfwf
import com.google.android.gms.internal.ads.zzgps
import com.google.android.gms.internal.ads.zzgpt
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import gestures.PhotoTapListener
import inputcontent.PlatformInputContent
import java.util.EnumMap
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.CountDownLatch
import kotlin.coroutines.coroutineContext
import payload.PayloadInfo
import payload.PayloadInfoBuilder
import platform.PlatformPayloadInfo
import stream.ImageLoadCallback
import stream.Stream
import stream.StreamCollector
import transform.ForwardingCollector

/**
 * The primary constructor stores delegate and type as given; the secondary constructors below fix
 * the type code themselves.
 */
class TypedDelegate(
    @JvmField var delegate: Any?,
    @JvmField val type: Int,
) : androidx.appcompat.widget.n1_2, c1_2, androidx.recyclerview.widget.n1_2, zzbke, PhotoTapListener, zzfwf,
    Stream, OnCompleteListener<Any?>, zzgpt, PayloadInfoBuilder, ViewCommand {

    // The kind of object held in delegate depends on the type code
    constructor(type: Int) : this(null, type) {
        // Code 24 leaves delegate null, 16 gives an empty consent map, and 28 builds
        // NodeProviderApi26 on API 26 and up, otherwise NodeProviderBase, both receiving this.
        // Every other code gets an empty HashSet.
        this.delegate = when (type) {
            24   -> null
            16 -> EnumMap<ConsentType, ConsentStatus>(ConsentType::class.java)
            28    -> if (Build.VERSION.SDK_INT >= 26) NodeProviderApi26(this) else NodeProviderBase(this)
            else       -> HashSet<Any>()
        }
    }

    // measurement path
    constructor(
        config: MeasurementConfig,
        measurement: AppMeasurement,
    ) : this(measurement as Any, 18)

    // consent path
    constructor(consentStatus: EnumMap<ConsentType, ConsentStatus>) : this(null, 16) {
        // The map is copied, so later setConsentState or setConsentValue calls never change the
        // caller's map; EnumMap needs the key class, which is why the copy is built empty first
        // and then filled with putAll.
        val copy = EnumMap<ConsentType, ConsentStatus>(ConsentType::class.java)
        this.delegate = copy
        copy.putAll(consentStatus)
    }

    constructor(contentUri: Uri, description: ClipDescription, linkUri: Uri?) : this(null, 29) {
        // On API 25 and up the platform-backed PlatformInputContent is used; older versions get
        // the n0_2 type with the extra argument 22.
        this.delegate = if (Build.VERSION.SDK_INT >= 25) {
            PlatformInputContent(contentUri, description, linkUri)
        } else {
            androidx.appcompat.app.n0_2(contentUri, description, linkUri, 22)
        }
    }

    /**
     * Type 25 holds a suspend block, which the else branch of runSuspending later invokes.
     */
    constructor(block: suspend StreamCollector.() -> Unit) : this(block, 25)

    /**
     * Type 26 stores whatever h_2.k returns; build, setFlags, setLinkUri and setExtras all cast it
     * to ContentInfo.Builder.
     */
    constructor(clip: ClipData, source: Int) : this(com.google.android.gms.internal.ads.h_2.k(clip, source), 26)

    /**
     * The built platform ContentInfo is wrapped twice, first in PlatformPayloadInfo and then in
     * PayloadInfo.
     */
    override fun build(): PayloadInfo = PayloadInfo(PlatformPayloadInfo((delegate as ContentInfo.Builder).build()))
    override fun k(): Int {
        val layoutManager = delegate as n0_2
        // Returns field n minus F(); for example n = 1000 and F() = 40 gives 960.
        return layoutManager.n - layoutManager.F()
    }
    override fun h(): Int = (delegate as n0_2).E()
    override fun n(i: Int): View? = (delegate as n0_2).u(i)


    companion object {
        @Volatile
        @JvmField
        var instance: TypedDelegate? = null

        @JvmField
        var defaultInstance: TypedDelegate? = null
    }

    override suspend fun runSuspending(emitter: StreamCollector) {
        when (type) {
            // Only type 20 forwards to an ImageLoadCallback through ForwardingCollector(emitter,
            // 0). Every other type, including 25, treats delegate as a suspend block.
            20 -> (delegate as ImageLoadCallback).runSuspending(
                ForwardingCollector(emitter, 0)
            )
            // Runs the stored block against a checked collector bound to the caller's context
            else -> {
                // The collector is bound to the calling coroutine's context. The finally block
                // runs releaseIntercepted even when the block throws or is cancelled.
                val collector = CheckedCollector(emitter, coroutineContext)
                try {
                    (delegate as suspend StreamCollector.() -> Unit)(collector)
                } finally {
                    collector.releaseIntercepted()
                }
            }
        }
    }


    /**
     * c, g and i have empty bodies, so calls to them have no effect.
     */
    override fun c(value: Int) {}

    override fun g(value: Int) {}

    override fun i(value: Int, offset: Float) {}

    /**
     * Always returns false, whatever command and arguments are passed.
     */
    fun performAction(cmd: Int, x: Int, arguments: Bundle?): Boolean = false

    override fun setFlags(flags: Int) { com.google.android.gms.internal.ads.h_2.u(delegate as ContentInfo.Builder, flags) }

    override fun setLinkUri(linkUri: Uri?) { com.google.android.gms.internal.ads.h_2.v(delegate as ContentInfo.Builder, linkUri) }


    override fun e(paramView: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = paramView.layoutParams as o0_2
        // Moves outward from the view's left edge by the b inset and the left margin; for example
        // left 50, b.left 8 and leftMargin 4 give 38.
        return paramView.left - (paramView.layoutParams as o0_2).b.left - layoutParams.leftMargin
    }

    override fun setExtras(extras: Bundle?) {
        com.google.android.gms.internal.ads.h_2.w(delegate as ContentInfo.Builder, extras)
    }

    override fun o(paramView: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = paramView.layoutParams as o0_2
        // Mirrors e on the right side by adding instead of subtracting; for example right 200,
        // b.right 8 and rightMargin 4 give 212.
        return paramView.right + (paramView.layoutParams as o0_2).b.right + layoutParams.rightMargin
    }

    override fun closeDrawer(paramView: View): Boolean {
        val localDrawerLayout = delegate as DrawerLayout
        // Calls b only when the static check i accepts the view and f does not report 2; otherwise
        // the method does nothing and returns false.
        return if (DrawerLayout.i(paramView) && localDrawerLayout.f(paramView) != 2) {
            localDrawerLayout.b(paramView)
            true
        } else {
            false
        }
    }

    fun detachViewAt(paramInt: Int) {
        val localRecyclerView = delegate as RecyclerView
        val localView = localRecyclerView.getChildAt(paramInt)
        // getChildAt can return null for the index. The cleanup is skipped then, but removeViewAt
        // still runs with the same index.
        if (localView != null) {
            RecyclerView.I(localView)
            localView.clearAnimation()
        }
        localRecyclerView.removeViewAt(paramInt)
    }






    /**
     * The timeout check runs before lastActivity is overwritten with paramLong. A pending flag
     * left set by an earlier call, for example by checkForegroundSession, also starts a session
     * here.
     */
    fun onActivityTick(paramLong: Long) {
        val localAppMeasurement = delegate as SessionManager
        // Both checks run before any prefs access; each AppMeasurement.checkPrefs call precedes a
        // use of the prefs.
        localAppMeasurement.checkOnWorkerThread()
        localAppMeasurement.checkInitialized()
        val measurement = localAppMeasurement.measurement as AppMeasurement
        val localPrefs = measurement.prefs
        AppMeasurement.checkPrefs(localPrefs)
        if (localPrefs.isSessionTimedOut(paramLong)) {
            AppMeasurement.checkPrefs(localPrefs)
            localPrefs.newSessionPending.set(true)
            measurement.sessionState().reset()
        }
        AppMeasurement.checkPrefs(localPrefs)
        localPrefs.lastActivity.set(paramLong)
        if (localPrefs.newSessionPending.get()) {
            startSession(paramLong)
        }
    }

    /**
     * Uses wall-clock time instead of a passed-in time. A session starts only when the process
     * importance is 100, ActivityManager's foreground level. Otherwise newSessionPending stays
     * true for the next onActivityTick.
     */
    fun checkForegroundSession() {
        val measurement = delegate as SessionManager
        measurement.checkOnWorkerThread()
        val appMeasurement = measurement.measurement as AppMeasurement
        val localPrefs = appMeasurement.prefs
        AppMeasurement.checkPrefs(localPrefs)
        if (localPrefs.isSessionTimedOut(System.currentTimeMillis())) {
            AppMeasurement.checkPrefs(localPrefs)
            localPrefs.newSessionPending.set(true)
            val info = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(info)
            if (info.importance == 100) {
                val log = appMeasurement.log
                AppMeasurement.checkLog(log)
                log.verbose.log("Detected application was in foreground")
                startSession(System.currentTimeMillis())
            }
        }
    }

    fun getFirstSlot(i: Int): NodeInfo? = null
    fun getLastSlot(i: Int): NodeInfo? = null

    fun startSession(paramLong: Long) {
        val measurement = delegate as SessionManager
        measurement.checkOnWorkerThread()
        val appMeasurement = measurement.measurement as AppMeasurement
        // When measurement is disabled, nothing is recorded and the pending flag is left
        // unchanged.
        if (appMeasurement.isEnabled()) {
            val localPrefs = appMeasurement.prefs
            AppMeasurement.checkPrefs(localPrefs)
            localPrefs.lastActivity.set(paramLong)
            // Elapsed realtime is only logged; every stored and recorded value uses paramLong.
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val log = appMeasurement.log
            AppMeasurement.checkLog(log)
            log.verbose.log("Session started, time", elapsedRealtime)
            // Integer division truncates milliseconds to seconds, for example 12_345_678 becomes
            // 12_345.
            val sessionId = paramLong / 1000L
            val recorder = appMeasurement.recorder
            AppMeasurement.checkRecorder(recorder)
            recorder.setUserProperty(paramLong, sessionId, "auto", "_sid")
            AppMeasurement.checkPrefs(localPrefs)
            // Storing the id and clearing the pending flag stops onActivityTick from starting the
            // same session again.
            localPrefs.sessionId.set(sessionId)
            localPrefs.newSessionPending.set(false)
            val localBundle = Bundle()
            localBundle.putLong("_sid", sessionId)
            AppMeasurement.checkRecorder(recorder)
            recorder.logEvent("auto", "_s", localBundle, paramLong)
            val str = localPrefs.rolloutState.get()
            // TextUtils.isEmpty also treats null as empty, so no _ssr event is sent when no
            // rollout state is stored.
            if (!TextUtils.isEmpty(str)) {
                val bundle2 = Bundle()
                bundle2.putString("_ffr", str)
                AppMeasurement.checkRecorder(recorder)
                recorder.logEvent("auto", "_ssr", bundle2, paramLong)
            }
        }
    }

    fun isDebugLoggable(): Boolean {
        // Casts to AppMeasurement, the delegate that the measurement constructor stores with type
        // 18, not to SessionManager like the session methods.
        val log = (delegate as AppMeasurement).log
        AppMeasurement.checkLog(log)
        // Level 3 is Log.DEBUG, so this reports whether debug output is enabled for the log's tag.
        return Log.isLoggable(log.tag(), 3)
    }

    /**
     * Counts down on every completion, whether the task succeeded, failed or was cancelled.
     */
    override fun onComplete(task: Task<Any?>) {
        (delegate as CountDownLatch).countDown()
    }

    fun setConsentState(consentType: ConsentType, state: Int) {
        // Codes 0 and -20 both map to API, and any code not listed becomes UNSET; an existing
        // entry for the type is overwritten.
        val consentStatus = when (state) {
            30   -> ConsentStatus.INITIALIZATION
            0 -> ConsentStatus.API
            -10 -> ConsentStatus.MANIFEST
            -20 -> ConsentStatus.API
            -30 -> ConsentStatus.TCF
            else       -> ConsentStatus.UNSET
        }
        (delegate as EnumMap<ConsentType, ConsentStatus>)[consentType] = consentStatus
    }

    fun setConsentValue(consentType: ConsentType, consentStatus: ConsentStatus) {
        (delegate as EnumMap<ConsentType, ConsentStatus>).put(consentType, consentStatus)
    }

    override fun toString(): String = when (type) {
        // The output is "1" followed by one status code per ConsentType in declaration order; a
        // type with no entry contributes UNSET's code.
        16 -> buildString {
            append("1")
            ConsentType.values().forEach { type ->
                append((delegate as EnumMap<ConsentType, ConsentStatus>)[type]?.code ?: ConsentStatus.UNSET.code)
            }
        }
        else -> super.toString()
    }

    override fun zza(overlayEvent: zzgps) {
        val adView = delegate as g0_2
        // The overlay's string replaces adView.b only when it is non-empty and the zzmV flag reads
        // false.
        if (!TextUtils.isEmpty(overlayEvent.zzb()) && !(AdsConfig.instance.flags.zzd(zzbhe.zzmV) as Boolean)) {
            adView.b = overlayEvent.zzb()
        }
        // 8152, 8153 and 8155 post opened, clicked and close callbacks with empty maps on
        // zzcei.zzf. 8157 clears b, c and a. 8160 to 8162 report failure with the code under
        // "error". Any other state changes nothing after the string step.
        when (val state = overlayEvent.zza()) {
            8152 -> {
                val map = HashMap<String, String>()
                zzcei.zzf.execute(com.google.android.gms.common.api.internal.b1(adView, "onLMDOverlayOpened", map, 11, false))
            }
            8153 -> {
                val map2 = HashMap<String, String>()
                zzcei.zzf.execute(com.google.android.gms.common.api.internal.b1(adView, "onLMDOverlayClicked", map2, 11, false))
            }
            8157 -> {
                adView.b = null
                adView.c = null
                adView.a = false
            }
            8155 -> {
                val map3 = HashMap<String, String>()
                zzcei.zzf.execute(com.google.android.gms.common.api.internal.b1(adView, "onLMDOverlayClose", map3, 11, false))
            }
            8160,
            8161,
            8162 -> {
                val theme = HashMap<String, String>()
                theme["error"] = state.toString()
                zzcei.zzf.execute(com.google.android.gms.common.api.internal.b1(adView, "onLMDOverlayFailedToOpen", theme, 11, false))
            }
        }
    }

    override fun zzb(i: Int, t: Long, str: String?) {
        // Elapsed time is now minus the start time t; a t taken 250 ms ago reports 250 to the sink
        // along with i and str.
        val currentTime = System.currentTimeMillis() - t
        val imageSource = delegate as LatencyReporter
        imageSource.sink.zzf(i, currentTime, str)
    }

    override fun zza(i: Int, t: Long) {
        // Same elapsed-time calculation as the three-argument overload, but the result goes to zzb
        // without a string.
        val currentTime = System.currentTimeMillis() - t
        val imageSource = delegate as LatencyReporter
        imageSource.sink.zzb(i, currentTime)
    }

    override fun zza(mediaContent: MediaPayload?) {
        // Returns silently when no native delegate b is set. Only a WrappedMediaPayload is
        // unwrapped and null is forwarded as-is; any other payload type only logs a warning.
        val nativeDelegate = (delegate as com.google.android.gms.ads.nativead.i).b ?: return
        try {
            when (mediaContent) {
                is WrappedMediaPayload -> nativeDelegate.zzdD(mediaContent.inner)
                null -> nativeDelegate.zzdD(null)
                else -> LogUtil.warn("Use MediaContent provided by NativeAd.getMediaContent")
            }
        } catch (e: RemoteException) {
            // A RemoteException is logged and swallowed, so callers never see the failure.
            LogUtil.error("Unable to call setMediaContent on delegate", e)
        }
    }
}

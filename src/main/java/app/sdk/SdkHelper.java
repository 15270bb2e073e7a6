/*
 * Static one-line wrappers around Android platform calls: SdkExtensions version queries, media
 * route discovery builders, window-insets animation objects and the process exit-reason history,
 * each forwarding its arguments unchanged.
 */
package app.sdk;

import android.app.ActivityManager;
import android.graphics.Insets;
import android.media.RouteDiscoveryPreference;
import android.os.ext.SdkExtensions;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

import com.google.android.gms.internal.ads.zzguf;

import java.util.List;

public abstract class SdkHelper {
    public static void noOpStub() {
    }

    public static int getExtensionVersion34() {
        return SdkExtensions.getExtensionVersion(34);
    }

    public static int getExtensionVersion30() {
        return SdkExtensions.getExtensionVersion(30);
    }

    public static int getExtensionVersion31() {
        return SdkExtensions.getExtensionVersion(31);
    }

    /**
     * The list is passed as the preferred route features, and false turns off active scanning.
     */
    public static RouteDiscoveryPreference.Builder newRouteDiscoveryBuilder(zzguf list) {
        RouteDiscoveryPreference.Builder builder;
        builder = new RouteDiscoveryPreference.Builder(list, false);
        return builder;
    }

    public static WindowInsetsAnimation.Bounds newInsetsBounds(Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }

    public static WindowInsetsAnimation newWindowInsetsAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }

    public static void noOp() {
    }

    public static List getHistoricalExitReasons(ActivityManager activityManager) {
        // A null package name means the calling app's package, pid 0 matches all processes, and
        // maxNum 0 returns every stored record.
        return activityManager.getHistoricalProcessExitReasons((String) null, 0, 0);
    }

    public static void buildRouteDiscovery(RouteDiscoveryPreference.Builder builder) {
        // The built preference is discarded, so callers only observe exceptions thrown by build().
        builder.build();
    }

    public static int getExtensionVersion1000000() {
        return SdkExtensions.getExtensionVersion(1000000);
    }
}

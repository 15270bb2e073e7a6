/*
 * Thin wrappers around platform calls added in Android O (API 26): a StrictMode check, two WebView
 * settings and the news notification channel. Callers need their own SDK check, as FcmUtilities
 * does before building the channel.
 */
package app.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.StrictMode;
import android.webkit.WebSettings;
import android.webkit.WebView;

public abstract class PlatformSettings {

    public static void detectUnbufferedIo(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectUnbufferedIo();
    }

    public static void disableSafeBrowsing(WebSettings webSettings) {
        webSettings.setSafeBrowsingEnabled(false);
    }

    /**
     * Keeps the renderer at bound priority, and lets it drop while the WebView is not visible.
     */
    public static void setRendererPriorityPolicy(WebView webView) {
        webView.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_BOUND, true);
    }

    /**
     * The id must match the channel id given to
     * NotificationBuilder in FcmUtilities.
     */
    public static NotificationChannel createNewsChannel(String str) {
        return new NotificationChannel("mk_news_notification", str, NotificationManager.IMPORTANCE_HIGH);
    }

    public static void enableLights(NotificationChannel notificationChannel) {
        notificationChannel.enableLights(true);
    }

    public static void setLightColor(NotificationChannel notificationChannel) {
        // Same color value that FcmUtilities passes to setColor on the notification.
        notificationChannel.setLightColor(-27136);
    }

    public static void setDescription(NotificationChannel notificationChannel) {
        notificationChannel.setDescription("예시프레스 속보");
    }
}

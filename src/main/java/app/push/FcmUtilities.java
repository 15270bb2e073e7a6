/*
 * Registers this device's push token with a news server and posts push notifications.
 * registerDeviceToken reads a token saved in the "pref" preferences. When none is stored it asks
 * FirebaseMessaging for one through TokenSuccessListener, and either way a RegistrationTask ends
 * up calling registerTokenToServer with the token. generateNotification trims the active
 * notifications, makes sure the channel from PlatformSettings exists and posts a notification that
 * opens MainActivity with the message link. The channel id and the color value here must stay in
 * step with PlatformSettings.
 */
package app.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import android.view.View;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.messaging.FirebaseMessaging;
import com.mk.news.R;
import com.mk.news.activity.MainActivity;
import com.mk.news.data.PushRegistResult;
import com.mk.news.fcm.MyFirebaseMessagingService;
import com.mk.news.parser.Parsers;

import okhttp3.FormBody;

import app.core.Network;
import text.Strings;
import app.news.util.NewsUtils;

public abstract class FcmUtilities {

    /**
     * Performs the request synchronously through Network.download and returns false rather than
     * throwing when anything fails.
     */
    public static boolean registerTokenToServer(ContextWrapper context, int type, String token) {
        NewsUtils.logDebug("FCMUtilities - setRegistToServerNew :: " + type);

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("appCode",      "YOUR_APP_CODE");
        builder.add("appDev",       "AND_M_APP");
        builder.add("member_memSeq", "0");

        // pcid carries the android_id; a null lookup is sent as an empty string so FormBody never
        // receives a null value.
        String device_id = Settings.Secure.getString(context.getContentResolver(), "android_id");
        if (null == device_id) {
            device_id = "";
        }
        builder.add("pcid",  device_id);
        builder.add("token", token);
        // 1 inserts the token, anything else deletes it
        builder.add("type",  type == 1 ? "I" : "D");

        FormBody body = builder.build();
        PushRegistResult response;
        try {
            byte[] bytes = Network.download("https://dps.press.example/api/push.insdel", body);
            // Decoded with the platform default charset, which is UTF-8 on Android.
            String responseBody = new String(bytes);
            NewsUtils.logDebug("FCMUtilities - responseBody :: ".concat(responseBody));
            response = (PushRegistResult) Parsers.parser.fromJson(PushRegistResult.class, responseBody);
        }
        catch (Exception exception) {
            // Network, null-body and JSON errors all end here, leaving response null so the method
            // returns false.
            response = null;
            Log.d("<<< Example Press >>>", exception.toString(), exception);
        }
        // For example a parsed result code of 1 gives true, while a code of 0 or a failed request
        // gives false.
        return null != response && response.getResultCode() != 0;
    }

    /**
     * Shows one push message: title becomes the text, images is an optional picture URL and
     * urlLink is handed to MainActivity. The picture is downloaded on the calling thread before
     * the notification is posted.
     */
    public static void generateNotification(MyFirebaseMessagingService service, String title, String images, String urlLink) {
        NewsUtils.logDebug("########## generateNotification : %s", title);

        String app_name    = service.getString(R.string.app_name);
        String package_name = service.getPackageName();

        // Without a NotificationManager nothing is posted and no error is raised.
        NotificationManager manager = (NotificationManager) service.getSystemService("notification");
        if (manager == null) {
            return;
        }

        // Cancel active notifications beyond the first 19.
        StatusBarNotification[] notes = manager.getActiveNotifications();
        // With 23 active, indices 22 down to 19 are cancelled, leaving 19, so posting the new one
        // gives 20.
        if (notes.length >= 20) {
            for (int i = notes.length - 1; i >= 19; i--) {
                manager.cancel(notes[i].getId());
            }
        }
        // Millisecond clock truncated to int, used as the PendingIntent request code so each
        // notification keeps its own intent instead of FLAG_UPDATE_CURRENT overwriting the extras
        // of an earlier one with the same code.
        int noteId = (int)System.currentTimeMillis();

        Intent intent = new Intent(service, MainActivity.class);
        // The system adds FLAG_ACTIVITY_NEW_TASK to a start from outside an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("extra_call_type", 100001);
        intent.putExtra("extra_params",    urlLink);

        // Immutability is required on newer API levels.
        PendingIntent pendingIntent = PendingIntent.getActivity(service, noteId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Channels exist only from Android O; creating one whose id already exists only updates
        // its name and description, so repeating this on every message does not reset user
        // settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = PlatformSettings.createNewsChannel(app_name + " 속보");
            PlatformSettings.setDescription(channel);
            PlatformSettings.enableLights(channel);
            PlatformSettings.setLightColor(channel);
            manager.createNotificationChannel(channel);
        }

        Bitmap bitmap = null;
        NotificationCompat.Style style;
        // Any download or decode failure is swallowed and leaves bitmap null, which selects the
        // text layout below.
        if (NewsUtils.isValidUrl(images)) {
            try {
                byte[] bytes = Network.download(images, null);
                if (bytes != null && bytes.length > 0) {
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
            }
            catch (Exception exception) {
            }
        }
        // With a picture, it fills both the large icon and the expanded image; otherwise the
        // launcher icon becomes the large icon and the title is shown as expandable text.
        if (bitmap != null) {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.bigPicture(bitmap);
            style = bigPictureStyle;
        } else {
            bitmap = BitmapFactory.decodeResource(service.getResources(), R.mipmap.ic_launcher);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            style = bigTextStyle;
            bigTextStyle.setBigContentTitle(app_name);
            bigTextStyle.bigText(title);
        }
        // This channel id must equal the one in PlatformSettings.createNewsChannel, or the
        // notification is not shown on Android O and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, "mk_news_notification");
        builder.setAutoCancel(true);
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.setSmallIcon(R.mipmap.ic_notification);
        builder.setLargeIcon(bitmap);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setColor(-27136);
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.setContentTitle(app_name);
        builder.setContentText(title);
        builder.setStyle(style);
        builder.setContentIntent(pendingIntent);
        // Grouping by package name lets the system bundle these push notifications together.
        builder.setGroup(package_name);

        // A second clock reading serves as the notification id, so each message is added beside
        // earlier ones rather than replacing them.
        long time = System.currentTimeMillis();
        manager.notify((int) time, builder.build());
    }

    /**
     * Registers on every call: a blank saved token starts a new FirebaseMessaging request whose
     * listener registers and stores the token, while a saved one is registered at once. mode is
     * passed through unchanged as the insert or delete type.
     */
    public static void registerDeviceToken(FragmentActivity fragment, int mode, View view, RegistrationCallback callback) {
        SharedPreferences prefs = fragment.getSharedPreferences("pref", Context.MODE_PRIVATE);

        String token = prefs.getString("push_token", null);
        if (NewsUtils.isBlank(token)) {
            FirebaseMessaging instance = FirebaseMessaging.getInstance();
            instance.getToken().addOnSuccessListener(
                    new TokenSuccessListener(fragment, mode, view, callback, prefs)
            );
        } else {
            NewsUtils.logDebug(Strings.concat("### FCM ID(saved) : ", token));
            new RegistrationTask(view, mode, token, fragment, callback).execute(null);
        }
    }
}

/*
 * Receives Firebase data messages and decodes their text, image and link fields. It drops a
 * message whose text matches the last one stored, adds campaign parameters to the link and passes
 * the result to FcmUtilities for a notification unless the saved show type is 3. Message handling
 * and token refresh both use the "pref" preferences file. In that file, "gcm_message" holds the
 * last message text and "c2dm_show_type" (default 3) gates both notifications and token
 * registration.
 */
package com.mk.news.fcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.net.URLDecoder;
import java.util.Calendar;
import java.util.Map;

import app.push.FcmUtilities;
import app.push.RegistrationTask;

import app.news.util.NewsUtils;

import text.Strings;
import text.TextBuilder;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a data payload.
        NewsUtils.logDebug("########## FCM - From: " + remoteMessage.getFrom());
        // Only a data payload can lead to a notification; a notification payload is only logged
        // below.
        if (! remoteMessage.getData().isEmpty()) {
            NewsUtils.logDebug("########## FCM - Message data payload: " + remoteMessage.getData());
            Map<String, String> data = remoteMessage.getData();
            String message = null;
            // Each field is URL-decoded as EUC-KR. A missing key makes decode throw on null, which
            // is swallowed and leaves that field null.
            try { message = URLDecoder.decode(data.get("msg"), "euc-kr"); } catch (Exception ignore) {}
            String thumb = null;
            try { thumb = URLDecoder.decode(data.get("attach"), "euc-kr"); } catch (Exception ignore) {}
            String link = null;
            try { link = URLDecoder.decode(data.get("url"), "euc-kr"); } catch (Exception ignore) {}
            String param = null;
            try { param = URLDecoder.decode(data.get("param"), "euc-kr"); } catch (Exception ignore) {}

            // msg 가 없으면 CONTENT / PUSH_IMG_URL / REL_URL 키를 사용
            if (message == null) {
                // These fallback values are used as received, without URL decoding, and param
                // keeps whatever was decoded above.
                message = data.get("CONTENT");
                thumb = data.get("PUSH_IMG_URL");
                link = data.get("REL_URL");
            }

            if (message != null) {
                SharedPreferences prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
                String lastMessage = prefs.getString("gcm_message", null);
                // Only the single most recent text is remembered, so the same text repeated back
                // to back is dropped while an older text arriving again is shown.
                if (lastMessage != null && lastMessage.equals(message)) {
                    NewsUtils.logDebug("FCMUtilities - message is already received !!!!! -- return");
                } else {
                    SharedPreferences.Editor editor = prefs.edit();
                    // The text is stored before the show-type check, so a message held back by
                    // show type 3 still counts as the last one for the duplicate check.
                    editor.putString("gcm_message", message);
                    editor.apply();

                    if (NewsUtils.isValidUrl(link)) {
                        // The separator follows any existing query: a link already holding "?id=5"
                        // gets "&utm_source=…", and a link without a query gets "?utm_source=…".
                        link = Strings.concat(
                            TextBuilder.of(link),
                            link.contains("?") ? "&" : "?",
                            "utm_source=%28direct%29&utm_medium=%28not+set%29&utm_campaign=push&utm_content=phone"
                        );
                    }
                    NewsUtils.logDebug(String.format("########## FCM [%s] MESSAGE :: %s, THUMB : [%s], LINK : [%s], PARAM : [%s]", Calendar.getInstance().getTime(), message, thumb, link, param ));

                    try {
                        prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
                        int push = prefs.getInt("c2dm_show_type", 3);
                        if (push != 3) FcmUtilities.generateNotification(this, message, thumb, link);
                    } catch(Exception e){
                        Log.d("<<< MK News >>>", e.toString(), e);
                    }
                }
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            NewsUtils.logDebug("########## FCM - Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public final void onNewToken(String refreshedToken) {
        Log.e("NEW_TOKEN", "push token refreshed");
        SharedPreferences prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
        // The token is stored and sent for registration only when show type isn't 3, so with the
        // default of 3 a refreshed token is neither saved nor registered.
        int push = prefs.getInt("c2dm_show_type", 3);
        if (push != 3) {
            prefs.edit().putString("push_token", refreshedToken).apply();
            new RegistrationTask(null, 1, refreshedToken, this, null).execute(null);
        }
    }
}

package com.mk.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mk.news.manager.DatabaseProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

/**
 * Starts the app as its host would: `mvn -q test -Dtest=AppStart` (not a *Test, so the normal test
 * run skips it). Serves the server stand-in, creates the content provider, launches the manifest's
 * launcher activity, runs its timers and follows each activity it starts, printing every screen's
 * name and visible texts and saving it as target/screen-N-Name.png. A dialog that waits for a
 * person is printed and saved the same way and its confirming button tapped; the system's
 * permission request is answered "allow".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    private int shots;

    @Test
    public void start() throws Exception {
        HttpServer server = StubServer.start(0);
        // Set before the first activity is built, and cleared in finally so nothing after this run
        // keeps it.
        System.setProperty("mk.server", StubServer.baseUrl(server));
        try {
            // Registered before launch, so the first screen can already query it.
            Robolectric.setupContentProvider(DatabaseProvider.class, "com.mk.news.manager.DatabaseProvider");
            PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Each pass shows one activity. The chain ends when an activity starts none of the
            // app's own within its time.
            while (intent != null) {
                intent = run(intent);
            }
        } finally {
            server.stop(0);
            System.clearProperty("mk.server");
        }
    }

    /** Shows one activity until it starts another of the app's (returned) or 8 s pass (null). */
    private Intent run(Intent intent) throws Exception {
        // The started intent names its class, and building that class here is how the next screen
        // is followed.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        String name = activity.getClass().getSimpleName();
        ShadowActivity shadow = shadowOf(activity);
        boolean shown = false;
        Dialog seen = null;
        ShadowActivity.PermissionsRequest answered = null;
        // 80 steps of 100 ms looper time make the 8 s. With the 50 ms sleeps, that is about 4 s of
        // real waiting.
        for (int step = 0; step < 80; step++) {
            Thread.sleep(50); // the app's background tasks run on real threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // getLatestDialog keeps returning the last dialog, so seen makes each dialog be saved
            // and tapped only once.
            if (dialog != null && dialog != seen && dialog.isShowing()) {
                seen = dialog;
                // The screen under the dialog is saved once, before its first dialog.
                shown = shown || show(name, activity.getWindow().getDecorView());
                show(name + "-dialog", dialog.getWindow().getDecorView());
                tap(dialog.getWindow().getDecorView());
            }
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            // Likewise, each permission request is answered only once.
            if (request != null && request != answered) {
                answered = request;
                System.out.println("  host: allows " + String.join(", ", request.requestedPermissions));
                // Granted in the shadow as well, so later permission checks agree with the result
                // passed below.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length]; // all PERMISSION_GRANTED (0)
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
            Intent own = null;
            // Drains every started intent. Outside ones are only printed, and of the app's own,
            // the last one is followed.
            for (Intent next; (next = shadow.getNextStartedActivity()) != null; ) {
                boolean ours = next.getComponent() != null && next.getComponent().getPackageName().equals(activity.getPackageName());
                System.out.println("  starts " + next + (ours ? "" : " (outside the app)"));
                own = ours ? next : own;
            }
            if (own != null) {
                // A screen left without a dialog is saved here, just before the next one.
                if (!shown) show(name, activity.getWindow().getDecorView());
                return own;
            }
        }
        if (!shown) show(name, activity.getWindow().getDecorView());
        return null;
    }

    private boolean show(String name, View root) throws Exception {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("SCREEN " + name + ": " + texts);
        // At least 1 px each way, since createBitmap rejects a zero width or height, as a view
        // that was never laid out would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // shots numbers the files in the order the screens were met.
        File file = new File("target", "screen-" + (++shots) + "-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file);
        return true;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return; // hidden, or outside the screen (the tab pages beside the shown one)
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Taps the dialog's positive button (android:id/button1), or else its only or first button. */
    private static void tap(View root) {
        View button = root.findViewById(android.R.id.button1);
        // button1 can exist yet be hidden when the dialog has no positive button.
        if (button == null || !button.isShown()) {
            button = first(root);
        }
        if (button != null) {
            System.out.println("  taps \"" + ((TextView) button).getText() + "\"");
            button.performClick();
        }
    }

    private static View first(View view) {
        // Depth-first in child order, so the first shown button in layout order wins.
        if (view instanceof Button && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

package com.mk.news.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mk.news.R;

import app.core.VersionChecker;
import app.news.ui.PermissionInfoDialogFragment;
import app.news.util.NewsUtils;
import app.push.FcmUtilities;
import app.util.VersionCheckRequest;

/**
 * Launcher screen. It plays the logo and copy animations, checks the app version against the
 * server config, asks once about breaking-news push until a choice is saved, and then opens
 * MainActivity with the launch intent's call type and parameters.
 *
 * The intro moves on (proceed) once both the animation's follow-up step (loginChecked) and the
 * version check (updateChecked) are done, or when the timeout fires first; an update dialog
 * waiting for an answer holds it.
 */
public class IntroActivity extends AppCompatActivity {

	/** Request code of the notification permission request (Android 13 and later). */
	public static final int requestCode = 1001;

	/** Delay before the logo animation starts. */
	public static final long LOGO_DELAY = 300;
	/** Hold after the copy animation before the next step, so the whole logo is seen. */
	public static final long STEP_DELAY = 700;
	/** Longest wait for the version check (and the animation) before the intro moves on. */
	public static final long TIMEOUT = 5000;

	public final Handler handler = new Handler(Looper.getMainLooper());

	public SharedPreferences prefs;

	/** Between onPause and onResume; delayed steps that fire meanwhile are dropped. */
	public boolean paused;
	/** The timeout has fired: the intro stops waiting for the animation and the version check. */
	public boolean timedOut;
	/** The step after the intro animation has run. */
	public boolean loginChecked;
	/** The version check has ended with no update to show, or its dialog was answered "later". */
	public boolean updateChecked;
	/** An update dialog has been shown. */
	public boolean updateShowing;
	/** The push notice was answered "later" for this launch. */
	public boolean noticeSkipped;
	/** The push notice (or the permission notice) is on screen. */
	public boolean noticeShowing;

	/** Opens the system notification settings; the result registers for push if now allowed. */
	public ActivityResultLauncher<Intent> notificationLauncher;

	public VersionChecker versionChecker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro);

		prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
		notificationLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
				new PushRegistrationCallback(this));

		// Both delayed steps go through this handler, so onDestroy drops whichever has not fired
		// yet.
		handler.postDelayed(new ActivityRunnable(this, 0), LOGO_DELAY);
		// Posted at once, so a version check that never answers holds the intro for at most 5000
		// ms.
		handler.postDelayed(new ActivityRunnable(this, 1), TIMEOUT);

		// Version check against the server config (kind 2: the intro's update dialogs).
		String versionName = null;
		try {
			// On failure versionName stays null and the check still runs with it.
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			NewsUtils.logException(e);
		}
		versionChecker = new VersionChecker();
		// Set before execute, so the result already has a screen and version to report to.
		versionChecker.request = new VersionCheckRequest(this, versionName, versionChecker, 2);
		versionChecker.execute(getString(R.string.url_config));
	}

	@Override
	public void onResume() {
		super.onResume();
		if (paused) {
			paused = false;
			// Steps dropped while in the background are taken up by a new timeout.
			handler.postDelayed(new ActivityRunnable(this, 1), TIMEOUT);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	public void onDestroy() {
		// Pending steps and the check are stopped before super.onDestroy, so none of them reaches
		// a destroyed screen.
		handler.removeCallbacksAndMessages(null);
		stopVersionCheck();
		super.onDestroy();
	}

	/**
	 * Moves the intro on when it may: loginCheck true marks the step after the animation as done.
	 * Waits for the animation step and the version check (unless timed out), then shows the push
	 * notice while no push choice is saved, and otherwise opens the main screen.
	 */
	public void proceed(boolean loginCheck) {
		if (loginCheck) {
			loginChecked = true;
		}

		// Nothing moves in the background, once leaving, or while an update dialog waits.
		if (paused || isFinishing() || (updateShowing && !updateChecked)) {
			return;
		}
		// Before the timeout, both the animation step and the version check must be done; after
		// it, neither is needed.
		if (!timedOut && !(loginChecked && updateChecked)) {
			return;
		}
		// A version check still running is not waited for any more.
		stopVersionCheck();

		// noticeSkipped holds only for this launch; a saved c2dm_show_type skips the notice on
		// later launches too.
		if (!noticeSkipped && !prefs.contains("c2dm_show_type")) {
			// Timeout and animation may both call proceed while the notice is up; only the first
			// shows it.
			if (!noticeShowing) {
				showPushNotice();
			}
			return;
		}
		goNext();
	}

	/**
	 * Android 13 and later without the notification permission: the permission notice, then the
	 * system request. Otherwise the push notice: "later" (3) or "receive" (4).
	 */
	public void showPushNotice() {
		// Set before anything is shown, so a proceed arriving meanwhile does not show a second
		// notice.
		noticeShowing = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
			PermissionInfoDialogFragment dialog = new PermissionInfoDialogFragment();
			dialog.host = new PushRegistrationCallback(this);
			dialog.show(getSupportFragmentManager(), "permission_info");
		} else {
			NewsUtils.showDialog(this, getString(R.string.label_push_notice), getString(R.string.msg_push_notice),
					R.string.label_afterword, new DialogClickHandler(this, 3),
					R.string.label_push_receive, new DialogClickHandler(this, 4));
		}
	}

	/** The permission notice's OK: asks the system for the notification permission. */
	public void onPermissionInfoConfirmed() {
		// The same request code is matched in onRequestPermissionsResult; results with any other
		// code are ignored there.
		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, requestCode);
	}

	@Override
	public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(code, permissions, grantResults);
		if (code != requestCode) {
			return;
		}
		// An empty grantResults counts as refused.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			// The main screen opens at once; it does not wait for the device token registration to
			// end.
			FcmUtilities.registerDeviceToken(this, 1, null, new PushRegistrationCallback(this));
			goNext();
		} else {
			// Refused: saved as push off (3, as the settings screen saves it), so the notice is not
			// shown again; the alert says where to turn it on, then the intro goes on (5).
			prefs.edit().putInt("c2dm_show_type", 3).apply();
			NewsUtils.showAlert(this, R.string.msg_push_permission_denied, new DialogClickHandler(this, 5));
		}
	}

	/** Opens the main screen with the launch intent's call type and parameters, and closes. */
	public void goNext() {
		// A second call after finish() starts no second main screen.
		if (isFinishing()) {
			return;
		}
		Intent launch = getIntent();
		Intent intent = new Intent(this, MainActivity.class);
		// Without these extras in the launch intent, the call type is 0 and the params are null.
		intent.putExtra("extra_call_type", launch.getIntExtra("extra_call_type", 0));
		intent.putExtra("extra_params", launch.getStringExtra("extra_params"));
		startActivity(intent);
		finish();
	}

	private void stopVersionCheck() {
		// Called from both proceed and onDestroy, so it can run more than once; with no
		// subscription it does nothing.
		if (versionChecker != null && versionChecker.subscription != null) {
			versionChecker.subscription.dispose();
		}
	}
}

/*
 * Handles button clicks for the intro and main screens' dialogs; mode chooses the action and the
 * activity is cast to the screen that mode belongs to. Modes 0 and 2 open the app's store page and
 * close the intro screen. Mode 4 sets up push notifications before calling goNext, and mode 5
 * calls goNext directly. Any mode above 5 belongs to the main screen and opens the login screen.
 */
package com.mk.news.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import app.push.FcmUtilities;
import app.news.util.NewsUtils;

@SuppressWarnings("deprecation")
public final class DialogClickHandler implements DialogInterface.OnClickListener
{
	public final int mode;
	public final AppCompatActivity activity;

	public DialogClickHandler(AppCompatActivity activity, int mode)
	{
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		switch(mode)
		{
			case 0:
			{
				IntroActivity activity = (IntroActivity)this.activity;
				NewsUtils.openMarket(activity, activity.getPackageName(), true);
				activity.finish();
				break;
			}

			// Cases 1 and 3 record which prompt was skipped before proceeding: 1 is the update
			// dialog's "later", 3 the push notice's "later".
			case 1:
				((IntroActivity)activity).updateChecked = true;
				((IntroActivity)activity).proceed(false);
				break;

			case 2:
			{
				IntroActivity activity = (IntroActivity)this.activity;
				NewsUtils.openMarket(activity, activity.getPackageName(), true);
				activity.finish();
				break;
			}

			case 3:
				((IntroActivity)activity).noticeSkipped = true;
				((IntroActivity)activity).proceed(false);
				break;

			case 4:
			{
				IntroActivity activity = (IntroActivity)this.activity;
				if(!NotificationManagerCompat.from(activity).areNotificationsEnabled())
				{
					// 직접 설정화면으로 이동
					Intent intent = new Intent();
					// From Android O the per-app notification settings screen takes the package as
					// an extra; older versions open the app details screen, addressed by a
					// package: URI, instead.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
					{
						intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
						intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
					}
					else
					{
						intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.setData(Uri.parse("package:" + activity.getPackageName()));
					}
					activity.notificationLauncher.launch(intent);
				}
				else
				{
					// Notifications are already allowed, so the token is registered right away
					// with mode 1 and the intro moves on without waiting for the callback.
					FcmUtilities.registerDeviceToken(activity, 1, null,
							new PushRegistrationCallback(activity));
					activity.goNext();
				}
				break;
			}

			case 5:
			{
				IntroActivity activity = (IntroActivity)this.activity;
				activity.goNext();
				break;
			}

			default:
			{
				MainActivity activity = (MainActivity)this.activity;
				Intent intent = new Intent(activity, ActivityLogin.class);
				activity.activityLauncher.launch(intent);
				break;
			}
		}
	}
}

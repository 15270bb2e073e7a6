/*
 * Acts as the push-registration callback for the intro, writing push preferences when registration
 * succeeds. It is also an activity-result callback: it re-checks whether notifications are enabled
 * and registers the token if they are. Either way the intro then continues with goNext.
 */
package com.mk.news.activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.app.NotificationManagerCompat;

import app.push.FcmUtilities;
import app.push.RegistrationCallback;
import app.news.util.NewsUtils;

public final class PushRegistrationCallback implements ActivityResultCallback<ActivityResult>, RegistrationCallback
{
	public final IntroActivity activity;

	public PushRegistrationCallback(IntroActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onRegistered(int mode, boolean result)
	{
		// A failed registration or removal leaves the stored preferences as they are.
		if(!result)
		{
			return;
		}

		IntroActivity parent = activity;
		// Mode 1 is registration; any other value is treated as unregistration and clears
		// the show type.
		if(mode == 1)
		{
			NewsUtils.logDebug("########## push reg ok!");

			parent.prefs.edit().putInt("c2dm_show_type", 1)
					.putBoolean("pushtype_wms", true).apply();
		}
		else
		{
			NewsUtils.logDebug("########## push del ok !");

			parent.prefs.edit().remove("c2dm_show_type").apply();
		}
	}

	@Override
	public void onActivityResult(ActivityResult result)
	{
		NewsUtils.logDebug("########## onActivityResult :: " + result.toString());

		IntroActivity parent = activity;
		NotificationManagerCompat manager = NotificationManagerCompat.from(parent);
		// The user may have switched notifications on in the launched screen, so the check is
		// repeated here.
		if(manager.areNotificationsEnabled())
		{
			FcmUtilities.registerDeviceToken(parent, 1, null, new PushRegistrationCallback(parent));
			parent.goNext();
		}
		else
		{
			parent.goNext();
		}
	}
}

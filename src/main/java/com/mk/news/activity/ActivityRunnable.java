/*
 * Runs one of three intro-screen steps on an IntroActivity, chosen by mode. Mode 0 animates the
 * logo in, starts the copy image when the logo animation ends, and when the copy animation ends
 * posts a mode-2 runnable on the activity's handler after STEP_DELAY. Mode 1 is the timeout step
 * and mode 2 (or any other value) the login-check step; neither does anything while the activity
 * is paused.
 */
package com.mk.news.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mk.news.R;

public final class ActivityRunnable implements Runnable
{
	public final int mode;
	public final IntroActivity activity;

	public ActivityRunnable(IntroActivity activity, int mode)
	{
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		switch(mode)
		{
			case 0:
			{
				IntroActivity activity = this.activity;
				View logoImage = activity.findViewById(R.id.image_logo);
				View copyImage = activity.findViewById(R.id.image_copy);

				Animation copyAnimation = AnimationUtils.loadAnimation(activity, R.anim.intro_copy);
				// The next intro step, the login check, follows a short hold once the copy has shown.
				copyAnimation.setAnimationListener(new Animation.AnimationListener()
				{
					@Override
					public void onAnimationStart(Animation animation)
					{
					}

					@Override
					public void onAnimationEnd(Animation animation)
					{
						activity.handler.postDelayed(new ActivityRunnable(activity, 2), IntroActivity.STEP_DELAY);
					}

					@Override
					public void onAnimationRepeat(Animation animation)
					{
					}
				});

				Animation logoAnimation = AnimationUtils.loadAnimation(activity, R.anim.intro_logo);
                logoAnimation.setAnimationListener(new AnimationEndListener(copyImage, copyAnimation));
				logoImage.startAnimation(logoAnimation);
				logoImage.setVisibility(View.VISIBLE);
				break;
			}

			case 1:
				if(!activity.paused)
				{
					activity.timedOut = true;
					activity.proceed(false);
				}
				break;

			default:
				// Skipped when the login check has already run, so this delayed step cannot make
				// the activity proceed a second time.
				if(!activity.paused && !activity.loginChecked)
				{
					activity.proceed(true);
				}
				break;
		}
	}
}

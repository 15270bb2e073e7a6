/*
 * Chains two animations: when the animation it listens to ends, it starts the stored animation on
 * the stored view and makes that view visible; start and repeat events are ignored.
 */
package com.mk.news.activity;

import android.view.View;
import android.view.animation.Animation;

public final class AnimationEndListener implements Animation.AnimationListener
{
	public final View view;
	public final Animation animation;

	public AnimationEndListener(View view, Animation animation)
	{
		this.view = view;
		this.animation = animation;
	}

	@Override
	public final void onAnimationEnd(Animation initAnimation)
	{
		view.startAnimation(animation);
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation initAnimation)
	{
	}

	@Override
	public final void onAnimationStart(Animation initAnimation)
	{
	}
}

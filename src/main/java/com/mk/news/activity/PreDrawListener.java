/*
 * Resumes the photo viewer's postponed enter transition just before the pager's first draw. It
 * removes itself first so it runs only once, and returns true so that frame is drawn.
 */
package com.mk.news.activity;

import android.view.ViewTreeObserver;

import com.mk.news.view.TouchControlViewPager;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
	public final PhotoViewerActivity activity;
	public final TouchControlViewPager view;

	public PreDrawListener(PhotoViewerActivity activity, TouchControlViewPager view)
	{
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final boolean onPreDraw()
	{
		view.getViewTreeObserver().removeOnPreDrawListener(this);
		activity.startPostponedEnterTransition();
		
		return true;
	}
}

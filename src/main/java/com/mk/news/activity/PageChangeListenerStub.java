package com.mk.news.activity;

import pager.PageChangeListener;

/**
 * Page change listener that ignores every event.
 */
public final class PageChangeListenerStub implements PageChangeListener
{
	@Override
	public final void onPageScrolled(float position, int initValue, int value)
	{
	}

	@Override
	public final void onPageSelected(int position)
	{
	}

	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}
}

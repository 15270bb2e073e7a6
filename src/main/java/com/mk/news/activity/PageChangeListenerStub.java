/*
 * Page-change listener whose scroll, selection and scroll-state callbacks all do nothing, so
 * attaching it adds no paging behavior.
 */
package com.mk.news.activity;

import androidx.viewpager.widget.ViewPager;

public final class PageChangeListenerStub implements ViewPager.OnPageChangeListener
{
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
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

/*
 * WebView that hands horizontal gestures between itself and a parent SimpleControlViewPager:
 * paging is switched off when a touch goes down and back on when it lifts, is cancelled, or the
 * page scrolls against a horizontal edge.
 */
package com.mk.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class SlideWebView extends WebView {

	public SimpleControlViewPager parentPager;

	@Override
	public final void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		// Clamped horizontally at an edge, so the pager may take over the rest of the swipe.
		if (parentPager != null && clampedX) {
			parentPager.setPagingEnabled(true);
		}
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (parentPager != null) {
				parentPager.setPagingEnabled(false);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (parentPager != null) {
				parentPager.setPagingEnabled(true);
			}
			super.performClick();
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (parentPager != null) {
				parentPager.setPagingEnabled(true);
			}
		}
		// Every event is consumed, after super has already seen it.
		return true;
	}

	public void setParentViewPager(SimpleControlViewPager pager) {
		this.parentPager = pager;
	}

	public SlideWebView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

}

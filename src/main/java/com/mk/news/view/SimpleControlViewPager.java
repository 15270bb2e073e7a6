/*
 * ViewPager whose paging can be switched off: while pagingEnabled is false both touch methods
 * return false without calling super, so the pager neither intercepts nor handles touches.
 */
package com.mk.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SimpleControlViewPager
	extends ViewPager {

	public boolean pagingEnabled;

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		try {
			// An exception from super is swallowed and the flag itself becomes the result.
			return pagingEnabled && super.onInterceptTouchEvent(event);
		} catch (Exception ex) {
			return pagingEnabled;
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		try {
			return pagingEnabled && super.onTouchEvent(event);
		} catch (Exception ex) {
			return pagingEnabled;
		}
	}

	public void setPagingEnabled(boolean pagingEnabled) {
		this.pagingEnabled = pagingEnabled;
	}

	public SimpleControlViewPager(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		pagingEnabled = true;
	}

}

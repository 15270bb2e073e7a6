/*
 * Swipe-refresh container that stops intercepting a gesture once the finger has moved sideways
 * past the system touch slop from where it went down, so horizontally scrolling children keep the
 * touch.
 */
package com.mk.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CustomSwipeRefreshLayout
	extends SwipeRefreshLayout {

	public final int touchSlop;
	public float touchStartX;

	public CustomSwipeRefreshLayout(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// Checked on every move: e.g. slop 16, down at x=100, a move to x=120 differs by 20 and is
		// not intercepted, whatever the vertical travel.
		case MotionEvent.ACTION_MOVE:
			// Leave horizontal drags to the children.
			if (Math.abs(event.getX() - touchStartX) > touchSlop) {
				return false;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			MotionEvent copy = MotionEvent.obtain(event);
			touchStartX = copy.getX();
			copy.recycle();
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(event);
	}

}

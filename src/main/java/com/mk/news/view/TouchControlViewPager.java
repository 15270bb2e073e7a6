/*
 * ViewPager for zoomable image cards: each touch first feeds scale and gesture detectors unless
 * gesturesDisabled, then paging happens only when not blocked, swiping is on and the page scale is
 * exactly 1. Listeners built in the constructor receive this pager, and getCurrPageRect reaches
 * the current card's image through the adapter set in setAdapter.
 */
package com.mk.news.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.news.ui.NewsGestureListener;

import listener.PageListener;
import listener.PhotoTapListener;
import listener.ScaleListener;

import viewer.CardPageView;
import viewer.ZoomPagerAdapter;

public class TouchControlViewPager
	extends ViewPager {

	public float lastTouchX;
	public ZoomPagerAdapter adapter;
	public boolean gesturesDisabled;
	public boolean swipeEnabled;
	public final ScaleGestureDetector scaleDetector;
	public final float touchSlop;
	public int flingDistance;
	public float currPageScale;
	public final GestureDetector gestureDetector;
	public boolean blocked;
	public PhotoTapListener stateActionListener;
	public boolean tapPending;
	public boolean flingEnabled;

	/**
	 * Null if the adapter's item for the current page is not a CardPageView, has no image view, or
	 * anything throws.
	 */
	public RectF getCurrPageRect() {
		int currentItem = getCurrentItem();
		try {
			ZoomableImageView imageView = ((CardPageView) adapter.instantiateItem(this, currentItem)).imageView;
			if (imageView != null) {
				return imageView.getCurrentMapRect();
			}
		} catch (Exception ignored) {
		}
		return null;
	}

	public float getCurrScale() {
		return currPageScale;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!gesturesDisabled) {
			scaleDetector.onTouchEvent(event);
			gestureDetector.onTouchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			boolean condition1 = (stateActionListener != null);
			if (condition1) {
				boolean condition2 = (tapPending);
				condition1 = (condition2);
				if (condition1) {
					condition2 = (event.getX() > 5.0f && event.getY() > 5.0f);
					condition1 = (condition2);
					if (condition1) {
						condition2 = (event.getX() < getWidth() - 5 && event.getY() < getHeight() - 5);
						condition1 = (condition2);
						if (condition1) {
							// A tap inside the page bounds is not passed on to the listener.
						}
					}
				}
			}
			// Cleared on every lift, whatever the checks above found.
			tapPending = false;
		}
		// Blocked, swipe-disabled and zoomed states all return true, consuming the touch without
		// paging.
		boolean passingLogic = blocked;
		if (!passingLogic) {
			if (swipeEnabled) {
				passingLogic = (currPageScale == 1f);
				if (passingLogic) {
					try {
						int action = event.getAction();
						passingLogic = (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP);
						if (passingLogic) {
							float diffX = lastTouchX - event.getX();
							// Moves within touchSlop of the last down or up are refused; e.g. slop
							// 20, down at 100, a move to 110 returns false while a move to 130
							// passes.
							passingLogic = Math.abs(diffX) > touchSlop;
							if (passingLogic) {
								// With the reference far to the left, later moves in the gesture
								// differ by over 1000 and keep passing the slop check.
								lastTouchX = -1000.0f;
							} else {
								return false;
							}
						} else {
							// Down and up only record the reference x before reaching super.
							lastTouchX = event.getX();
						}
						return super.onTouchEvent(event);
					} catch (Exception ex) {
						return false;
					}
				} else {
					return true;
				}
			}
			return true;
		} else {
			return true;
		}
	}

	@Override
	public void setAdapter(PagerAdapter pagerAdapter) {
		// Any adapter other than a ZoomPagerAdapter throws ClassCastException here, before super
		// sees it.
		adapter = ((ZoomPagerAdapter) pagerAdapter);
		super.setAdapter(pagerAdapter);
	}

	public void setCurrPageScale(float scale) {
		currPageScale = scale;
	}

	public void setFlingEnable(boolean enabled) {
		flingEnabled = enabled;
	}

	public void setStateActionListener(PhotoTapListener listener) {
		stateActionListener = listener;
	}

	public TouchControlViewPager(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		ScaleListener scaleListener = new ScaleListener(this);
		NewsGestureListener gestureListener = new NewsGestureListener(this, 1);
		// The slop comes from the app's touch_gap dimension, not the system value.
		this.touchSlop = context.getResources().getDimensionPixelSize(com.mk.news.R.dimen.touch_gap);
		this.scaleDetector = new ScaleGestureDetector(context, scaleListener);
		this.gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		addOnPageChangeListener(new PageListener(this));
		swipeEnabled = true;
		currPageScale = 1f;
	}

}

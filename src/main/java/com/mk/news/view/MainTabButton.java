/*
 * Tab button built in code from styled attributes: a centered label with its icon above the text,
 * optionally wrapped in a frame that overlays a mark image at the top-end corner. The label color
 * follows selected and pressed states, and setShowMark toggles the mark later.
 */
package com.mk.news.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mk.news.R;

public class MainTabButton
	extends LinearLayout {

	/**
	 * Null when no mark attribute was given; both places that use it check for this.
	 */
	public final ImageView markView;
	public final TextView labelView;
	public boolean showMark;

	public MainTabButton(Context context, AttributeSet attributeSet) {
		super(context, attributeSet, 0);
		int labelId, iconId, markId = 0;
		ImageView mark = null;
		TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.MainTabButton, 0, 0);
		try {
			// Styleable attributes icon, mark and label; a missing attribute yields 0.
			labelId = ta.getResourceId(R.styleable.MainTabButton_label, 0);
			iconId = ta.getResourceId(R.styleable.MainTabButton_icon, 0);
			markId = ta.getResourceId(R.styleable.MainTabButton_mark, 0);
			if (markId != 0) {
				mark = new ImageView(context);
				mark.setImageResource(markId);
			}
		} finally {
			// Recycled in finally so the TypedArray is released even if a lookup throws.
			ta.recycle();
		}
		markView = mark;
		setGravity(Gravity.CENTER);
		// State lists match top to bottom: selected first, then pressed, and the empty set matches
		// any state, so selected and pressed share the first color.
		int states[][] = {
			{
				android.R.attr.state_selected
			},
			{
				android.R.attr.state_pressed
			},
			{}
		};
		int textColors[] = {
			-1082880,
			-1082880,
			-9408400
		};
		ColorStateList colorStates = new ColorStateList(states, textColors);
		labelView = new TextView(getContext());
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
		labelView.setTextColor(colorStates);
		labelView.setCompoundDrawablePadding(0);
		labelView.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
		labelView.setGravity(Gravity.CENTER);
		// The label attribute must be set, since its id is passed straight to setText.
		labelView.setText(labelId);
		if (markView != null) {
			FrameLayout frame = new FrameLayout(getContext());
			FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			frameParams.gravity = Gravity.TOP | Gravity.END;
			markView.setLayoutParams(frameParams);
			// showMark is still false here, so the mark starts invisible; INVISIBLE keeps its
			// space in the frame.
			markView.setVisibility(!showMark ? View.INVISIBLE : View.VISIBLE);
			frame.addView(labelView);
			frame.addView(markView);
			addView(frame);
		} else {
			addView(labelView);
		}
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		// Passing selection down lets the label's color state list show the selected color.
		labelView.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
		labelView.setSelected(selected);
	}

	public void setShowMark(boolean showMark) {
		this.showMark = showMark;
		if (markView != null) {
			markView.setVisibility(showMark ? View.VISIBLE : View.INVISIBLE);
		}
	}

}

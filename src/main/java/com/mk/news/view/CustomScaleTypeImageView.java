/*
 * Image view with two scale modes: code 11 makes setFrame scale the drawable to cover the padded
 * frame from its top-left corner, and code 12 switches to platform fit-center scaling.
 */
package com.mk.news.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CustomScaleTypeImageView
	extends AppCompatImageView {

	/**
	 * Starts at 0, matching neither mode, so setFrame adds nothing until 11 is set.
	 */
	public int customScaleType;

	public void setCustomScaleType(int newValue)
		throws Exception {
		switch (newValue) {
		case 11:
			customScaleType = newValue;
			setScaleType(ScaleType.MATRIX);
			break;
		case 12:
			customScaleType = newValue;
			setScaleType(ScaleType.FIT_CENTER);
			break;
		default:
			// Any other code throws and leaves the previous mode in place.
			throw new Exception("Unknown Custom Scae Type Value!!");
		}
	}

	@Override
	public final boolean setFrame(int l, int t, int r, int b) {
		if (customScaleType == 11) {
			Drawable drawable = getDrawable();
			if (drawable != null) {
				Matrix matrix = getImageMatrix();
				// The new frame's size: getWidth and getHeight still give the old one here.
				int frameWidth = (r - l - getPaddingStart() - getPaddingEnd());
				int frameHeight = (b - t - getPaddingTop() - getPaddingBottom());
				int intrinsicWidth = drawable.getIntrinsicWidth();
				int intrinsicHeight = drawable.getIntrinsicHeight();
				// The larger of the two fit ratios makes the image cover the frame; e.g. a 200x100
				// image in a 300x300 frame gives 60000 > 30000, scale 3, so 600x300, overflowing
				// to the right.
				float scale = (intrinsicWidth * frameHeight > intrinsicHeight * frameWidth) ? (frameHeight * 1.0f / intrinsicHeight)
					: (frameWidth * 1.0f / intrinsicWidth);
				matrix.setScale(scale, scale);
				setImageMatrix(matrix);
			}
		}
		return super.setFrame(l, t, r, b);
	}

	public CustomScaleTypeImageView(Context context, AttributeSet as) {
		super(context, as);
	}

}

/*
 * Image view drawn through its own matrix: onMeasure fits the drawable centered at scale 1 and
 * records the fitted size, zoomBy multiplies the scale within 1 to 5, and fixTranslation then
 * recenters or pulls the offset back into range. Callers apply the matrix with setImageMatrix
 * afterwards.
 */
package com.mk.news.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ZoomableImageView
	extends AppCompatImageView {

	public final Matrix imageMatrix;
	public final PointF lastTouch;
	public final float[] matrixValues;
	public final PointF startTouch;
	/**
	 * Fitted drawable size at scale 1, set in onMeasure; scale multiplies it.
	 */
	public float contentHeight;
	public float contentWidth;
	public float minScale;
	public float scale;
	public int viewHeight;
	public int viewWidth;

	public final void fixTranslation() {
		float deltaX;
		float deltaY;
		imageMatrix.getValues(matrixValues);
		float transX = matrixValues[Matrix.MTRANS_X];
		float transY = matrixValues[Matrix.MTRANS_Y];
		// At scale 1 the content is recentered: e.g. view width 1080, content 1000 and transX 10
		// give inset 40 and deltaX 30.
		if (scale == 1f) {
			float viewHeightMinusContentHeight = (float) viewHeight - contentHeight;
			float insetY = viewHeightMinusContentHeight / 2f;
			float viewWidthMinusContentWidth = (float) viewWidth - contentWidth;
			float insetX = viewWidthMinusContentWidth / 2f;
			deltaX = insetX - transX;
			deltaY = insetY - transY;
		} else {
			deltaX = clampOffset(transX, (float) viewWidth, contentWidth * scale);
			deltaY = clampOffset(transY, (float) viewHeight, contentHeight * scale);
		}
		if (deltaX != 0f || deltaY != 0f) {
			imageMatrix.postTranslate(deltaX, deltaY);
		}
	}

	public void setZoomInOut(boolean zoomIn) {
		// Zooms by 1.25 or 0.75 around the top-left; e.g. zooming out at scale 1 clamps back to
		// factor 1.
		float zoom = (zoomIn) ? .25f : -.25f;
		zoomBy(1f + zoom, 0f, 0f);
	}

	public final void zoomBy(float factor, float focusX, float focusY) {
		float initialScale = scale;
		scale *= factor;
		// Keep the scale between 1 and 5.
		if (scale > 5.0f) {
			scale = 5.0f;
			// The factor is recomputed so the matrix reaches exactly the clamped scale: e.g. 4.5
			// times 1.25 is 5.625, so scale becomes 5 and factor about 1.111.
			factor = 5.0f / initialScale;
		} else if (scale < 1.0f) {
			scale = 1.0f;
			factor = 1.0f / initialScale;
		}
		// If the scaled content fits the view in either direction, zoom about the view center
		// instead of the focus point.
		if ((contentWidth * scale <= viewWidth) || (contentHeight * scale <= viewHeight)) {
			float pivotX = (float) viewWidth / 2.0f;
			float pivotY = (float) viewHeight / 2.0f;
			imageMatrix.postScale(factor, factor, pivotX, pivotY);
		} else {
			imageMatrix.postScale(factor, factor, focusX, focusY);
		}
		fixTranslation();
		setImageMatrix(imageMatrix);
	}

	/**
	 * Returns the shift that brings offset into the allowed range: e.g. view 1000, content 1500
	 * allows -500 to 0, so offset -600 returns 100 and offset 50 returns -50.
	 */
	public static float clampOffset(float offset, float viewSize, float contentSize) {
		float offsetMin;
		float offsetMax;
		if (contentSize <= viewSize) {
			offsetMax = (viewSize - contentSize);
			offsetMin = 0f;
		} else {
			offsetMin = (viewSize - contentSize);
			offsetMax = 0f;
		}
		if (offset < offsetMin) {
			return -offset + offsetMin;
		}
		if (offset > offsetMax) {
			return -offset + offsetMax;
		} else {
			return 0.0f;
		}
	}

	public float getCurrentScale() {
		return scale;
	}

	public RectF getCurrentMapRect() {
		RectF rect = new RectF();
		imageMatrix.mapRect(rect);
		return rect;
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		// Only at scale 1 is the fit redone; when zoomed, a new view size is only clamped by
		// fixTranslation.
		if (scale == 1f) {
			Drawable drawable = getDrawable();
			if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
				// With no drawable or a zero intrinsic size, nothing is fitted and fixTranslation
				// is skipped.
				return;
			}
			int width = drawable.getIntrinsicWidth();
			int height = drawable.getIntrinsicHeight();
			float widthratio = (float) viewWidth / (float) width;
			float heightRatio = (float) viewHeight / (float) height;
			// The smaller ratio fits the whole drawable: e.g. view 1080x1920 and drawable 540x540
			// give ratios 2 and about 3.56, so scale 2, content 1080x1080, offsets 0 and 420.
			float scaleFactor = Math.min(widthratio, heightRatio);
			imageMatrix.setScale(scaleFactor, scaleFactor);
			float viewHeightMinusHeight = (float) viewHeight - (float) height * scaleFactor;
			float viewWidthMinusWidth = (float) viewWidth - (float) width * scaleFactor;
			float translateY = viewHeightMinusHeight / 2f;
			float translateX = viewWidthMinusWidth / 2f;
			imageMatrix.postTranslate(translateX, translateY);
			contentWidth = (float) viewWidth - translateX * 2f;
			contentHeight = (float) viewHeight - translateY * 2f;
			setImageMatrix(imageMatrix);
		}
		fixTranslation();
		setImageMatrix(imageMatrix);
	}

	public ZoomableImageView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.lastTouch = new PointF();
		this.startTouch = new PointF();
		this.scale = 1.0f;
		this.minScale = 1.0f;
		this.imageMatrix = new Matrix();
		this.matrixValues = new float[9];
		setImageMatrix(imageMatrix);
		// MATRIX scale type makes the view draw with imageMatrix.
		setScaleType(ScaleType.MATRIX);
		minScale *= -1.0f;
	}

}

/*
 * Draws translucent highlight shapes over its area when active. Each int array in paths is a flat
 * x,y list, scaled, shifted by bounds and clamped to the view; more than four values make a closed
 * polygon, otherwise the first four are a rectangle's left, top, right and bottom.
 */
package com.mk.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class PaperSelectionView
	extends View {

	public RectF bounds;
	public final Paint paint;
	public ArrayList<int[]> paths;
	public boolean active;
	/**
	 * Multiplies every coordinate; left at 0, every point collapses onto the bounds origin.
	 */
	public float scale;

	@Override
	public final void onDraw(Canvas canvas) {
		paint.setColor(Color.TRANSPARENT);
		canvas.drawRect(0f, 0f, getWidth(), getHeight(), paint);
		if (!active) {
			return;
		}
		paint.setColor(2113174304);
		if ((paths != null) && (paths.size() > 0)) {
			for (int[] path : paths) {
				float[] points = new float[path.length];
				for (int i = 0; i < path.length; i++) {
					// Even indexes are x, odd are y: e.g. scale 0.5, bounds left 10 and top 20
					// turn {100,200,300,400} into the rect 60,120,160,220.
					points[i] = (scale * (float) path[i]);
					if (bounds != null) {
						points[i] = (points[i] + (i % 2 == 0 ? bounds.left : bounds.top));
					}
					if (points[i] < 0.0f) {
						points[i] = 0.0f;
					} else if ((i % 2 == 0) && (points[i] > (float) getWidth())) {
						points[i] = (float) getWidth();
					} else if ((i % 2 == 1) && (points[i] > (float) getHeight())) {
						points[i] = (float) getHeight();
					}
				}
				if (path.length > 4) {
					Path np = new Path();
					// With even-odd fill, areas the outline encloses twice stay unfilled.
					np.setFillType(Path.FillType.EVEN_ODD);
					for (int i = 0; i < path.length / 2; i++) {
						if (i == 0) {
							np.moveTo(points[0], points[1]);
						} else {
							np.lineTo(points[i * 2], points[(i * 2) + 1]);
						}
					}
					np.close();
					canvas.drawPath(np, paint);
					continue;
				}
				canvas.drawRect(points[0], points[1], points[2], points[3], paint);
			}
		}
		super.onDraw(canvas);
	}

	public PaperSelectionView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet, 0);
		this.paint = new Paint();
		paint.setStrokeWidth(5f);
	}

}

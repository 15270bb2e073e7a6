/*
 * Draws one straight guide line per entry of debugItems across a carousel RecyclerView, as an item
 * decoration. The stroke width comes from a dimension resource on each draw, and the colour comes
 * from a fixed blend of two colour ints. The axis of the line and its start and end are read from
 * the CarouselLayoutManager and its CarouselOffsetHelper, so the recycler view's layout manager
 * must be a CarouselLayoutManager.
 */
package app.carousel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.l0_2;

import app.graphics.ColorHelper;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.mk.news.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CarouselDebugDecoration extends l0_2 {
    /**
     * Read-only list set in the constructor; each entry yields one line in c().
     */
    public final List debugItems;
    public final Paint debugPaint;

    public CarouselDebugDecoration() {
        Paint paint = new Paint();
        this.debugPaint = paint;
        this.debugItems = Collections.unmodifiableList(new ArrayList());
        paint.setStrokeWidth(5.0f);
        paint.setColor(-65281);
    }

    @Override
    public final void c(Canvas canvas, RecyclerView recyclerView) {
        // This replaces the constructor's 5px stroke on every draw, so the resource value is the
        // width that shows.
        float dimension = recyclerView.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width);
        Paint paint = this.debugPaint;
        paint.setStrokeWidth(dimension);
        for (DebugItem item : (List<DebugItem>) this.debugItems) {
            item.getClass();
            ThreadLocal threadLocal = ColorHelper.threadLocal;
            // weight is 1.0, so each channel takes all of -65281 and none of -16776961; e.g. red =
            // 0 + red(-16776961) * 0 + red(-65281) * 1, which gives the paint the same colour the
            // constructor set.
            float weight = 1.0f - 0.0f;
            float red = 0.0f + (Color.red(-16776961) * 0.0f) + (Color.red(-65281) * weight);
            float green = 0.0f + (Color.green(-16776961) * 0.0f) + (Color.green(-65281) * weight);
            paint.setColor(Color.argb((int) (0.0f + (Color.alpha(-16776961) * 0.0f) + (Color.alpha(-65281) * weight)), (int) red, (int) green, (int) (0.0f + (Color.blue(-16776961) * 0.0f) + (weight * Color.blue(-65281)))));
            boolean drawVertical = ((CarouselLayoutManager) recyclerView.getLayoutManager()).C0();
            int start = 0;
            // When C0() is true the line runs along y at x = 0; otherwise it runs along x at y =
            // 0.
            if (drawVertical) {
                CarouselOffsetHelper carouselOffsetHelper = ((CarouselLayoutManager) recyclerView.getLayoutManager()).q;
                // Mode 0 starts the line at 0; any other mode starts it at G().
                switch (carouselOffsetHelper.mode) {
                    case 0:
                        break;
                    default:
                        start = carouselOffsetHelper.layoutManager.G();
                        break;
                }
                float startPosition = start;
                CarouselOffsetHelper carouselOffsetHelper2 = ((CarouselLayoutManager) recyclerView.getLayoutManager()).q;
                // The line ends at o in mode 0 and at o minus D() in other modes.
                canvas.drawLine(0.0f, startPosition, 0.0f, (float) (carouselOffsetHelper2.mode == 0 ? carouselOffsetHelper2.layoutManager.o : carouselOffsetHelper2.layoutManager.o - carouselOffsetHelper2.layoutManager.D()), paint);
            } else {
                CarouselOffsetHelper carouselOffsetHelper3 = ((CarouselLayoutManager) recyclerView.getLayoutManager()).q;
                // Here the start is E() in mode 0 and stays 0 in other modes, which is the reverse
                // of the vertical branch.
                if (carouselOffsetHelper3.mode == 0) {
                    start = carouselOffsetHelper3.layoutManager.E();
                }
                float startPosition = start;
                CarouselOffsetHelper carouselOffsetHelper4 = ((CarouselLayoutManager) recyclerView.getLayoutManager()).q;
                // The line ends at n minus F() in mode 0 and at plain n otherwise.
                canvas.drawLine(startPosition, 0.0f, carouselOffsetHelper4.mode == 0 ? carouselOffsetHelper4.layoutManager.n - carouselOffsetHelper4.layoutManager.F() : carouselOffsetHelper4.layoutManager.n, 0.0f, paint);
            }
        }
    }
}

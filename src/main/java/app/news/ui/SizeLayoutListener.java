/*
 * Runs once after the next global layout and gives a child a width equal to a fraction of a view's
 * content width, centred horizontally with wrapping height. It then unregisters itself.
 */
package app.news.ui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public final class SizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View view;
    public final float ratio;
    public final View child;

    public SizeLayoutListener(View view, float ratio, View child) {
        this.view = view;
        this.ratio = ratio;
        this.child = child;
    }

    @Override
    public final void onGlobalLayout() {
        View view = this.view;
        // For example, width 1000 with 20px padding on each side and ratio 0.8 gives (1000 - 40) *
        // 0.8 = 768.
        int width = (view.getWidth() - view.getPaddingStart()) - view.getPaddingEnd();
        // These are FrameLayout parameters, so the child is expected to sit in a FrameLayout.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (width * this.ratio), FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        this.child.setLayoutParams(layoutParams);
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}

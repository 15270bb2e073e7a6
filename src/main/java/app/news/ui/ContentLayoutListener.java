/*
 * Reacts to any change in a view's bounds, moves included, by posting a SquareLayoutRunnable with
 * the view's new width and height to the target view, so the square pager sizing runs later on the
 * UI thread.
 */
package app.news.ui;

import android.view.View;
import android.widget.TextView;

public final class ContentLayoutListener implements View.OnLayoutChangeListener {
    public final NewsDetailFragment owner;
    public final TextView label;
    public final View target;

    public ContentLayoutListener(NewsDetailFragment newsDetailFragment, View view, TextView textView) {
        this.owner = newsDetailFragment;
        this.target = view;
        this.label = textView;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom) {
            return;
        }
        // For example, bounds 0, 0, 1080, 1600 give width 1080 and height 1600.
        int width = right - left;
        int height = bottom - top;
        SquareLayoutRunnable runnable = new SquareLayoutRunnable(this.owner, this.label, width, height);
        this.target.post(runnable);
    }
}

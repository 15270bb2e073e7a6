/*
 * Sizes the detail fragment's card pager as a square that fits the given area with a 20dp margin
 * on each side, then gives the label the same width. It is posted from ContentLayoutListener, so
 * the label already has a measured height when it runs; in landscape that height is also
 * subtracted from the square.
 */
package app.news.ui;

import android.content.res.Configuration;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class SquareLayoutRunnable implements Runnable {
    public final NewsDetailFragment owner;
    public final TextView label;
    public final int width;
    public final int height;

    public SquareLayoutRunnable(NewsDetailFragment newsDetailFragment, TextView textView, int width, int height) {
        this.owner = newsDetailFragment;
        this.label = textView;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        int labelHeight = this.label.getHeight();
        NewsDetailFragment owner = this.owner;
        // 20dp in pixels.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, owner.getResources().getDisplayMetrics());
        int availableWidth = this.width;
        int availableHeight = this.height;
        int size;
        if (owner.getResources().getConfiguration() != null && owner.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the label below the pager also has to fit
            size = Math.min(availableWidth, availableHeight) - (margin * 2) - labelHeight;
            owner.cardPager.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        } else {
            // For example, 1080x1600 at density 3 gives 1080 - 120 = 960.
            size = Math.min(availableWidth, availableHeight) - (margin * 2);
            owner.cardPager.setLayoutParams(new FrameLayout.LayoutParams(size, size));
        }
        owner.cardPager.invalidate();
        // These are LinearLayout parameters, so the label's parent is expected to be a
        // LinearLayout.
        this.label.setLayoutParams(new LinearLayout.LayoutParams(size, labelHeight));
    }
}

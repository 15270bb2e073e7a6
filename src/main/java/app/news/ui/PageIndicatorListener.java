/*
 * Keeps a text label showing the detail fragment's card pager position as the one-based current
 * page, a bar, and the page count.
 */
package app.news.ui;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

public final class PageIndicatorListener implements ViewPager.OnPageChangeListener {
    public final NewsDetailFragment owner;
    public final TextView label;

    public PageIndicatorListener(NewsDetailFragment newsDetailFragment, TextView textView) {
        this.owner = newsDetailFragment;
        this.label = textView;
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        // This reads the pager's current item rather than position; e.g. the first of 5 cards
        // shows "1 | 5".
        this.label.setText((this.owner.cardPager.getCurrentItem() + 1) + " | " + this.owner.cardAdapter.getCount());
    }
}

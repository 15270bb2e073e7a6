package listener;

import androidx.viewpager.widget.ViewPager;

import com.mk.news.view.TouchControlViewPager;
import com.mk.news.view.ZoomableImageView;

import viewer.CardPageView;

/**
 * Keeps the pager's page scale that of the page now selected (1 for a page not built yet), so a
 * zoom left on the previous page does not lock swiping on this one.
 */
public final class PageListener implements ViewPager.OnPageChangeListener
{
	public final TouchControlViewPager pager;

	public PageListener(TouchControlViewPager pager)
	{
		this.pager = pager;
	}

	@Override
	public void onPageSelected(int position)
	{
		float scale = 1f;
		// Without an adapter, or for a position past its count, the scale stays 1.
		if (pager.adapter != null && position < pager.adapter.getCount())
		{
			// The cast holds only while every page the adapter gives is a CardPageView.
			ZoomableImageView imageView = ((CardPageView) pager.adapter.instantiateItem(pager, position)).imageView;
			if (imageView != null)
			{
				scale = imageView.getCurrentScale();
			}
		}
		// Always set, so a page with no image resets the pager to scale 1.
		pager.setCurrPageScale(scale);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}
}

package listener;

import android.view.ScaleGestureDetector;

import com.mk.news.view.TouchControlViewPager;
import com.mk.news.view.ZoomableImageView;

import viewer.CardPageView;

/**
 * Pinch zoom: scales the image of the page now showing about the pinch focus and tells the pager
 * the new scale, so that a zoomed page is panned instead of swiped.
 */
public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
{
	public final TouchControlViewPager pager;

	public ScaleListener(TouchControlViewPager pager)
	{
		this.pager = pager;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector)
	{
		// Returning false leaves the gesture unhandled when there is no page to zoom.
		if (pager.adapter == null || pager.adapter.getCount() == 0)
		{
			return false;
		}

		ZoomableImageView imageView = ((CardPageView) pager.adapter.instantiateItem(pager, pager.getCurrentItem())).imageView;
		if (imageView == null)
		{
			return false;
		}

		imageView.zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
		// The pager gets the image's scale after zooming, not the factor, because getScaleFactor
		// is relative to the previous event.
		pager.setCurrPageScale(imageView.getCurrentScale());
		return true;
	}
}

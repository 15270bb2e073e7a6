package viewer;

import android.graphics.RectF;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mk.news.data.ImageInfo;
import com.mk.news.view.ZoomableImageView;

import java.util.ArrayList;

/**
 * The photo viewer's pages: one CardPageView per image of imageList.
 */
public final class ZoomPagerAdapter extends FragmentStatePagerAdapter
{
	public ArrayList imageList;

	public ZoomPagerAdapter(FragmentManager fragmentManager)
	{
		super(fragmentManager);
	}

	@Override
	public int getCount()
	{
		return imageList == null ? 0 : imageList.size();
	}

	@Override
	public Fragment getItem(int position)
	{
		// The page reads both arguments in onCreateView, and the position forms its transition
		// name.
		CardPageView page = new CardPageView();
		Bundle bundle = new Bundle();
		// imageList must hold ImageInfo; any other element throws here.
		bundle.putParcelable("extra_content", (ImageInfo) imageList.get(position));
		bundle.putInt("extra_position", position);
		page.setArguments(bundle);
		return page;
	}

	/**
	 * Whether a fling may leave the page at position: always when it is not zoomed, otherwise only
	 * once its image has been panned to the edge it leaves by (the left edge going back, the right
	 * edge going forward).
	 */
	public final boolean canLeavePage(ViewPager pager, int position, boolean back)
	{
		// instantiateItem returns the page the pager already holds at this position, so the check
		// uses the page on screen.
		ZoomableImageView imageView = ((CardPageView) instantiateItem(pager, position)).imageView;
		if (imageView == null || imageView.getCurrentScale() == 1f)
		{
			return true;
		}

		RectF rect = imageView.getCurrentMapRect();
		if (back)
		{
			// The 1-pixel slack absorbs rounding, so an image panned to the edge still counts as
			// there.
			return rect.left >= -1f;
		}
		// Right edge of the image is left plus the scaled width: left -500, width 400 at scale 2
		// and a view of 300 give 300, so the page may be left.
		return rect.left + imageView.contentWidth * imageView.getCurrentScale() <= imageView.viewWidth + 1f;
	}
}

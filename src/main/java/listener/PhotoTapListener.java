package listener;

import com.mk.news.activity.PhotoViewerActivity;

/**
 * The photo viewer pager's state-action listener: it names the activity whose overlay a single
 * tap shows or hides (NewsGestureListener, mode 1).
 */
public final class PhotoTapListener
{
	/**
	 * The one activity this listener reports to, fixed at construction.
	 */
	public final PhotoViewerActivity activity;

	public PhotoTapListener(PhotoViewerActivity activity)
	{
		this.activity = activity;
	}
}

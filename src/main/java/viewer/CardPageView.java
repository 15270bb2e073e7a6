package viewer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mk.news.R;
import com.mk.news.data.ImageInfo;
import com.mk.news.view.ZoomableImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import app.analytics.ImageLoader;
import app.news.util.NewsUtils;

/**
 * One page of the photo viewer: the image (arguments extra_content, extra_position) in a
 * ZoomableImageView, with a spinner until it has loaded.
 */
public class CardPageView extends Fragment
{
	public ZoomableImageView imageView;
	/** Down time of the scroll gesture being panned, to tell a new gesture from the running one. */
	public long panDownTime = -1;
	/** Fingers down at the last pan; when it changes, the pan restarts from the fingers' new focus. */
	public int panPointers;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_item_image, container, false);
		imageView = v.findViewById(R.id.image_photo);
		final View progressView = v.findViewById(R.id.progress);

		Bundle args = getArguments();
		// With no arguments or no content, the page shows no image and only hides the spinner.
		ImageInfo info = args == null ? null : args.getParcelable("extra_content");
		if (args != null)
		{
			// Same name as the article's photo, so the shared-element transition lands here.
			imageView.setTransitionName("trans_image_" + args.getInt("extra_position"));
		}

		if (info != null && NewsUtils.isValidUrl(info.getImage_url()))
		{
			// A blank description falls back to the generic photo label.
			imageView.setContentDescription(NewsUtils.isBlank(info.getImage_desc()) ? getString(R.string.label_photo) : info.getImage_desc());
			// Picasso as the app's ImageLoader sets it up, with a callback to hide the spinner.
			ImageLoader.init(imageView.getContext());
			Picasso.get().load(info.getImage_url()).into(imageView, new Callback()
			{
				@Override
				public void onSuccess()
				{
					progressView.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onError(Exception e)
				{
					// The spinner is hidden on failure too, so it never keeps spinning once the
					// load has ended.
					progressView.setVisibility(View.INVISIBLE);
					NewsUtils.logException(e);
				}
			});
		}
		else
		{
			progressView.setVisibility(View.INVISIBLE);
		}
		return v;
	}

	/**
	 * Pans a zoomed image by the move of the fingers' focus (their mean position) since the last
	 * call of the same gesture (start is the gesture's down event, current the latest one), so a
	 * pinch about a still focus does not pan; an unzoomed image stays centred.
	 */
	public final void handleScroll(MotionEvent start, MotionEvent current)
	{
		// A page whose view is not created yet, or is unzoomed, gets no pan.
		if (imageView == null || imageView.getCurrentScale() == 1f)
		{
			return;
		}

		float x = 0f, y = 0f;
		int pointers = current.getPointerCount();
		for (int i = 0; i < pointers; i++)
		{
			// Each coordinate is divided before it is added, which gives the mean of all fingers:
			// fingers at x 100 and 300 give a focus x of 200.
			x += current.getX(i) / pointers;
			y += current.getY(i) / pointers;
		}

		// A new down time means a new gesture, so the pan starts from its first finger's down
		// point, not from where the last gesture stopped.
		if (start.getDownTime() != panDownTime)
		{
			panDownTime = start.getDownTime();
			panPointers = start.getPointerCount();
			imageView.lastTouch.set(start.getX(), start.getY());
		}
		// Adding or lifting a finger moves the mean point without any drag; resetting lastTouch
		// stops that jump from panning the image.
		if (pointers != panPointers)
		{
			panPointers = pointers;
			imageView.lastTouch.set(x, y);
		}

		// The translation is posted onto the current matrix, so each call adds only its own step.
		imageView.imageMatrix.postTranslate(x - imageView.lastTouch.x, y - imageView.lastTouch.y);
		imageView.lastTouch.set(x, y);
		imageView.fixTranslation();
		imageView.setImageMatrix(imageView.imageMatrix);
	}
}

package app.analytics;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Map;

import app.core.AdLoadListener;
import app.core.AnalyticsParam;
import app.core.GlobalLayoutCallback;
import app.core.ReadyListener;

/**
 * The banner ad of one screen, shown in the screen's ad container. The banner is made and asked
 * for on the first layout pass of the container (its width sizes the adaptive banner); later calls
 * ask the same banner for a new ad.
 */
public final class AdViewHolder {
	public final ViewGroup container;
	/** What is shown in the container: the mark above the banner and the banner. */
	public View adView;
	/** The banner. */
	public AdView banner;
	/** Set once the banner has been made and asked for. */
	public boolean loaded;
	/** The mark above the banner, shown once an ad has loaded (AdLoadListener). */
	public ImageView adImage;
	/** The ad type of the screen (2 main, 3 section front, 4 paper, 5 alarm list). */
	public int adType;

	public AdViewHolder(ViewGroup container) {
		this.container = container;
	}

	/**
	 * Shows an ad of the given type with the given request parameters (keys are AnalyticsParam,
	 * may be null); the listener gets the banner once it has been asked for. With the banner
	 * already there, a new ad is asked for with the new parameters.
	 */
	public void loadAd(Activity activity, int type, Map params, ReadyListener listener) {
		// A null container makes this a no-op, and the listener is never called.
		if (container == null) {
			return;
		}
		// With loaded set, no layout listener is added again. The existing banner is asked for an
		// ad with the new parameters.
		if (loaded) {
			refresh(params);
			return;
		}
		// The banner waits for a layout pass so the container has a width. requestLayout forces
		// one even if the container is already laid out.
		container.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutCallback(this, activity, type, params, listener));
		container.requestLayout();
	}

	/** Makes the banner for the ad type, as wide as the container, and puts it in the container. */
	public void bind(Activity activity, int type) {
		adType = type;
		float density = activity.getResources().getDisplayMetrics().density;
		// Before the container is measured its width is 0, so the screen width is used instead.
		int width = container.getWidth() > 0 ? container.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;

		banner = new AdView(activity);
		// The adaptive size takes dp. For example, 1080 px at density 3.0 gives 360 dp.
		banner.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (width / density)));
		banner.setAdListener(new AdLoadListener(this));

		adImage = new ImageView(activity);
		adImage.setBackgroundColor(Color.LTGRAY);
		adImage.setVisibility(View.GONE);

		LinearLayout box = new LinearLayout(activity);
		box.setOrientation(LinearLayout.VERTICAL);
		// The mark is one dp tall, never less than 1 px. Density 2.75 gives 2 px, and 0.75 gives 1
		// px.
		box.addView(adImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));
		box.addView(banner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		adView = box;

		// Clearing first keeps a second bind from stacking banners. Anything else in the container
		// is removed too.
		container.removeAllViews();
		container.addView(adView);
	}

	/**
	 * Asks the banner for an ad; the ad type ({@link AnalyticsParam#ad_type}) and each parameter
	 * go with the request. The code names no ad unit, so none is set.
	 */
	public void load(Map options) {
		AdRequest.Builder builder = new AdRequest.Builder();
		// Keys and values go through String.valueOf, so a null value is sent as the text "null".
		builder.addCustomTargeting(AnalyticsParam.ad_type.name(), String.valueOf(adType));
		if (options != null) {
			for (Object key : options.keySet()) {
				builder.addCustomTargeting(String.valueOf(key), String.valueOf(options.get(key)));
			}
		}
		// Needs bind to have run first, since banner is null before it.
		banner.loadAd(builder.build());
	}

	/** Shows the banner again and asks it for a new ad. */
	public void refresh(Map options) {
		// Before bind this does nothing.
		if (banner == null) {
			return;
		}
		adView.setVisibility(View.VISIBLE);
		load(options);
	}
}

// Stand-in for Google Mobile Ads' banner view AdView (no ads package is served here).
// A plain FrameLayout that draws nothing; loadAd fetches nothing and tells the listener, on the
// main looper, that the banner loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
	private AdListener adListener;
	private AdRequest lastRequest;

	public AdView(Context context) {
		super(context);
	}

	/** The app sets no ad unit, so there is none to report. */
	public String getAdUnitId() {
		return null;
	}

	/** Nothing is drawn, so the size is not kept. */
	public void setAdSize(AdSize adSize) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * No check that size and ad unit are set, which the library requires.
	 */
	public void loadAd(AdRequest request) {
		lastRequest = request;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (adListener != null) {
				adListener.onAdLoaded();
			}
		});
	}

	/** Stand-in only: the request of the last loadAd, so a run can read what the app asked for. */
	public AdRequest getLastRequest() {
		return lastRequest;
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}

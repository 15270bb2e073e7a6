// Stand-in for Google Mobile Ads' AdListener (no ads package is served here).
package com.google.android.gms.ads;

/**
 * The library's class also has open, close, click and impression callbacks; this stub has only
 * these two.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(LoadAdError error) {
	}
}

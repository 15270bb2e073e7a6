// Stand-in for Google Mobile Ads' MobileAds (no ads package is served here). Nothing is set up or fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.webkit.WebView;

public class MobileAds {

	public static void initialize(Context context) {
	}

	public static void registerWebView(WebView webView) {
	}
}

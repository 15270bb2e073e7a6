package web;

import android.webkit.WebView;

/**
 * The app's JavaScript bridge, added to each web view as "MkWebInterface" by
 * NewsUtils.setupWebView. The first commit shows only its construction with the web view it
 * serves, so it exposes no methods to the page.
 */
public final class MkWebInterface {
	public final WebView webView;

	public MkWebInterface(WebView webView) {
		this.webView = webView;
	}
}

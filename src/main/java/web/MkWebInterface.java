package web;

import android.webkit.WebView;

/**
 * The app's JavaScript bridge, added to each web view as "MkWebInterface" by
 * NewsUtils.setupWebView. It holds the web view it serves and exposes no methods to the page.
 */
public final class MkWebInterface {
	public final WebView webView;

	/**
	 * Each web view gets its own bridge holding that view.
	 */
	public MkWebInterface(WebView webView) {
		this.webView = webView;
	}
}

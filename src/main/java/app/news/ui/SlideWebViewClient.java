package app.news.ui;

import android.app.Activity;
import android.view.View;

import app.core.LoginRedirectClient;

/**
 * Web view client for the slide page; all behaviour comes from LoginRedirectClient.
 */
public final class SlideWebViewClient extends LoginRedirectClient {
	/**
	 * Constructs a web view client for the slide web page.
	 *
	 * @param context the activity
	 * @param progressView the progress view for the web view
	 */
	public SlideWebViewClient(Activity context, View progressView) {
		super(context, progressView);
	}
}

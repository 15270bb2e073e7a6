/*
 * A WebViewClient that shows a progress view while a page loads and decides, in handleUrl, which
 * links leave the WebView. Non-web schemes go to an outside app through an intent, the account
 * host's login paths open ActivityLogin, and everything else loads in place. Both
 * shouldOverrideUrlLoading overloads route through handleUrl.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.mk.news.R;
import com.mk.news.activity.ActivityLogin;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.news.ui.NewsDataList;
import app.news.util.NewsUtils;

public class LoginRedirectClient extends WebViewClient {
	public final Activity activity;
	public final View progressView;

	public final NewsDataList loginPaths;

	public LoginRedirectClient(Activity activity, View progressView) {

		// Each login path is listed with and without a trailing slash, so both spellings count.
		loginPaths = new NewsDataList();

		loginPaths.add("/pc/login");
		loginPaths.add("/pc/login/");
		loginPaths.add("/m/login");
		loginPaths.add("/m/login/");
		loginPaths.add("/m/login2");
		loginPaths.add("/m/login2/");
		this.activity = activity;
		this.progressView = progressView;
	}

	public boolean handleUrl(String urlString) {
		Uri uri;
		String host;
		String path;

		try {
			String url = urlString.toLowerCase();
			if (!url.startsWith("http") && !url.startsWith("file")) {
				final Intent intent = Intent.parseUri(urlString, Intent.URI_INTENT_SCHEME);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				// Clearing the component and selector and adding BROWSABLE means the intent
				// resolves only through activities that declare the browsable category, never a
				// named target.
				intent.setComponent(null);
				intent.setSelector(null);
				activity.startActivity(intent);
				return true;
			}

		} catch (Exception e) {
			Log.d("<<< Daily Paper >>>", e.toString(), e);
			Toast.makeText(activity, R.string.msg_not_exist_application, Toast.LENGTH_SHORT).show();

			// No app handles the intent: open the store page of its package instead
			if (urlString.contains("#Intent;")) {
				// Takes the package name between "package=" and the next ";" in an intent URI
				// (component and extras may follow it before ";end").
				Pattern p = Pattern.compile("(package=)(.+?)(;)");
				Matcher m = p.matcher(urlString);
				if (m.find()) {
					String pack = m.group(2);
					if (pack != null) {
						NewsUtils.openMarket(activity, pack, false);
					}
				}
			}

			// Returns true even when no app could be opened, so the failed URL is not loaded in
			// the WebView.
			return true;
		}


		uri = Uri.parse(urlString);
		host = uri.getHost();
		path = uri.getPath();

		if (host != null && host.equals("account.dailypaper.example")) {
			if (path != null ) {
				// A login path on the account host opens the native login screen and cancels the
				// page load; other paths on that host, and all other hosts, load normally.
				if (loginPaths.contains(path) ) {
					Intent intent = new Intent(activity, ActivityLogin.class);
					activity.startActivity(intent);

					return true;
				} else {
					return false;
				}
			}
		}

		return false;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (progressView != null) {
			if (progressView.getVisibility() == View.VISIBLE) {
				progressView.setVisibility(View.GONE);
			}
		}

		super.onPageFinished(view, url);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (progressView != null) {
			if (progressView.getVisibility() != View.VISIBLE) {
				progressView.setVisibility(View.VISIBLE);
			}
		}

		super.onPageStarted(view, url, favicon);
	}

	/**
	 * Older Android versions call this String overload; the WebResourceRequest overload below is
	 * used from API 24 on.
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		NewsUtils.logDebug("########## shouldOverrideUrlLoading : %s", url);

		if (handleUrl(url)) {
			return true;

		} else {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		String url = request.getUrl().toString();
		NewsUtils.logDebug("########## shouldOverrideUrlLoading : %s", url);

		if (handleUrl(url)) {
			return true;

		} else {
			return super.shouldOverrideUrlLoading(view, request);
		}
	}
}

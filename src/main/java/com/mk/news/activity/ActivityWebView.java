package com.mk.news.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mk.news.R;
import com.mk.news.manager.CustomWebChromeClient;

import app.news.util.NewsUtils;

/**
 * An in-app web page: "extra_content" is the URL, "extra_title" the title shown above it (none
 * when null). Its links are decided by WebClientDelegate mode 1.
 */
public class ActivityWebView extends AppCompatActivity {
	public WebView webView;
	/** The page loaded again, once, when an account page finishes with the user logged in. */
	public String pendingUrl;
	/** Set once pendingUrl has been loaded after a login. */
	public boolean redirected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		String title = getIntent().getStringExtra("extra_title");
		TextView titleView = (TextView) findViewById(R.id.text_title);
		if (title != null) {
			titleView.setText(title);
		} else {
			titleView.setVisibility(View.GONE);
		}

		ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress);
		webView = (WebView) findViewById(R.id.web_view);
		NewsUtils.setupWebView(webView, true, false);
		webView.setWebChromeClient(new CustomWebChromeClient(this, getSupportFragmentManager(), progressBar));
		// Attached before anything loads, so mode 1 also decides the links of the first page.
		webView.setWebViewClient(new WebClientDelegate(this, this, progressBar, 1));

		// The opening page is the first page to come back to after a login; with no URL extra
		// nothing is loaded.
		pendingUrl = getIntent().getStringExtra("extra_content");
		if (pendingUrl != null) {
			webView.loadUrl(pendingUrl);
		}
	}

	/**
	 * A member or account page (not a login page) that the web view goes on to load: it becomes
	 * the page to come back to once an account page leaves the user logged in.
	 */
	public void setPendingUrl(String url) {
		pendingUrl = url;
		// A new pending page may be loaded once after a login, even if an earlier one already was.
		redirected = false;
	}
}

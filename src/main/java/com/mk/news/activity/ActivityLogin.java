package com.mk.news.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.mk.news.R;
import com.mk.news.manager.CustomWebChromeClient;

import app.news.util.NewsUtils;

/**
 * The login page in a web view. WebClientDelegate mode 0 finishes it with RESULT_OK once a page
 * has finished loading with the "token" cookie set (NewsUtils.isLoggedIn); leaving it otherwise
 * gives RESULT_CANCELED.
 */
public class ActivityLogin extends AppCompatActivity {
	public WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress);
		webView = (WebView) findViewById(R.id.web_view);
		// Set up before any client is attached or a URL is loaded, so the first page already uses
		// these settings.
		NewsUtils.setupWebView(webView, true, false);
		webView.setWebChromeClient(new CustomWebChromeClient(this, getSupportFragmentManager(), progressBar));
		// Attached before loadUrl, so the first page's finish already goes through the mode 0
		// login check.
		webView.setWebViewClient(new WebClientDelegate(this, this, progressBar, 0));

		webView.loadUrl(getString(R.string.url_login));
	}
}

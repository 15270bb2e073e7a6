package app.news.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.a0_2;

import ads.AdLoadCallback;
import common.AppUtils;
import app.analytics.AdViewHolder;

import com.mk.news.R;
import com.mk.news.activity.WebClientDelegate;
import com.mk.news.manager.CustomWebChromeClient;

/** News alim fragment */
public class TabAlimFragment extends BasePhotoDialogFragment implements androidx.swiperefreshlayout.widget.k_2 {
	/**
	 * Notification list shown in a web view, with a banner ad underneath.
	 */
	public androidx.swiperefreshlayout.widget.m_2 swipeRefresh;
	public ProgressBar progressBar;
	public WebView webView;
	public ViewGroup adContainer;
	public a5.c_2 adHandle;
	public AdViewHolder adLoader;
	@Override
	public final View E(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.fragment_tab_alim, container, false);
		swipeRefresh = v.findViewById(R.id.swipe_refresh);
		swipeRefresh.setOnRefreshListener(this);
		adContainer = v.findViewById(R.id.ad_view_container);
		progressBar = v.findViewById(R.id.progress);
		webView = v.findViewById(R.id.web_view);
		AppUtils.setupWebView(webView, true, false);
		webView.setWebChromeClient(new CustomWebChromeClient(S(), o(), progressBar));
		webView.setWebViewClient(new WebClientDelegate(this, n(), progressBar, 3));
		// A refresh asked for before the view existed runs now.
		if (pendingRefresh)
			loadPushList();
		return v;
	}
	@Override
	public final void F() {
		P = true;
		if (adHandle != null)
			adHandle.a();
	}
	@Override
	public final void J() {
		if (webView != null)
			webView.onPause();
		if(adHandle != null)
			adHandle.c();
		P = true;
	}
	@Override
	public final void K() {
		P = true;
		if (webView != null) {
			webView.onResume();
			// A web view with no URL has never loaded, so the list is loaded when the fragment
			// resumes.
			if (webView.getUrl() == null)
				loadPushList();
		}
		if(adHandle != null)
			adHandle.d();
	}
	@Override
	public final void dismissDialog() {
		// Sets the pending flag before loading, so the list still loads later if the view does not
		// exist yet.
		pendingRefresh = true;
		if (webView != null)
			loadPushList();
		loadAd();
	}
	public final void loadAd() {
		// A new ad is requested only when no handle exists yet; otherwise the loaded ad view is
		// shown again.
		if (adLoader == null)
			adLoader = new AdViewHolder(adContainer);
		if (adContainer != null) {
			final a0_2 context = n();
			if (adHandle == null && context != null)
				adLoader.loadAd(context, 5, null, new AdLoadCallback(this));
			else if (adLoader.adView != null)
				adLoader.showAd(null);
		}
	}
	public final void loadPushList() {
		// Called before the view exists, the load is only marked as pending.
		if (webView == null) {
			pendingRefresh = true;
			return;
		}
		webView.loadUrl(t(R.string.url_push_list));
		loadAd();
	}
	@Override // pull to refresh
	public final void j() {
		swipeRefresh.setRefreshing(false);
		webView.reload();
	}
}

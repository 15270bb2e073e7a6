/*
 * A tab showing the push-notification list page in a WebView, with a banner ad in a container.
 * Loading may be deferred: loadPushList called before the view exists sets pendingRefresh, and
 * onCreateView then loads. onResume loads if no page has been loaded yet, and onTabSelected loads
 * the list and the ad. The ad is pausable, resumable and destroyed with the fragment once its
 * handle exists.
 */
package app.news.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.news.util.NewsUtils;
import app.analytics.AdViewHolder;

import com.google.android.gms.ads.AdView;
import com.mk.news.R;
import com.mk.news.activity.WebClientDelegate;
import com.mk.news.manager.CustomWebChromeClient;

/** News alim fragment */
public class TabAlimFragment extends BaseTabFragment implements SwipeRefreshLayout.OnRefreshListener {
	public SwipeRefreshLayout swipeRefresh;
	public ProgressBar progressBar;
	public WebView webView;
	public ViewGroup adContainer;
	/**
	 * Set by the callback of the first ad load; once set, loadAd refreshes instead of requesting.
	 */
	public AdView adHandle;
	/**
	 * Created lazily in loadAd once adContainer exists.
	 */
	public AdViewHolder adLoader;
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.fragment_tab_alim, container, false);
		swipeRefresh = v.findViewById(R.id.swipe_refresh);
		swipeRefresh.setOnRefreshListener(this);
		adContainer = v.findViewById(R.id.ad_view_container);
		progressBar = v.findViewById(R.id.progress);
		webView = v.findViewById(R.id.web_view);
		NewsUtils.setupWebView(webView, true, false);
		webView.setWebChromeClient(new CustomWebChromeClient(requireActivity(), getChildFragmentManager(), progressBar));
		webView.setWebViewClient(new WebClientDelegate(this, getActivity(), progressBar, 3));
		// Runs a load requested before this view existed.
		if (pendingRefresh)
			loadPushList();
		return v;
	}
	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (adHandle != null)
			adHandle.destroy();
	}
	@Override
	public final void onPause() {
		if (webView != null)
			webView.onPause();
		if(adHandle != null)
			adHandle.pause();
		super.onPause();
	}
	@Override
	public final void onResume() {
		super.onResume();
		if (webView != null) {
			webView.onResume();
			// A null URL means no page has loaded yet, so the list, and with it the ad, is loaded
			// now.
			if (webView.getUrl() == null)
				loadPushList();
		}
		if(adHandle != null)
			adHandle.resume();
	}
	@Override
	public final void onTabSelected() {
		pendingRefresh = true;
		if (webView != null)
			loadPushList();
		loadAd();
	}
	public final void loadAd() {
		// A new ad is requested only when no handle exists yet; otherwise the loaded ad view is
		// shown again with a new ad.
		if (adLoader == null && adContainer != null)
			adLoader = new AdViewHolder(adContainer);
		// Until the load callback sets adHandle, each call with an activity requests a new ad.
		if (adContainer != null) {
			final FragmentActivity context = getActivity();
			if (adHandle == null && context != null)
				adLoader.loadAd(context, 5, null, loader -> adHandle = loader);
			else if (adLoader.adView != null)
				adLoader.refresh(null);
		}
	}
	public final void loadPushList() {
		// Remembered so that onCreateView loads once the view exists.
		if (webView == null) {
			pendingRefresh = true;
			return;
		}
		webView.loadUrl(getString(R.string.url_push_list));
		loadAd();
	}
	@Override // pull to refresh
	public final void onRefresh() {
		// Pull to refresh reloads only the page, not the ad.
		swipeRefresh.setRefreshing(false);
		webView.reload();
	}
}

package app.news.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import com.google.android.gms.ads.AdView;
import com.mk.news.R;
import com.mk.news.manager.CustomWebChromeClient;

import app.analytics.AdViewHolder;
import app.core.LoginRedirectClient;
import app.news.util.NewsUtils;

/**
 * Main 알림 페이지
 */
public class AlarmFragment extends BaseTabFragment implements OnRefreshListener {
	public SwipeRefreshLayout swipeRefresh;
	public AdView adController;
	public ViewGroup adContainer;
	public AdViewHolder adHelper;

	public WebView webView;
	public String contentUrl;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no arguments, contentUrl stays null.
		Bundle arguments = getArguments();
		if(arguments != null)
			contentUrl = arguments.getString("extra_content");

		View view = inflater.inflate(R.layout.fragment_tab_alim, container, false);

		// swipe refresh layout
		swipeRefresh = (SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh);
		swipeRefresh.setOnRefreshListener(this);

		// 광고 영역
		adContainer = (ViewGroup)view.findViewById(R.id.ad_view_container);

		// web view
		ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.progress);
		webView = (WebView)view.findViewById(R.id.web_view);
		NewsUtils.setupWebView(webView, true, false);
		webView.setWebChromeClient(new CustomWebChromeClient(requireActivity(), getChildFragmentManager(), progressBar));
		webView.setWebViewClient(new LoginRedirectClient(getActivity(), progressBar));

		// A load asked for before the view existed is carried out here, once the WebView has been
		// set up.
		if(pendingRefresh)
			loadContentUrl();

		return view;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

		if(adController != null)
			adController.destroy();
	}

	@Override
	public final void onPause() {
		if(webView != null)
			webView.onPause();

		if(adController != null)
			adController.pause();

		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();

		if(webView != null) {
			webView.onResume();

			// The URL is loaded only when no page has been loaded yet, so coming back to the
			// fragment keeps the current page instead of reloading it.
			if(webView.getUrl() == null)
				loadContentUrl();
		}

		if(adController != null)
			adController.resume();
	}

	@Override
	public final void onTabSelected() {
		// The flag is set even when the WebView already exists, so a view created later loads the
		// URL as well.
		pendingRefresh = true;

		if(webView != null)
			loadContentUrl();

		refreshAd();
	}

	public final void refreshAd() {
		// The helper is created on first use once the view's adContainer exists, so a refresh
		// asked for before the view exists (MainActivity's first tab) still gets its banner.
		if(adHelper == null && adContainer != null)
			adHelper = new AdViewHolder(adContainer);

		if(adContainer != null) {
			FragmentActivity activity = getActivity();
			// A new ad is requested only while there is no adController; otherwise the ad view that
			// is already shown asks for a new ad.
			if(adController == null && activity != null) {
				adHelper.loadAd(activity, 2, null, loader -> adController = loader);
			} else {
				if(adHelper.adView != null)
					adHelper.refresh(null);
			}
		}
	}

	// 웹뷰가 아직 없으면 다음 생성 시 로드하도록 표시
	public final void loadContentUrl() {
		// With no WebView yet, the load is only marked as pending and the ad is not refreshed.
		if(webView == null) {
			pendingRefresh = true;
			return;
		}

		webView.loadUrl(contentUrl);
		refreshAd();
	}

	@Override
	public final void onRefresh() {
		// The spinner is stopped right away rather than when loading finishes, and the current
		// page is reloaded instead of contentUrl.
		swipeRefresh.setRefreshing(false);
		webView.reload();
	}
}

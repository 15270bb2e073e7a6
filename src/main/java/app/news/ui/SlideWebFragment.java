/*
 * A web page tab inside a NewsTabFragment. It inflates a swipe-refresh layout with a SlideWebView,
 * sets it up through NewsUtils.setupWebView, attaches a chrome client driving the progress bar and
 * a SlideWebViewClient, then loads the link of the MenuItem argument. pageFragment must be set
 * before onCreateView to link the web view to the parent's pager. Pull to refresh reloads this
 * page, asks the parent to reload its web views and track a page view, and pause and resume are
 * forwarded to the web view.
 */
package app.news.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.news.util.NewsUtils;

import com.mk.news.R;
import com.mk.news.data.MenuItem;
import com.mk.news.manager.CustomWebChromeClient;
import com.mk.news.view.SlideWebView;

/**
 * Web Content Page
 */
public class SlideWebFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	public SwipeRefreshLayout swipeRefresh;
	public SlideWebView webView;
	/**
	 * Set by the creator; when null the web view gets no parent pager and refresh reloads only
	 * this page.
	 */
	public NewsTabFragment pageFragment;
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.fragment_slide_web, container, false);
		swipeRefresh = v.findViewById(R.id.swipe_refresh);
		swipeRefresh.setOnRefreshListener(this);
		final ProgressBar progressView = v.findViewById(R.id.progress);
		webView = v.findViewById(R.id.web_view);
		if (pageFragment != null)
			webView.setParentViewPager(pageFragment.viewPager);
		NewsUtils.setupWebView(webView, false, false);
		webView.setWebChromeClient(new CustomWebChromeClient(this, getChildFragmentManager(), progressView));
		webView.setWebViewClient(new SlideWebViewClient(getActivity(), progressView));
		final Bundle args = getArguments();
		if (args != null) {
			final MenuItem menuItem = args.getParcelable("extra_content");
			// Without a MenuItem argument nothing is loaded.
			if (menuItem != null)
				webView.loadUrl(menuItem.getLink());
		}
		return v;
	}
	@Override
	public final void onPause() {
		if (webView != null)
			webView.onPause();
		super.onPause();
	}
	@Override
	public final void onResume() {
		super.onResume();
		if (webView != null)
			webView.onResume();
	}
	@Override // pull to refresh
	public final void onRefresh() {
		// The spinner is cleared at once rather than waiting for the reload.
		swipeRefresh.setRefreshing(false);
		webView.reload();
		if (pageFragment != null) {
			pageFragment.reloadWebViews();
			pageFragment.trackPageView();
		}
	}
}

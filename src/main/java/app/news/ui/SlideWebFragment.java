package app.news.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.x_2;

import common.AppUtils;

import com.mk.news.R;
import com.mk.news.data.MenuItem;
import com.mk.news.manager.CustomWebChromeClient;
import com.mk.news.view.SlideWebView;

/**
 * Web Content Page
 */
public class SlideWebFragment extends x_2 implements androidx.swiperefreshlayout.widget.k_2 {
	/**
	 * Web page tab whose pull-to-refresh also reloads the other web views of the parent tab.
	 */
	public androidx.swiperefreshlayout.widget.m_2 swipeRefresh;
	public SlideWebView webView;
	public NewsTabFragment pageFragment;
	@Override
	public final View E(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.fragment_slide_web, container, false);
		swipeRefresh = v.findViewById(R.id.swipe_refresh);
		swipeRefresh.setOnRefreshListener(this);
		final ProgressBar progressView = v.findViewById(R.id.progress);
		webView = v.findViewById(R.id.web_view);
		// With no parent set, the web view gets no parent pager.
		if (pageFragment != null)
			webView.setParentViewPager(pageFragment.viewPager);
		AppUtils.setupWebView(webView, false, false);
		webView.setWebChromeClient(new CustomWebChromeClient(this, o(), progressView));
		webView.setWebViewClient(new SlideWebViewClient(n(), progressView));
		final Bundle args = r;
		if (args != null) {
			final MenuItem menuItem = args.getParcelable("extra_content");
			if (menuItem != null)
				webView.loadUrl(menuItem.getLink());
		}
		return v;
	}
	@Override
	public final void J() {
		if (webView != null)
			webView.onPause();
		P = true;
	}
	@Override
	public final void K() {
		P = true;
		if (webView != null)
			webView.onResume();
	}
	@Override // pull to refresh
	public final void j() {
		swipeRefresh.setRefreshing(false);
		webView.reload();
		if (pageFragment != null) {
			pageFragment.reloadWebViews();
			pageFragment.trackPageView();
		}
	}
}

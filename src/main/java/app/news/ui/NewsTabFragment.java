/*
 * Hosts a two-page pager of web menu entries inside a tab, requests a banner ad for each page view
 * and keeps the main tab bar in step with the selected page. onCreateView builds the adapter with
 * both menu items and opens page 1, but attaches the adapter only when the inherited
 * pendingRefresh flag is set; onTabSelected reattaches it and sets the flag. Each page or tab
 * selection calls trackPageView, which sends the current item's link and a page type to
 * AdViewHolder and stores the returned banner in adView. The fragment's lifecycle callbacks then
 * pause, resume and destroy that banner.
 */
package app.news.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.analytics.AdViewHolder;
import app.core.AnalyticsParam;
import app.core.ReadyListener;
import com.mk.news.MyApplication;
import com.mk.news.R;
import com.mk.news.activity.MainActivity;
import com.mk.news.activity.NewsMap;
import com.mk.news.data.MenuItem;
import com.mk.news.view.SimpleControlViewPager;

import com.google.android.gms.ads.AdView;
import ui.pager.NewsPagerAdapter;

public class NewsTabFragment extends BaseTabFragment implements ViewPager.OnPageChangeListener {
	public NewsPagerAdapter adapter;
	public FragmentActivity activity;
	public SimpleControlViewPager viewPager;
	public AdViewHolder adViewHolder;
	public AdView adView;
	public int currentIndex = -1;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab_news, container, false);
		activity = getActivity();
		adViewHolder = new AdViewHolder((ViewGroup) view.findViewById(R.id.ad_view_container));
		viewPager = (SimpleControlViewPager) view.findViewById(R.id.viewpager);
		viewPager.addOnPageChangeListener(this);
		// Ten density-independent pixels converted to pixels: a density of 3.0 gives a 30 px gap
		// between pages.
		viewPager.setPageMargin((int) (10 * getResources().getDisplayMetrics().density));
		adapter = new NewsPagerAdapter(getChildFragmentManager());
		NewsDataList menuItems = new NewsDataList();
		menuItems.add(new MenuItem("AI 비서", null, "https://mai.news.example/"));
		menuItems.add(new MenuItem("샘플뉴스", null, "https://www.news.example/"));
		adapter.menuItems = menuItems;
		adapter.setHost(this);
		// The adapter is attached here only for a pending refresh, and onTabSelected also attaches
		// it, so the pager may have no adapter until the tab is selected.
		if (pendingRefresh) {
			viewPager.setAdapter(adapter);
			pendingRefresh = false;
		}
		// Index 1 is the second menu item, and currentIndex is set to match so a later tab
		// selection restores it.
		viewPager.setCurrentItem(1);
		currentIndex = 1;
		return view;
	}

	@Override
	public final void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public final void onPause() {
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
		// Open pages reload on every resume, but a new ad request is made here only once a banner
		// is already held.
		reloadWebViews();
		if (adView != null) {
			trackPageView();
		}
	}

	@Override
	public final void onTabSelected() {
		// Before onCreateView these fields are null, so only the flag is set, and trackPageView
		// returns early on its own null checks.
		if ((viewPager != null) && (adapter != null)) {
			adapter.setHost(this);
			viewPager.setAdapter(adapter);
			if (currentIndex > 0) {
				viewPager.setCurrentItem(currentIndex);
			}
		}
		pendingRefresh = true;
		trackPageView();
	}

	public final void reloadWebViews() {
		if (adapter != null) {
			try {
				// Walks every child fragment of the adapter's manager and reloads each
				// SlideWebFragment that has a WebView; any exception ends the loop silently.
				for (Fragment fragment : adapter.fragmentManager.getFragments()) {
					if (fragment instanceof SlideWebFragment) {
						WebView webView = ((SlideWebFragment) fragment).webView;
						if (webView == null) {
							continue;
						}
						webView.reload();
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Shows the page whose menu link is this url (called by fregment/FragmentSlideWeb). False when
	 * no page has it, so the caller's web view loads it.
	 */
	public final boolean openUrl(String url) {
		// Linear scan where the first menu item whose link equals url wins; url must be non-null
		// because equals is called on it.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (url.equals(((MenuItem) adapter.menuItems.get(i)).getLink())) {
				viewPager.setCurrentItem(i);
				return true;
			}
		}
		return false;
	}

	public final void trackPageView() {
		if ((adViewHolder == null) || (viewPager == null) || (adapter == null)) {
			return;
		}
		int position = viewPager.getCurrentItem();
		String pageType = "HOME";
		int eventPageType = 2;
		// Position 0 is reported as HOME with event type 2, and every other position as
		// section_front with type 3.
		if (position != 0) {
			pageType = "section_front";
			eventPageType = 3;
		}
		int currentItem = viewPager.getCurrentItem();
		MenuItem menuItem;
		// An empty adapter or a position past the end leaves menuItem null, and the url parameter
		// is then sent as an empty string.
		if (adapter.getCount() != 0 && currentItem < adapter.getCount()) {
			menuItem = (MenuItem) adapter.menuItems.get(currentItem);
		} else {
			menuItem = null;
		}
		NewsMap map = new NewsMap();
		map.put(AnalyticsParam.url, menuItem == null ? "" : menuItem.getLink());
		map.put(AnalyticsParam.page_type, pageType);
		// The loaded banner is kept so pause, resume and destroy can reach it.
		adViewHolder.loadAd(activity, eventPageType, map, new ReadyListener() {
			@Override
			public void onReady(AdView loader) {
				adView = loader;
			}
		});
	}

	@Override
	public final void onPageSelected(final int position) {
		// Kept so that selecting the tab again restores this page.
		currentIndex = position;
		trackPageView();
		try {
			// Keep the main tab bar in sync with the selected page
			MainActivity mainActivity = ((MyApplication) activity.getApplication()).mainActivity;
			if (mainActivity != null) {
				// Page 0 highlights tab_mai and any other page tab_news; a null activity or an
				// application that is not MyApplication throws, and the catch swallows it.
				mainActivity.updateTabState(position == 0 ? R.id.tab_mai : R.id.tab_news, false);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final void onPageScrollStateChanged(final int state) {
	}

	@Override
	public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
	}
}

package app.news.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.analytics.AdViewHolder;
import app.core.AnalyticsParam;
import com.mk.news.MyApplication;
import com.mk.news.R;
import com.mk.news.activity.MainActivity;
import com.mk.news.activity.NewsMap;
import com.mk.news.data.MenuItem;
import com.mk.news.view.SimpleControlViewPager;

import ad.LoaderState;
import pager.NewsPagerAdapter;

import java.util.List;

/**
 * Hosts two web pages in a pager and reports each page change to the ad holder and to the main tab
 * bar.
 */
public class NewsTabFragment extends BasePhotoDialogFragment implements t2.e_2 {
	public NewsPagerAdapter adapter;
	public FragmentActivity activity;
	public SimpleControlViewPager viewPager;
	public AdViewHolder adViewHolder;
	public LoaderState adView;
	public int currentIndex = -1;

	@Override
	public final View E(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab_news, container, false);
		activity = n();
		adViewHolder = new AdViewHolder((ViewGroup) view.findViewById(R.id.ad_view_container));
		viewPager = (SimpleControlViewPager) view.findViewById(R.id.viewpager);
		viewPager.b(this);
		viewPager.setPageMargin((int) (10 * s().getDisplayMetrics().density));
		adapter = new NewsPagerAdapter(o());
		NewsDataList newsDataList = new NewsDataList();
		newsDataList.add(new MenuItem("AI 비서", null, "https://mai.news.example/"));
		newsDataList.add(new MenuItem("샘플뉴스", null, "https://www.news.example/"));
		adapter.items = newsDataList;
		adapter.setOwner(this);
		// The adapter is attached here only if the tab was already selected; otherwise
		// onTabSelected attaches it later.
		if (tabSelected) {
			viewPager.setAdapter(adapter);
			tabSelected = false;
		}
		// Page 1 is the initial page, and currentIndex mirrors it so a later reselect can restore
		// it.
		viewPager.setCurrentItem(1);
		currentIndex = 1;
		return view;
	}

	@Override
	public final void F() {
		if (adView != null) {
			adView.destroy();
		}
		P = true;
	}

	@Override
	public final void J() {
		P = true;
		if (adView != null) {
			adView.pause();
		}
	}

	@Override
	public final void K() {
		P = true;
		if (adView != null) {
			adView.resume();
		}
		reloadWebViews();
		if (adView != null) {
			trackPageView();
		}
	}

	@Override
	public final void onTabSelected() {
		if ((viewPager != null) && (adapter != null)) {
			adapter.setOwner(this);
			viewPager.setAdapter(adapter);
			// Index 0 is skipped because a freshly attached adapter already starts there.
			if (currentIndex > 0) {
				viewPager.setCurrentItem(currentIndex);
			}
		}
		tabSelected = true;
		trackPageView();
	}

	public final void reloadWebViews() {
		if (adapter != null) {
			try {
				// Any failure while walking the hosted fragments is swallowed, so one reload
				// problem never escapes the resume path.
				for (Fragment fragment : (List<Fragment>) adapter.h.c.l()) {
					if (fragment instanceof NewsWebFragment) {
						WebView webView = ((NewsWebFragment) fragment).webView;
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

	public final void trackPageView() {
		if ((adViewHolder == null) || (viewPager == null) || (adapter == null)) {
			return;
		}
		int position = viewPager.getCurrentItem();
		String pageType = "HOME";
		int eventPageType = 2;
		// Position 0 reports "HOME" with event type 2; every other position reports
		// "section_front" with type 3.
		if (position == 0) ; else {
			pageType = "section_front";
			eventPageType = 3;
		}
		int currentItem = viewPager.getCurrentItem();
		MenuItem menuItem;
		// Guards against an empty adapter or a stale position; the url then goes out as an empty
		// string instead of failing.
		if (adapter.c() != 0 && currentItem < adapter.c()) {
			menuItem = (MenuItem) adapter.items.get(currentItem);
		} else {
			menuItem = null;
		}
		NewsMap map = new NewsMap();
		map.put(AnalyticsParam.url, menuItem == null ? "" : menuItem.getLink());
		map.put(AnalyticsParam.page_type, pageType);
		adViewHolder.loadAd(activity, eventPageType, map, new com.google.android.material.button.a_2(this, 15));
	}

	@Override
	public final void i(final int position) {
		trackPageView();
		try {
			// Keep the main tab bar in sync with the selected page
			MainActivity mainActivity = ((MyApplication) activity.getApplication()).mainActivity;
			if (mainActivity != null) {
				// Position 0 maps to the tab_mai tab and every other position to tab_news.
				mainActivity.updateTabState(position == 0 ? R.id.tab_mai : R.id.tab_news, false);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final void h(final int position) {
	}

	@Override
	public final void f(final float positionOffset, final int positionOffsetPixels, final int position) {
	}
}

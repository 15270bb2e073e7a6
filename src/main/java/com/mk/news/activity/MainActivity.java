/*
 * Hosts the app's five bottom tabs over a pager that cannot be swiped. Tab taps go through
 * changeTab and then updateTabState, which set the buttons' selected state, move the pager and
 * send a navigation analytics event. onCreate wires the buttons and pager, opens a web view for a
 * URL passed in the launching intent, and marks the alim tab when notifications are active. Tab
 * fragments are fetched with pagerAdapter.instantiateItem and a pager index, so contentPager and
 * pagerAdapter must be set before any of these methods run. The activity also stores itself on the
 * application object at the end of onCreate.
 */
package com.mk.news.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import ui.pager.MainPagerAdapter;
import ui.pager.NewsPagerAdapter;
import app.analytics.AnalyticsTracker;
import app.news.ui.AlarmFragment;
import app.news.ui.TabAlimFragment;
import app.news.ui.BaseTabFragment;
import app.news.ui.NewsTabFragment;
import app.news.util.NewsUtils;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.mk.news.MyApplication;
import com.mk.news.R;
import com.mk.news.data.MenuItem;
import com.mk.news.view.MainTabButton;
import com.mk.news.view.SimpleControlViewPager;

import java.util.ArrayList;

/**
 * 메인 액티비티
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * The buttons' selected flags record which tab is current; updateTabState reads them to name
	 * the previous tab before it changes them.
	 */
	public MainTabButton maiTab;
	public MainTabButton newsTab;
	public MainTabButton paperTab;
	public MainTabButton alimTab;
	public MainTabButton settingTab;

	public SimpleControlViewPager contentPager;
    public MainPagerAdapter pagerAdapter;

	public AnalyticsTracker analytics;

	public static final int DEFAULT_INDEX = 0;
	/**
	 * Result launchers must be registered before the activity is started, which is why onCreate
	 * creates this one.
	 */
	public ActivityResultLauncher<Intent> activityLauncher;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
		NewsUtils.setInsetsListener(findViewById(R.id.root_view));

		// The Firebase and ads SDKs are initialised before the analytics tracker is fetched.
		FirebaseApp.initializeApp(this);
		MobileAds.initialize(this);
        analytics = AnalyticsTracker.getInstance(this);

		// Back button event: a web page tab goes back in its own history first; otherwise the app closes.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Only AlarmFragment and TabAlimFragment pages yield a web view; on any other tab,
                // back closes the activity at once.
                Object current = pagerAdapter.instantiateItem(contentPager, contentPager.getCurrentItem());
                WebView webView = current instanceof AlarmFragment ? ((AlarmFragment) current).webView
                        : current instanceof TabAlimFragment ? ((TabAlimFragment) current).webView : null;
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                    return;
                }
                finish();
            }
        });

		maiTab = (MainTabButton) findViewById(R.id.tab_mai);
		maiTab.setOnClickListener(this);
		newsTab = (MainTabButton) findViewById(R.id.tab_news);
		newsTab.setOnClickListener(this);
		paperTab = (MainTabButton) findViewById(R.id.tab_paper);
		paperTab.setOnClickListener(this);
		alimTab = (MainTabButton) findViewById(R.id.tab_alim);
		alimTab.setOnClickListener(this);
		settingTab = (MainTabButton) findViewById(R.id.tab_setting);
		settingTab.setOnClickListener(this);

		contentPager = (SimpleControlViewPager) findViewById(R.id.pager_content);
		// The page margin is 10 dp converted to pixels, e.g. 30 px on a screen with density 3.0.
		contentPager.setPageMargin((int)(getResources().getDisplayMetrics().density * 10));
        // With swiping off, the page changes only through setCurrentItem in changeTab.
        contentPager.setPagingEnabled(false);
		// Keeping four pages on each side of the current one holds all five tab pages in memory
		// together.
		contentPager.setOffscreenPageLimit(4);

        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), this);
        contentPager.setAdapter(pagerAdapter);
		contentPager.addOnPageChangeListener(new PageChangeListenerStub());

		// track is false so the first selection sends no navigation event.
		changeTab(R.id.tab_news, false);
        if (contentPager != null) {
            ((BaseTabFragment) pagerAdapter.instantiateItem(contentPager, 0)).onTabSelected();
        }

		Intent intent = getIntent();
		if (intent != null) {
			// The default of 0 matches neither call type below, so an intent without this extra
			// opens nothing.
			int callType = intent.getIntExtra("extra_call_type", 0);
			
			// Both call types are handled alike: extra_params is opened in a web view only when
			// NewsUtils.isValidUrl accepts it, and only the debug log label differs.
			if (callType == 100002) {
				String param = intent.getStringExtra("extra_params");
				NewsUtils.logDebug("callType [WIDGET] -- PARAM [" + param + "]");
				
				if (NewsUtils.isValidUrl(param)) {
					NewsUtils.openWebView(this, param);
				}
				
			} else if (callType == 100001) {
				String param = intent.getStringExtra("extra_params");
				NewsUtils.logDebug("callType [SOKBO] -- PARAM [" + param + "]");
				
				if (NewsUtils.isValidUrl(param)) {
					NewsUtils.openWebView(this, param);
				}
				
			}
		}

        // getActiveNotifications returns this app's notifications that are still showing; any
        // count above zero marks the alim tab, and changeTab clears the mark when that tab is
        // opened.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        int notiCount = 0;
		if (notificationManager != null) {
			notiCount = notificationManager.getActiveNotifications().length;
		}

        if (alimTab != null) {
            alimTab.setShowMark(notiCount > 0);
        }

        // Login result: after a successful login the paper tab, which asked for it, opens.
        activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                changeTab(R.id.tab_paper, true);
            }
        });

        ((MyApplication) getApplication()).mainActivity = this;
    }

	@Override
	public final void onResume() {
		super.onResume();
        // The current tab fragment's onResume is called directly from here.
        BaseTabFragment current = (BaseTabFragment) pagerAdapter.instantiateItem(contentPager, contentPager.getCurrentItem());
        current.onResume();

        // If the fragment has no host activity, or its host is finishing, it is pointed at this
        // activity and selected again.
        Activity hostActivity = current.mainActivity;
        if (hostActivity == null || hostActivity.isFinishing()) {
            current.mainActivity = this;
            current.onTabSelected();
        }

		// All five pages are visited, and the web view of any AlarmFragment is reloaded on every
		// resume.
		for (int i = 0; i < 5; i++) {
            BaseTabFragment fragment = contentPager == null ? null : (BaseTabFragment) pagerAdapter.instantiateItem(contentPager, i);

			if (fragment instanceof AlarmFragment) {
                AlarmFragment alarmFragment = (AlarmFragment) fragment;
                if (alarmFragment.webView != null) {
                    alarmFragment.webView.reload();
                }
            }
		}
	}
	
	@Override
	public final void onDestroy() {
		// The static news list is the one NewsViewActivity's adapter uses; it is emptied and
		// dropped together with its owner reference when this activity is destroyed.
		NewsUtils.newsListOwner = null;
		ArrayList newsList = NewsUtils.newsList;
		if (newsList != null) {
			newsList.clear();
			NewsUtils.newsList = null;
		}
		super.onDestroy();		
	}
	
	@Override
	public void onClick(View v) {
		// Each of the five tab ids leads to changeTab with tracking on; any other id is ignored.
		int id = v.getId();
		
		switch (id) {
			case R.id.tab_mai:
			case R.id.tab_news:
			case R.id.tab_paper:
			case R.id.tab_alim:
			case R.id.tab_setting:
				changeTab(id, true);
				break;
		}		
	}

	// [START] tab control

	public final void changeTab(int tabId, boolean track) {
		// Mapping: mai 0, news 1, paper 2, alim 3, setting 4. An unknown id keeps -1, so nothing
		// changes.
		int changeIndex = -1;

		if (tabId == R.id.tab_mai) {
			changeIndex = 0;

		} else if (tabId == R.id.tab_news) {
			changeIndex = 1;

		} else if (tabId == R.id.tab_paper) {
			// The paper tab needs a login; without one, a notice dialog with a login button is
			// shown and the method returns with the tab unchanged.
			if (NewsUtils.isLoggedIn()) {
                ((BaseTabFragment) pagerAdapter.instantiateItem(contentPager, 2)).onTabSelected();
				changeIndex = 2;

			} else {
				NewsUtils.showNoticeDialog(this, R.string.msg_login_info_paper, R.string.label_login, new DialogClickHandler(this, 6), R.string.label_close);
				return;
			}

		} else if (tabId == R.id.tab_alim) {
			if (alimTab != null) {
				alimTab.setShowMark(false);
			}

			changeIndex = 3;

		} else if (tabId == R.id.tab_setting) {
			changeIndex = 4;
		}

		NewsUtils.logDebug("########## changeIndex : %s", changeIndex);
		
		if (changeIndex >= 0) {
            BaseTabFragment current = (BaseTabFragment) pagerAdapter.instantiateItem(contentPager, contentPager.getCurrentItem());
            // Tapping the tab already shown calls onTabSelected on its fragment again.
            if (current.tabId == tabId) {
                current.onTabSelected();
            }
			// The buttons and analytics are updated before the pager moves; setCurrentItem with
			// false jumps without the scroll animation.
			updateTabState(tabId, track);
			contentPager.setCurrentItem(changeIndex, false);
		}
	}

	public final void updateTabState(int tabId, boolean track) {
		// The previous tab is whichever of four buttons is still selected; if none is, it falls
		// back to the news label, so the news button itself is never tested.
		int prevGaLabel;

		if (maiTab.isSelected()) {
			prevGaLabel = R.string.track_mai_agent;
		} else if (paperTab.isSelected()) {
			prevGaLabel = R.string.track_action_paper;
		} else if (alimTab.isSelected()) {
			prevGaLabel = R.string.label_sokbo;
		} else if (settingTab.isSelected()) {
			prevGaLabel = R.string.label_setting;
		} else {
			prevGaLabel = R.string.label_news;
		}

		// For any of the five ids exactly one button ends up selected; for an unknown id all five
		// would be cleared.
		maiTab.setSelected(tabId == R.id.tab_mai);
		newsTab.setSelected(tabId == R.id.tab_news);
		paperTab.setSelected(tabId == R.id.tab_paper);
		alimTab.setSelected(tabId == R.id.tab_alim);
		settingTab.setSelected(tabId == R.id.tab_setting);

		int gaLabel;

		if (tabId == R.id.tab_mai) {
			gaLabel = R.string.label_mai;
		} else if (tabId == R.id.tab_paper) {
			gaLabel = R.string.label_paper;
		} else if (tabId == R.id.tab_alim) {
			gaLabel = R.string.label_sokbo;
		} else if (tabId == R.id.tab_setting) {
			gaLabel = R.string.label_setting;
		} else {
			gaLabel = R.string.label_news;
		}

		if (track) {
            // The event reports the tab being left as data_category_1depth and the tab being
            // opened as clicktext.
            String tabName = getString(prevGaLabel);
            String tabGa = getString(gaLabel);
            String category = null;

            // the news tab also reports its currently selected menu
            if (prevGaLabel == R.string.label_news) {
                // When the news tab is left, category becomes the label of its current menu page,
                // e.g. item 2 of 5 menus gives menuItems.get(2)'s label. It stays empty, and the
                // 2depth parameter is left out, when the fragment, its pager or its adapter is
                // missing, the adapter is empty, the index is past the count or the label is null.
                category = "";
                Fragment fragment = (Fragment) pagerAdapter.instantiateItem(contentPager, 0);

                if (fragment instanceof NewsTabFragment) {
                    NewsTabFragment newsTabFragment = (NewsTabFragment) fragment;
                    ViewPager newsPager = newsTabFragment.viewPager;

                    if (newsPager != null) {
                        NewsPagerAdapter newsAdapter = newsTabFragment.adapter;

                        if (newsAdapter != null) {
                            int currentItem = newsPager.getCurrentItem();

                            if (newsAdapter.getCount() != 0 && currentItem < newsAdapter.getCount()) {
                                String label = ((MenuItem) newsAdapter.menuItems.get(currentItem)).getLabel();

                                if (label != null) {
                                    category = label;
                                }
                            }
                        }
                    }
                }
            }

            AnalyticsTracker helper = AnalyticsTracker.getInstance(this);
            NewsMap params = new NewsMap();
            params.put("data_category_1depth", tabName);
            if (!NewsUtils.isBlank(category)) {
                params.put("data_category_2depth", category);
            }
            params.put("section_category", "navigation");
            params.put("section", "bottom");
            params.put("clicktext", tabGa);
            helper.logEvent("click_app_navigation", params);
		}
	}

	// [END] tab control

}

/*
 * Shows a downloaded newspaper as pages in a pager, with a loading overlay, a promo area that can
 * be dismissed, and a banner ad. A load starts in onCreateView when pendingRefresh is set and on
 * every onTabSelected, and each start first disposes the previous PaperLoadTask's subscription so
 * only one load stays subscribed. The task receives this fragment, and hideLoading clears the
 * overlay. The banner is requested on tab selection through AdViewHolder with an AdCallback, while
 * adView follows the fragment's pause, resume and destroy. Clicks open a thumbnail dialog, the
 * bookmark screen, an external app or its store listing, or toggle the promo area, whose permanent
 * dismissal is saved in preferences.
 */
package app.news.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;

import app.analytics.AdViewHolder;
import app.analytics.AnalyticsTracker;
import app.analytics.ImageLoader;
import app.motion.AdCallback;
import app.news.util.NewsTextFormatter;
import app.news.util.NewsUtils;
import com.mk.news.R;
import com.mk.news.activity.NewsMap;
import com.mk.news.activity.ScrapActivity;
import com.mk.news.view.SimpleControlViewPager;

import com.google.android.gms.ads.AdView;
import io.reactivex.rxjava3.disposables.Disposable;
import newspaper.download.PaperLoadTask;
import ui.pager.PaperPagerAdapter;

import java.util.ArrayList;

public class PaperTabFragment extends BaseTabFragment implements View.OnClickListener {
	public SharedPreferences prefs;
	public PaperLoadTask loadTask;
	public View loadingView;
	public ProgressBar progressBar;
	public PaperPagerAdapter adapter;
	public SimpleControlViewPager viewPager;
	public View adArea;
	public View nextButton;
	public ViewGroup adContainer;
	public AdViewHolder adViewHolder;
	public AdView adView;
	public TextView dateText;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The private "pref" file holds the paper_ad_never_show flag, which is read below and
		// written when the hidden next button is tapped.
		prefs = requireActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
		View view = inflater.inflate(R.layout.fragment_tab_paper, container, false);
		view.findViewById(R.id.btn_notice).setOnClickListener(this);
		dateText = (TextView) view.findViewById(R.id.text_date);
		view.findViewById(R.id.btn_thumb).setOnClickListener(this);
		view.findViewById(R.id.btn_scrap).setOnClickListener(this);
		loadingView = view.findViewById(R.id.area_paper_loading);
		progressBar = (ProgressBar) view.findViewById(R.id.progress_download);
		viewPager = (SimpleControlViewPager) view.findViewById(R.id.pager_paper);
		// A raw 20 px margin, not scaled by screen density.
		viewPager.setPageMargin(20);
		adapter = new PaperPagerAdapter(getChildFragmentManager(), viewPager);
		viewPager.setAdapter(adapter);
		adArea = view.findViewById(R.id.area_ad);
		adArea.setOnClickListener(this);
		view.findViewById(R.id.btn_app_download).setOnClickListener(this);
		nextButton = view.findViewById(R.id.btn_invisible_next);
		nextButton.setOnClickListener(this);
		adContainer = (ViewGroup) view.findViewById(R.id.ad_view_container);

		// The load starts here only when a refresh is pending; otherwise onTabSelected starts it.
		if (pendingRefresh) {
			FragmentActivity activity = getActivity();
			if (activity != null) {
				// Cancel any running paper load before starting a new one
				if (loadTask != null) {
					// Disposing the old subscription before replacing the task stops an earlier
					// download from still delivering into this fragment.
					Disposable request = loadTask.subscription;
					if (request != null) {
						request.dispose();
					}
					loadTask = null;
				}
				loadTask = new PaperLoadTask(activity, this);
				loadTask.execute(null);
			}
		}
		// The popup image address is a string-resource template filled with the compact date
		// string from NewsTextFormatter.
		String imageURL = getString(R.string.url_paper_popup, NewsTextFormatter.formatCompactDate(null));
		ImageLoader.loadImage(null, (ImageView) view.findViewById(R.id.image_popup), imageURL, null, null);
		// Once the flag has been saved as true, the promo area is hidden as soon as the view is
		// built; a missing flag defaults to false and keeps it shown.
		if ((prefs != null) && prefs.getBoolean("paper_ad_never_show", false)) {
			adArea.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public final void onDestroy() {
		// The subscription is ended together with the fragment, so no load result arrives after
		// destruction.
		if (loadTask != null) {
			Disposable request = loadTask.subscription;
			if (request != null) {
				request.dispose();
			}
			loadTask = null;
		}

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
	}

	@Override
	public final void onTabSelected() {
		// The flag is set before the view check, so if the view does not exist yet, the next
		// onCreateView still starts the load.
		pendingRefresh = true;
		if (viewPager != null) {
			// Jumps back to the first page without animation before reloading.
			viewPager.setCurrentItem(0, false);

			FragmentActivity activity = getActivity();
			if (activity != null) {
				if (loadTask != null) {
					Disposable request = loadTask.subscription;
					if (request != null) {
						request.dispose();
					}
					loadTask = null;
				}
				loadTask = new PaperLoadTask(activity, this);
				loadTask.execute(null);
			}
		}

		FragmentActivity activity = getActivity();
		if (activity != null) {
			if (adContainer != null) {
				// The holder is created once per fragment and then reused.
				if (adViewHolder == null) {
					adViewHolder = new AdViewHolder(adContainer);
				}
				// The first selection requests a banner with event type 4 and no parameters; later
				// selections only refresh the holder's existing ad.
				if (adView == null) {
					adViewHolder.loadAd(activity, 4, null, new AdCallback(this));
				}
				else if (adViewHolder.adView != null) {
					adViewHolder.refresh(null);
				}
			}
		}
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Waits for the next layout pass so the pager has its new size; the listener removes
		// itself, so it runs once per configuration change.
		viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				// Every page is rebuilt, so each fits its thumbnail and PDF to the new orientation;
				// the pager keeps its current page.
				adapter.hasChanged = true;
				adapter.notifyDataSetChanged();
				// Resetting at once keeps hasChanged true only during this single notification.
				adapter.hasChanged = false;
			}
		});
	}

	public final void hideLoading() {
		// The overlay is removed from layout, while the progress bar is made invisible and keeps
		// its space.
		if (loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.GONE);
		}
		if (progressBar.getVisibility() == View.VISIBLE) {
			progressBar.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void onClick(View v) {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}

		int vId = v.getId();
		if (vId == R.id.btn_thumb) {
			// The dialog receives the adapter's page list and the current position, and its
			// thumbListener pairs this fragment with the dialog.
			ArrayList pages = adapter.papers;
			int currentItem = viewPager.getCurrentItem();
			PhotoPreviewDialogFragment dialog = new PhotoPreviewDialogFragment();
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("extra_content", pages);
			bundle.putInt("extra_position", currentItem);
			dialog.setArguments(bundle);
			dialog.thumbListener = new Pair<>(this, dialog);
			dialog.show(getChildFragmentManager(), null);
		}

		else if (vId == R.id.btn_scrap) {
			startActivity(new Intent(activity, ScrapActivity.class));
			// The instance returned here is not used; the event is sent through the static
			// logEvent.
			AnalyticsTracker.getInstance(activity);
			NewsMap map = new NewsMap();
			map.put("data_category_1depth", "앱 지면보기");
			map.put("section_category", "app_paper_view");
			map.put("section", "header");
			map.put("clicktext", "북마크 보기");
			AnalyticsTracker.logEvent("use_article_tool", map);
		}

		else if (vId == R.id.btn_notice) {
			// The notice button hides the invisible next button and fades the promo area in.
			nextButton.setVisibility(View.GONE);
			adArea.setVisibility(View.VISIBLE);
			adArea.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
		}

		else if (vId == R.id.area_ad) {
			// Tapping the promo hides it only until the view is rebuilt, because nothing is saved,
			// unlike the hidden next button.
			adArea.setVisibility(View.GONE);
			adArea.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_out));
		}

		else if (vId == R.id.btn_app_download) {
			boolean isInstalled = true;
			try {
				// getPackageInfo throws NameNotFoundException when the package is absent, and that
				// choice decides between launching the app and opening its store listing.
				activity.getPackageManager().getPackageInfo("com.example.epaper_mobile", PackageManager.GET_ACTIVITIES);
			} catch (PackageManager.NameNotFoundException e) {
				NewsUtils.logDebug("########## getPackageInfo : %s", e);
				isInstalled = false;
			}
			NewsUtils.logDebug("########## isInstalled : %s", isInstalled);
			if (isInstalled) {
				Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.example.epaper_mobile");
				activity.startActivity(intent);
			} else {
				NewsUtils.openMarket(activity, "com.example.epaper_mobile", false);
			}
		}

		else if (vId == R.id.btn_invisible_next) {
			// Hides the promo and saves the flag, so every later onCreateView starts with the area
			// gone.
			adArea.setVisibility(View.GONE);
			adArea.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_out));
			if (prefs != null) {
				prefs.edit().putBoolean("paper_ad_never_show", true).apply();
			}
		}
	}
}

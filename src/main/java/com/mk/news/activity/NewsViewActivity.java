/*
 * Shows articles from the shared NewsUtils list in a pager, opening at the position passed in the
 * intent, with a date header and scrap, share and close buttons that act on the current page.
 * updatePage keeps the date text and scrap button in step with the selected article. Scrapping
 * inserts into or deletes from the scrap content provider, updates the NewsUtils cache and sets
 * RESULT_OK so the caller sees a change. changeFontSize stores a level from 0 to 5 in preferences
 * and pushes it to the attached detail fragments. Screen views, scraps, shares and font changes
 * are sent as analytics events keyed by year and number.
 */
package com.mk.news.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import ui.pager.NewsContentAdapter;
import app.analytics.AnalyticsTracker;
import app.news.ui.NewsDetailFragment;
import app.news.util.NewsTextFormatter;
import app.news.util.NewsUtils;

import com.mk.news.R;
import com.mk.news.data.NewsData;
import com.mk.news.manager.DatabaseProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 기사 상세 화면 액티비티 
 */
public class NewsViewActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	public NewsContentAdapter newsAdapter;
	public TextView dateText;
	public View scrapButton;
	
	public ViewPager viewPager;
	/**
	 * Taken from extra_position; it is also the article whose screen view onResume reports.
	 */
	public int startPosition;
	/**
	 * Starting at -1 means the first updatePage call, for any valid position, is never skipped as
	 * a repeat.
	 */
	public int currentPosition = -1;
	
	public int newsType;
	public String category;
    /**
     * Allows a single screen_view event per activity instance; it stays false until an article
     * exists at startPosition.
     */
    public boolean screenViewLogged;

	public SharedPreferences prefs;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Holds the font size level that changeFontSize reads and writes.
		prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_view);
        NewsUtils.setInsetsListener(findViewById(R.id.root_view));

		Intent intent = getIntent();
		if (intent != null) {
			// Without extras, type and position default to 0 and category stays null.
			newsType = intent.getIntExtra("extra_type", 0);
			category = intent.getStringExtra("extra_category");
			startPosition = intent.getIntExtra("extra_position", 0);
		}

		dateText = (TextView) findViewById(R.id.text_date);
		findViewById(R.id.btn_close).setOnClickListener(this);
		scrapButton = findViewById(R.id.btn_scrap);
		scrapButton.setOnClickListener(this);
		findViewById(R.id.btn_share).setOnClickListener(this);
		
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setPageMargin(10);
		
		newsAdapter = new NewsContentAdapter(getSupportFragmentManager(), this);
		newsAdapter.contentType = newsType;
		newsAdapter.category = category;
		// Shares the static list held in NewsUtils. dirty is true only around the initial
		// notifyDataSetChanged() call.
		newsAdapter.newsList = NewsUtils.newsList;
		newsAdapter.dirty = true;
		newsAdapter.notifyDataSetChanged();
		newsAdapter.dirty = false;
		viewPager.setAdapter(newsAdapter);
		viewPager.addOnPageChangeListener(this);
		// The explicit updatePage covers startPosition 0, where the pager reports no page change;
		// if setCurrentItem has already reported the page, updatePage returns early because
		// currentPosition already matches.
		viewPager.setCurrentItem(startPosition);
		updatePage(startPosition);
	}

	@Override
	public final void onResume() {
		super.onResume();

        // When no article exists at startPosition nothing is logged and the flag stays false, so
        // the next resume tries again.
        if (!screenViewLogged && newsAdapter != null) {
            NewsData data = newsAdapter.getNewsAt(startPosition);

            if (data != null) {
                AnalyticsTracker helper = AnalyticsTracker.getInstance(this);
                NewsMap params = new NewsMap();
                params.put("data_category_1depth", "앱 지면보기");
                params.put("section_category", "article_view");
                // article_id is the year and the number joined by an underscore.
                params.put("article_id", data.getYear() + "_" + data.getNo());
                params.put("article_title", data.getTitle());
                params.put("article_view", 1);
                helper.logEvent("screen_view", params);

                screenViewLogged = true;
            }
        }
    }

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 회전시 뷰의 크기가 변하는 것을 기다려 처리하도록 한다.
		viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself first, so the pages are rebuilt once per
				// configuration change and not on every later layout.
				viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				// Rebuilds the pages at the new size, as onCreate builds them.
				newsAdapter.dirty = true;
				newsAdapter.notifyDataSetChanged();
				newsAdapter.dirty = false;
			}
		});
	}
	
	@Override
	public final void onPageSelected(int position) {
		updatePage(position);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.btn_close) {
			finish();

		} else if (id == R.id.btn_scrap) {
			// The scrap button toggles: an article already cached is deleted, any other article is
			// inserted.
			NewsData data = newsAdapter.getNewsAt(viewPager.getCurrentItem());

			if (NewsUtils.isNewsCached(this, data)) {
				// If the delete fails nothing changes: no toast, no button change and no result.
				if (NewsUtils.deleteNews(this, data)) {
					NewsUtils.showToast(this, R.string.msg_scrap_del_success);
					scrapButton.setSelected(false);
					setResult(RESULT_OK);

                    if (data != null) {
                        AnalyticsTracker helper = AnalyticsTracker.getInstance(this);
                        NewsMap params = new NewsMap();
                        params.put("data_category_1depth", "앱 지면보기");
                        params.put("section_category", "article_view");
                        params.put("section", "bottom");
                        params.put("clicktext", "스크랩 해제");
                        params.put("article_id", data.getYear() + "_" + data.getNo());
                        params.put("article_title", data.getTitle());
                        helper.logEvent("bookmark_cancel", params);
                    }
				}

            } else {
                if (data != null) {
                    // loadNewsList is called while cachedNews is null; if the cache is still null
                    // after a successful insert, a new list is created.
                    if (NewsUtils.cachedNews == null) {
                        NewsUtils.loadNewsList(this);
                    }

                    try {
                        // The columns copy the article's fields, add the image list serialized by
                        // NewsUtils, and store reg_date as the current time in epoch milliseconds.
                        ContentValues values = new ContentValues();
                        values.put("news_year", data.getYear());
                        values.put("news_no", data.getNo());
                        values.put("icon", data.getIcon());
                        values.put("title", data.getTitle());
                        values.put("title_up", data.getTitle_up());
                        values.put("sub_title", data.getSub_title());
                        values.put("news_link", data.getLink());
                        values.put("news_thumb", data.getThumb());
                        values.put("section_code", data.getSection_code());
                        values.put("section_name", data.getSection_name());
                        values.put("section_id", data.getPaperSection());
                        values.put("category_id", data.getPaperCategory());
                        values.put("pub_date", data.getPub_date());
                        values.put("upd_date", data.getUpd_date());
                        values.put("content", data.getContent());
                        values.put("image", NewsUtils.serializeImageList(data.getImage_list()));
                        values.put("reg_date", System.currentTimeMillis());

                        Uri result = getContentResolver().insert(DatabaseProvider.scrapUri, values);

                        // A null Uri or any exception returns before the toast, the button change
                        // and the result, so the screen still shows the article as not scrapped.
                        if (result != null) {
                            if (NewsUtils.cachedNews == null) {
                                NewsUtils.cachedNews = new ArrayList<>();
                            }

                            // Inserting at index 0 puts the newest scrap first in the cache.
                            NewsUtils.cachedNews.add(0, data);
                        } else {
                            return;
                        }
                    } catch (Exception e) {
                        return;
                    }

                    NewsUtils.showToast(this, R.string.msg_scrap_add_success);
                    scrapButton.setSelected(true);
                    setResult(RESULT_OK);

                    AnalyticsTracker helper = AnalyticsTracker.getInstance(this);
                    NewsMap params = new NewsMap();
                    params.put("data_category_1depth", "앱 지면보기");
                    params.put("section_category", "article_view");
                    params.put("section", "bottom");
                    params.put("clicktext", "스크랩");
                    params.put("article_id", data.getYear() + "_" + data.getNo());
                    params.put("article_title", data.getTitle());
                    params.put("cnv_count", 1);
                    helper.logEvent("bookmark", params);
                }
            }

		} else if (id == R.id.btn_share) {
			NewsData data = newsAdapter.getNewsAt(viewPager.getCurrentItem());

			if (data != null) {
				String link;

                // The article link is shared if it is a valid URL. Otherwise a link is built from
                // url_news_link with the year and number, unless the year is null, blank or the
                // literal "YYYY"; in that case the HTML content, rendered as plain text, is
                // shared.
                if (NewsUtils.isValidUrl(data.getLink())) {
                    link = data.getLink();

                } else {
                    String year = data.getYear();

                    if (!(year == null || year.trim().isEmpty() || year.trim().equals("YYYY"))) {
                        link = getString(R.string.url_news_link, year, data.getNo());
                    } else {
                        Spanned span = Html.fromHtml(data.getContent(), Html.FROM_HTML_MODE_LEGACY);
                        link = span.toString();
                    }
                }

                // The share text is the header string, then the title, a newline and the link.
                String shareTxt = getString(R.string.add_share_head) + data.getTitle() + "\n" + link;

				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, shareTxt);
				// The chooser makes the system show the app picker each time, even when a default
				// app is set.
				startActivity(Intent.createChooser(intent, getString(R.string.label_share)));

                AnalyticsTracker helper = AnalyticsTracker.getInstance(this);
                NewsMap params = new NewsMap();
                params.put("data_category_1depth", "앱 지면보기");
                params.put("section_category", "article_view");
                params.put("section", "bottom");
                params.put("clicktext", "공유");
                params.put("article_id", data.getYear() + "_" + data.getNo());
                params.put("article_title", data.getTitle());
                params.put("cnv_count", 1);
                helper.logEvent("share", params);
            }
		}
	}
	
	public final void changeFontSize(boolean increase) {
		if (prefs != null) {
			// The level starts at 0 and stays within 0 to 5. From 4, an increase saves 5; a
			// further increase changes nothing, saves nothing and logs no event.
			int level = prefs.getInt("level_font_size", 0);
			boolean changed = false;

			if (increase) {
				if (level < 5) {
					level++;
					changed = true;
				}
			} else {
				if (level > 0) {
					level--;
					changed = true;
				}
			}

			if (changed) {
				prefs.edit().putInt("level_font_size", level).apply();

                // The level goes to every NewsDetailFragment attached to the fragment manager, so
                // pages the pager keeps beside the current one match it as well.
                List<Fragment> fragments = getSupportFragmentManager().getFragments();

                for (Fragment fragment : fragments) {
                    if (fragment instanceof NewsDetailFragment) {
                        ((NewsDetailFragment) fragment).applyFontSize(level);
                    }
                }

				if (newsAdapter != null && viewPager != null) {
					NewsData data = newsAdapter.getNewsAt(viewPager.getCurrentItem());

                    if (data != null) {
                        AnalyticsTracker helper = AnalyticsTracker.getInstance(this);
                        NewsMap params = new NewsMap();
                        params.put("data_category_1depth", "앱 지면보기");
                        params.put("section_category", "article_view");
                        params.put("section", "header(inner)");
                        params.put("clicktext", "글자크기 " + (increase ? "크게" : "작게"));
                        params.put("article_id", data.getYear() + "_" + data.getNo());
                        params.put("article_title", data.getTitle());
                        params.put("cnv_count", 1);
                        helper.logEvent("use_article_tool", params);
                    }
                }
			}
		}
	}

	public final void updatePage(int position) {
		// Repeated calls for the page already shown do nothing, including the onPageSelected that
		// can follow the explicit call in onCreate.
		if (currentPosition == position) {
			return;
		}

		currentPosition = position;
		NewsData data = newsAdapter.getNewsAt(position);

		// With no article at this position, the scrap button is cleared and the date text emptied.
		if (data == null) {
			scrapButton.setSelected(false);
			dateText.setText(null);

		} else {
			scrapButton.setSelected(NewsUtils.isNewsCached(this, data));
            dateText.setText(NewsTextFormatter.formatNewsDate(newsType, data));
		}
	}
	
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Nothing to do.
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		// Nothing to do.
	}

}

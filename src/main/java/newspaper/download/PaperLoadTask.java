/*
 * Fetches the current newspaper edition's page list and caches each page's PDF, image and articles
 * in the background, reporting progress to the viewer fragment. compute picks the edition date and
 * reads the stored page list. If the last request was made on another day, or nothing is stored,
 * it downloads and parses the container XML instead, replacing stored pages and cached files. It
 * then posts the list to the pager adapter on the UI thread. Next it walks the pages in order,
 * caching files, inserting new articles through the content provider and posting one
 * PageProgressUpdater per page. The preferences request_date, paper_date and paper_complete_date
 * carry state between runs, and the result 0, 1 or 2 goes to onResult.
 */
package newspaper.download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import app.core.BaseTask;
import app.core.Network;
import app.news.ui.PaperTabFragment;
import app.news.util.NewsTextFormatter;
import app.news.util.NewsUtils;

import com.mk.news.R;
import com.mk.news.data.NewsData;
import com.mk.news.manager.DatabaseProvider;
import com.mk.news.paper.PaperInfo;

import parser.WorkerPool;

import io.reactivex.rxjava3.disposables.Disposable;
import ui.pager.PaperPagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

public final class PaperLoadTask extends BaseTask {
	public final FragmentActivity activity;
	public final PaperTabFragment viewer;
	public final PageProgressUpdater pageUpdater;
	/**
	 * Private "pref" file holding the three date keys that decide whether the list is re-fetched
	 * and whether caching can be skipped.
	 */
	public final SharedPreferences prefs;

	public PaperLoadTask(FragmentActivity activity, PaperTabFragment viewer) {
		this.activity = activity;
		this.viewer = viewer;
		pageUpdater = new PageProgressUpdater(viewer);
		prefs = activity.getSharedPreferences("pref", Context.MODE_PRIVATE);
	}

	@Override
	public final Object compute(Object value) {
		Calendar calendar = Calendar.getInstance();
		// Before 05:00 the previous day counts as current, so a run at 03:30 on the 10th uses the
		// 9th's date.
		if (calendar.get(Calendar.HOUR_OF_DAY) < 5) calendar.add(Calendar.DAY_OF_MONTH, -1);
		String currentDate = NewsTextFormatter.formatCompactDate(calendar.getTime());
		String requestDate = prefs.getString("request_date", null);
		String paperDate = prefs.getString("paper_date", null);
		String completeDate = prefs.getString("paper_complete_date", null);

		// The stored list is read only when the last successful request was made on this same
		// current date; otherwise papers stays null and the container is fetched.
		ArrayList<PaperInfo> papers = (!currentDate.equals(requestDate)) ? null : app.util.NewsUtils.queryPapers(activity, paperDate);
		if (papers == null || papers.isEmpty()) {
			byte[] bytes = Network.download(activity.getString(R.string.url_paper_container), null);
			if (bytes != null && bytes.length > 0) {
				try {
					String xml = new String(bytes);

					String date = null;
					final String DATE_START_TAG = "<NEWS_DATE>";
					final String DATE_END_TAG = "</NEWS_DATE>";
					// The date is the trimmed text between the first opening tag and the next
					// closing tag; if either tag is missing, date stays null and cannot match
					// paperDate.
					int start = xml.indexOf(DATE_START_TAG);
					if (start >= 0) {
						int end = xml.indexOf(DATE_END_TAG, start);
						if (end >= start) date = xml.substring(start + DATE_START_TAG.length(), end).trim();
					}

					// When the server's edition equals the stored one, the stored pages are reused
					// without reparsing; request_date is not rewritten on this path, so later runs
					// fetch the container again.
					if (date != null && date.equals(paperDate)) {
						papers = app.util.NewsUtils.queryPapers(activity, paperDate);
					}

					if (papers == null || papers.isEmpty()) {
						papers = WorkerPool.parsePapers(xml);
						if (!papers.isEmpty()) {
							// The new list replaces the stored pages and the cached files are
							// deleted before paperDate moves to the new edition.
							app.util.NewsUtils.replacePapers(activity, date, papers);

							File papersDir = new File(app.util.NewsUtils.getPaperDir(activity));
							NewsUtils.deleteRecursively(papersDir);

							paperDate = date;
							// Recording the request date lets later runs on the same day take the
							// stored list without downloading the container.
							prefs.edit().putString("request_date", currentDate).putString("paper_date", paperDate).apply();
						}
					}
				} catch (Exception e) {
					// Any failure is only logged, and the run goes on with whatever papers holds
					// at that point.
					Log.d("<<< Paper App >>>", e.toString(), e);
				}
			}
		}
		// Final copies for the lambda, since paperDate and papers may have been reassigned above.
		final String listDate = paperDate;
		final ArrayList<PaperInfo> listPapers = papers;
		activity.runOnUiThread(() -> {
			// Every page is rebuilt for the new list; once there are pages, the loading view
			// gives way to them and the date shows.
			PaperPagerAdapter adapter = viewer.adapter;
			adapter.date = listDate;
			adapter.papers = listPapers;
			adapter.hasChanged = true;
			adapter.notifyDataSetChanged();
			adapter.hasChanged = false;
			if (listPapers != null && !listPapers.isEmpty()) {
				viewer.hideLoading();
				viewer.dateText.setText(NewsTextFormatter.convertDateFormat(listDate, "yyyy년 M월 d일 (E)"));
			}
		});

		// The edition was fully cached by an earlier run; result 0 makes onResult show nothing,
		// and the list posted above still appears.
		if (paperDate != null && paperDate.equals(completeDate)) return 0;
		if (papers == null || papers.isEmpty()) return 2;

		int totalPages = papers.size();
		// A page whose articles failed to download or store leaves the run unfinished.
		boolean newsFailed = false;
		// Every break out of this labelled block falls through to return 2, so only a loop that
		// finishes with no article failure returns 1.
		cacheDownload: {
			// pageIndex is advanced at the end of the loop, so the progress sent counts finished
			// pages.
			for (int pageIndex = 0; pageIndex < totalPages; ) {
				PaperInfo paper = papers.get(pageIndex);

				// A missing page PDF stops the whole run with result 2 and no completion date. A
				// failed page image is ignored.
				if (!cacheUrlFile(paper.pdfUrl)) break cacheDownload;
				cacheUrlFile(paper.imageUrl);

				byte[] bytes = Network.download(paper.newsUrl, null);
				if (bytes != null && bytes.length != 0) {
					try {
						ArrayList<NewsData> newsList = WorkerPool.parseNews(paper, new String(bytes));
						int page = paper.pageNumber;

						ContentResolver cr = activity.getContentResolver();

						Hashtable<String, Boolean> downloadedMap = new Hashtable<>();
						// Articles already stored for this date and page are looked up so that a
						// repeated run inserts only the missing ones.
						Cursor cursor = cr.query(DatabaseProvider.paperNewsUri, new String[]{"news_id"},
								"paper_date = ? AND page_number = " + page,
								new String[]{String.valueOf(paperDate)}, null, null);
						if (cursor != null && cursor.moveToFirst()) {
							do {
								downloadedMap.put(cursor.getString(cursor.getColumnIndex("news_id")), true);
							} while (cursor.moveToNext());
						}
						if (cursor != null) cursor.close();

						ArrayList<ContentValues> values = new ArrayList<>();
						// Numbering counts only inserted rows: with 3 articles stored and 2 new,
						// the new ones get order_idx 0 and 1.
						int orderIndex = 0;
						for (NewsData news : newsList) {
							Boolean exist = downloadedMap.get(news.getNewsId());
							if (exist != null && exist) continue;

							ContentValues cv = new ContentValues();
							cv.put("paper_date", paperDate);
							cv.put("page_number", page);
							cv.put("news_id", news.getNewsId());
							cv.put("news_year", news.getYear());
							cv.put("news_no", news.getNo());
							cv.put("paper_piece", news.getPaperImage());
							cv.put("paper_piece2x", news.getPaperImage2x());
							cv.put("paper_piece_pdf", news.getPaperPdf());
							cv.put("pub_date", news.getPub_date());
							cv.put("upd_date", news.getUpd_date());
							cv.put("title", news.getTitle());
							cv.put("sub_title", news.getSub_title());
							cv.put("coordinate", news.tempCoords);
							cv.put("image", app.util.NewsUtils.serializeImages(news.getImage_list()));
							cv.put("description", news.getContent());
							cv.put("order_idx", orderIndex++);
							values.add(cv);
						}

						// When every article already exists this inserts an empty array.
						cr.bulkInsert(DatabaseProvider.paperNewsUri, values.toArray(new ContentValues[0]));
					} catch (Exception e) {
						// A parse or insert failure still counts toward progress, but the run ends
						// with result 2 so the next run fetches the page's articles again.
						newsFailed = true;
						NewsUtils.logDebug("##### Fail to news download - %s:%s", paperDate, paper.pageNumber);
					}
				} else {
					newsFailed = true;
					NewsUtils.logDebug("##### Fail to news download - %s:%s", paperDate, paper.pageNumber);
				}

				// One updater per page: with a shared one, a post still waiting for the UI thread
				// would read a later page's progress and that page would not be refreshed.
				PageProgressUpdater pageUpdater = new PageProgressUpdater(viewer);
				// Pre-increment sends the count of finished pages: after the first page, progress
				// is 1 of totalPages, which the updater turns back into page index 0.
				pageUpdater.progress = ++pageIndex;
				pageUpdater.max = totalPages;
				activity.runOnUiThread(pageUpdater);
				Disposable subscription = this.subscription;
				// Cancellation is checked after the progress post, so the last finished page still
				// refreshes before the run ends with result 2.
				if (subscription == null || subscription.isDisposed()) break cacheDownload;
			}
			// Saved only after every page was processed with its articles, so the next run
			// returns 0 at once.
			if (newsFailed) break cacheDownload;
			prefs.edit().putString("paper_complete_date", paperDate).apply();
			return 1;
		}
		return 2;
	}

	@Override
	public final void onResult(Object value) {
		// Result 0 matches neither branch, so an already cached edition shows no message.
		Integer result = (Integer) value;
		if (result == 1) {
			viewer.hideLoading();
			NewsUtils.showToast(viewer.getActivity(), R.string.msg_paper_receive_complete);
		}
		else if (result == 2) {
			viewer.hideLoading();
			NewsUtils.showToast(viewer.getActivity(), R.string.msg_receive_failed);
		}
	}

	public final boolean cacheUrlFile(String url) {
		String paperDir = app.util.NewsUtils.getPaperDir(activity);
		String path = paperDir == null ? null : new StringBuilder(paperDir).append(url.replaceAll("http[s]?:|/", "")).toString();
		if (NewsUtils.isFileNonEmpty(path)) return true;
		byte[] bytes = Network.download(url, null);
		return bytes != null && bytes.length > 0 && NewsUtils.writeFileBytes(path, bytes);
	}
}

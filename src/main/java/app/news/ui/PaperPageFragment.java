/*
 * Shows one newspaper page. It first shows a cached thumbnail, then opens the page's cached PDF
 * once that file exists, along with the page's article rows read from the content provider by date
 * and page number. A touch-down on the visible PDF hit-tests the article coordinates against
 * getPageBounds and getPageScale, shows the article's title in a bubble and outlines its area. A
 * touch-up then opens the article viewer on that article. The scale needs pageWidthPoints, which
 * the PdfInfoThread started in loadNews sets. newsList is loaded once until refreshPage clears it,
 * and selectSent allows one open per resume.
 */
package app.news.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.analytics.ImageLoader;
import app.analytics.AnalyticsTracker;
import newspaper.download.PdfInfoThread;
import app.util.NewsUtils;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.mk.news.R;
import com.mk.news.data.NewsData;
import com.mk.news.manager.DatabaseProvider;
import com.mk.news.paper.PaperInfo;
import com.mk.news.view.CustomScaleTypeImageView;
import com.mk.news.view.PaperSelectionView;
import com.mk.news.view.SimpleControlViewPager;
import com.shockwave.pdfium.util.SizeF;

import java.io.File;
import java.util.ArrayList;

/** 지면 페이지 화면 */
public class PaperPageFragment extends Fragment {
	public SimpleControlViewPager viewPager;
	public PDFView pdfView;
	public CustomScaleTypeImageView thumbView;
	public View loadingText;
	public PaperSelectionView selectionView;
	public TextView bubbleText;
	public GestureDetector gestureDetector;
	public String paperDate;
	public PaperInfo paperInfo;
	public String cacheDir;
	public ArrayList newsList;
	/** The first PDF page's width in points, written by PdfInfoThread; 0 until then. */
	public int pageWidthPoints;
	/**
	 * Screen width per PDF point of the first page; 0 means not yet measured.
	 */
	public float baseScale;
	/** The article under the last touch-down; -1 for none, also before the PDF shows. */
	public int selectedIndex = -1;
	/**
	 * Set when the article viewer is opened; it blocks further opens until onResume.
	 */
	public boolean selectSent;
	public boolean initialized;
	/**
	 * Position of the last touch-down over the visible PDF.
	 */
	public float lastX, lastY;
	/**
	 * Passed to the PDF configurator as both the load and the error listener.
	 */
	public final PdfLoadCallbacks callbacks = new PdfLoadCallbacks(this);
	private class NewsGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			// Hit-tests only while the PDF is visible, since before that the page bounds do not
			// match the screen.
			if (pdfView != null && pdfView.getVisibility() == View.VISIBLE)
				updateBubble(lastX = e.getX(), lastY = e.getY());
			return false;
		}
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			selectArticle();
			return true;
		}
	}
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// cacheDir must be set before onCreateView builds the thumbnail and PDF file names from
		// it.
		cacheDir = NewsUtils.getPaperDir(getActivity());
	}
	@Override
	public final void onResume() {
		super.onResume();
		// Shown again, e.g. back from the article viewer: the next tap may open an article.
		selectSent = false;
	}
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Bundle args = getArguments();
		if (args != null) {
			paperDate = args.getString("extra_date");
			// Without a PaperInfo only the loading text shows, and pdfView stays null, so
			// loadNews, refreshPage and getPageBounds do nothing with the PDF.
			paperInfo = args.getParcelable("extra_content");
		}
		final View v = inflater.inflate(R.layout.fragment_paper_page, container, false);
		loadingText = v.findViewById(R.id.text_loading);
		if (paperInfo == null) {
			loadingText.setVisibility(View.VISIBLE);
			return v;
		}
		thumbView = v.findViewById(R.id.thumb_paper);
		selectionView = v.findViewById(R.id.pdf_selection);
		bubbleText = v.findViewById(R.id.text_bubble);
		pdfView = v.findViewById(R.id.pdf_paper);
		pdfView.useBestQuality(true);
		// Kept invisible until the PDF is opened; loadNews uses this visibility to decide whether
		// to open it.
		pdfView.setVisibility(View.INVISIBLE);
		pdfView.setMinZoom(1f);
		pdfView.setMidZoom(5f);
		pdfView.setMaxZoom(9f);
		final String path = cacheDir + paperInfo.imageUrl.replaceAll("http[s]?:|/", "");
		ImageLoader.loadImage(null, thumbView, paperInfo.imageUrl, path, null);
		try {
			// Landscape picks one custom scale type and other orientations the other; any failure
			// while reading the configuration is ignored.
			thumbView.setCustomScaleType(getResources().getConfiguration() != null
			&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ?
			11 : 12);
		} catch (Exception e) {
		}
		final FragmentActivity context = getActivity();
		if (context != null) {
			gestureDetector = new GestureDetector(context, new NewsGestureListener());
			selectionView.setLongClickable(false);
			// ACTION_UP goes straight to selectArticle and is not passed to the detector, while
			// every other action reaches the detector, whose onDown updates the bubble; returning
			// true keeps the gesture coming to this view.
			selectionView.setOnTouchListener((v1, event) -> {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					selectArticle();
				} else
					gestureDetector.onTouchEvent(event);
				return true;
			});
		}
		loadNews();
		return v;
	}
	/**
	 * Stores the hit index, negative when nothing is hit, in selectedIndex, which is what
	 * selectArticle later opens.
	 */
	public final void updateBubble(final float x, final float y) {
		final int selectedIndex = NewsUtils.findCoordHitIndex(newsList, getPageBounds(),
		getPageScale(), x, y);
		if (selectedIndex >= 0) {
			final ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(bubbleText.getLayoutParams());
			// The bubble sits about 100 px above and left of the touch, kept inside the view with
			// a 5 px edge. For example, with a view 1000 wide and a bubble 300 wide, x=800 gives
			// 700, and 700+300 ≥ 995 so it becomes 695; x=50 gives -50, which becomes 0; y=120
			// with a bubble 40 high gives -20, which becomes 0.
			final int topMargin = (int)y - bubbleText.getHeight() - 100, pdfWidth = pdfView.getWidth();
			int margin = (int)x - 100;
			if (margin < 0)
				margin = 0;
			else if (margin + bubbleText.getWidth() >= pdfWidth - 5)
				margin = pdfWidth - bubbleText.getWidth() - 5;
			params.setMargins(margin, topMargin < 0 ? 0 : topMargin, 5, 5);
			bubbleText.setLayoutParams(new FrameLayout.LayoutParams(params));
			// HTML comments and tags in the title are each replaced by a space, e.g.
			// "<b>Title</b>" becomes " Title ".
			bubbleText.setText(((NewsData) newsList.get(selectedIndex)).getTitle().replaceAll("<!--(.*?)-->|<(/)?([a-zA-Z]*)(\\s[a-zA-Z]*=[^>]*)?(\\s)*(/)?>", " "));
			bubbleText.setVisibility(View.VISIBLE);
			final PaperSelectionView selection = selectionView;
			final ArrayList coords = ((NewsData) newsList.get(selectedIndex)).getCoords();
			final float scale = getPageScale();
			final RectF bounds = getPageBounds();
			// 선택된 기사 영역 표시
			if (coords != null && !coords.isEmpty()) {
				selection.scale = scale;
				selection.bounds = bounds;
				// The path list is replaced only when its contents differ.
				if (selection.paths == null || !selection.paths.equals(coords))
					selection.paths = coords;
				selection.active = true;
				selection.invalidate();
			}
		} else {
			bubbleText.setVisibility(View.INVISIBLE);
			final PaperSelectionView selection = selectionView;
			selection.active = false;
			selection.invalidate();
		}
		this.selectedIndex = selectedIndex;
	}
	public final void loadNews() {
		// The PDF is opened only while pdfView is still invisible, so repeated calls do not reload
		// it. If the file is not cached yet the method returns before loading rows, and
		// refreshPage tries both again later.
		if (pdfView != null && pdfView.getVisibility() != View.VISIBLE) {
			final String filename = cacheDir + paperInfo.pdfUrl.replaceAll("http[s]?:|/", "");
			final File pdfFile = new File(filename);
			if (!pdfFile.exists())
				return;
			final PDFView.Configurator configurator = pdfView.fromFile(pdfFile);
			// Runs beside the PDF load and sets pageWidthPoints, which getPageScale needs.
			new PdfInfoThread(pdfView, pdfFile, this).start();
			// Only a portrait view of an A1-size paper fits the page by height; every other case
			// fits by width.
			final FitPolicy fitPolicy = getResources().getConfiguration() != null &&
			getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT &&
			"A1".equals(paperInfo.paperSize) ? FitPolicy.HEIGHT : FitPolicy.WIDTH;
			// PDF 로드 설정
			configurator.enableAnnotationRendering(true);
			configurator.onLoad(callbacks);
			configurator.onError(callbacks);
			configurator.disableLongpress();
			configurator.pageFitPolicy(fitPolicy);
			configurator.load();
		}
		// Rows are loaded once; refreshPage clears newsList to force a reload.
		if (this.newsList != null)
			return;
		// The context comes from pdfView, so no rows load when the PDF views were never bound.
		final Context context = pdfView == null ? null : pdfView.getContext();
		final String date = paperDate;
		final PaperInfo paper = paperInfo;
		ArrayList newsList = null;
		if (paper != null && context != null) {
			Cursor cur = null;
			try {
				// The date is bound as an argument and the page number is concatenated into the
				// selection; rows come back in order_idx order.
				cur = context.getContentResolver().query(DatabaseProvider.paperNewsUri,
				null, "paper_date = ? AND page_number = " +
				paper.pageNumber, new String[] { date }, "order_idx ASC");
				// With no rows newsList stays null, so the next call queries again.
				if (cur != null && cur.moveToFirst()) {
					newsList = new ArrayList<NewsData>();
					final int NEWS_ID = cur.getColumnIndex("news_id");
					final int IMAGE = cur.getColumnIndex("paper_piece");
					final int IMAGE2X = cur.getColumnIndex("paper_piece2x");
					final int PDF = cur.getColumnIndex("paper_piece_pdf");
					final int NEWS_YEAR = cur.getColumnIndex("news_year");
					final int NEWS_NO = cur.getColumnIndex("news_no");
					final int TITLE = cur.getColumnIndex("title");
					final int SUB_TITLE = cur.getColumnIndex("sub_title");
					final int COORDINATE = cur.getColumnIndex("coordinate");
					final int IMAGE_LIST = cur.getColumnIndex("image");
					final int DESCRIPTION = cur.getColumnIndex("description");
					do {
						NewsData data = new NewsData();
						data.setPaperSection(paper.section);
						data.setPaperCategory(paper.category);
						data.setNewsId(cur.getString(NEWS_ID));
						data.setPaperImage(cur.getString(IMAGE));
						data.setPaperImage2x(cur.getString(IMAGE2X));
						data.setPaperPdf(cur.getString(PDF));
						data.setYear(cur.getString(NEWS_YEAR));
						data.setNo(cur.getString(NEWS_NO));
						data.setPub_date(date);
						data.setTitle(cur.getString(TITLE));
						data.setSub_title(cur.getString(SUB_TITLE));
						data.setContent(cur.getString(DESCRIPTION));
						// The coordinate column holds ';'-separated areas; any area
						// NewsUtils.parseCoords cannot parse (null) is skipped.
						String coord = cur.getString(COORDINATE);
						if (coord != null)
						for (String c : coord.split(";")) {
							int[] coordArr = NewsUtils.parseCoords(c);
							if (coordArr != null)
								data.addCoord(coordArr);
						}
						coord = cur.getString(IMAGE_LIST);
						if (coord != null)
							data.setImage_list(NewsUtils.parseImages(coord));
						newsList.add(data);
					} while (cur.moveToNext());
				}
			} catch (Exception e) {
				Log.d("<<< MK News >>>", e.toString(), e);
			} finally {
				if (cur != null)
					cur.close();
			}
		}
		this.newsList = newsList;
	}
	/**
	 * Called when this page's files and article rows have just been stored: opens the PDF if it
	 * is not open yet and loads the article rows again, since a page built while they were being
	 * stored may hold only some of them.
	 */
	public final void refreshPage() {
		newsList = null;
		loadNews();
	}
	/** 화면상의 페이지 영역 */
	public final RectF getPageBounds() {
		// For example, offsets (-100, -50), a page size of 1200×1700 and zoom 2 give a rectangle
		// from (-100, -50) to (2300, 3350).
		if (pdfView == null)
			return null;
		SizeF size = pdfView.getPageSize(0);
		RectF bounds = new RectF();
		bounds.left = pdfView.getCurrentXOffset();
		bounds.top = pdfView.getCurrentYOffset();
		bounds.right = bounds.left + (size.getWidth() *
			pdfView.getZoom());
		bounds.bottom = bounds.top + (size.getHeight() *
			pdfView.getZoom());
		return bounds;
	}
	/** Scale from page coordinates to the current zoom */
	public final float getPageScale() {
		// Base scale is the first page's width on screen divided by its width in PDF points
		// (pageWidthPoints, from PdfInfoThread), e.g. 1200 / 600 = 2, and is then multiplied by the
		// current zoom.
		if (baseScale == 0 && pageWidthPoints > 0)
			baseScale = pdfView.getPageSize(0).
			getWidth() / pageWidthPoints;
		// Returns 0 until PdfInfoThread has set pageWidthPoints.
		return baseScale * pdfView.getZoom();
	}
	/**
	 * Opens the article viewer once until the page is shown again, when onResume clears
	 * selectSent.
	 */
	public final void selectArticle() {
		if (selectSent)
			return;
		if (selectedIndex >= 0 && newsList != null && newsList.size() > selectedIndex) {
			selectSent = true;
			ArrayList<NewsData> selectedList = new ArrayList<NewsData>();
			String title = ((NewsData)newsList.get(selectedIndex)).getTitle();
			int startIndex = 0;
			// An advertisement row (title "AD") opens alone. Otherwise every non-AD row is passed
			// in order, and startIndex is the last one whose title matches. For example, rows [A,
			// AD, B, C] with C selected give [A, B, C] and a startIndex of 2.
			if (title.equals("AD"))
				selectedList.add((NewsData)newsList.get(selectedIndex));
			else {
				for (Object news : newsList) {
					if (!((NewsData)news).getTitle().equals("AD")) {
						if (((NewsData)news).getTitle().equals(title))
							startIndex = selectedList.size();
						selectedList.add((NewsData)news);
					}
				}
			}
			final FragmentActivity context = getActivity();
			if (context != null) {
				// Opens the viewer on selectedList at startIndex, then logs select_article with
				// that position and article.
				app.news.util.NewsUtils.openNewsView(context, 449, selectedList, startIndex, 0);
				NewsData news = selectedList.get(startIndex);
				if (news != null)
					AnalyticsTracker.getInstance(context).logEvent("select_article",
					new ArticleAnalyticsMap(startIndex, news));
			}
		}
	}
	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The scale depends on orientation, so clearing it makes getPageScale measure
		// it again.
		baseScale = 0;
	}
}

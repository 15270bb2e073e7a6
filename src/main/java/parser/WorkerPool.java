package parser;

import android.util.Xml;

import com.mk.news.data.ImageInfo;
import com.mk.news.data.NewsData;
import com.mk.news.paper.PaperInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A fixed pool of worker threads, and the paper XML parsers.
 *
 * <p>Paper container XML (url_paper_container): the paper date and one PAGE per page, its
 * elements named after the table_paper_info columns:
 * <pre>
 * &lt;PAPER&gt;
 *   &lt;NEWS_DATE&gt;20240105&lt;/NEWS_DATE&gt;
 *   &lt;PAGE&gt;
 *     &lt;PAGE_NUMBER&gt;1&lt;/PAGE_NUMBER&gt; &lt;SECTION_ID&gt;01&lt;/SECTION_ID&gt; &lt;CATEGORY_ID&gt;1&lt;/CATEGORY_ID&gt;
 *     &lt;SECTION_NAME&gt;..&lt;/SECTION_NAME&gt; &lt;URL_XML&gt;..&lt;/URL_XML&gt; &lt;IMAGE&gt;..&lt;/IMAGE&gt;
 *     &lt;NEWS_THUMB&gt;..&lt;/NEWS_THUMB&gt; &lt;URL_PDF&gt;..&lt;/URL_PDF&gt; &lt;PAGE_SIZE&gt;A1&lt;/PAGE_SIZE&gt;
 *   &lt;/PAGE&gt;
 * &lt;/PAPER&gt;
 * </pre>
 * <p>Page article XML (URL_XML): one NEWS per article, its elements named after the
 * table_paper_news columns; COORDINATE (one per area, "x1,y1,x2,y2" or a polygon's x,y pairs, in
 * PDF points from the page's top left) and IMAGE (IMAGE_URL, IMAGE_DESC) may repeat:
 * <pre>
 * &lt;NEWS_LIST&gt;
 *   &lt;NEWS&gt;
 *     &lt;NEWS_ID&gt;..&lt;/NEWS_ID&gt; &lt;NEWS_YEAR&gt;..&lt;/NEWS_YEAR&gt; &lt;NEWS_NO&gt;..&lt;/NEWS_NO&gt;
 *     &lt;PAPER_PIECE&gt;..&lt;/PAPER_PIECE&gt; &lt;PAPER_PIECE2X&gt;..&lt;/PAPER_PIECE2X&gt; &lt;PAPER_PIECE_PDF&gt;..&lt;/PAPER_PIECE_PDF&gt;
 *     &lt;PUB_DATE&gt;..&lt;/PUB_DATE&gt; &lt;UPD_DATE&gt;..&lt;/UPD_DATE&gt; &lt;TITLE&gt;..&lt;/TITLE&gt; &lt;SUB_TITLE&gt;..&lt;/SUB_TITLE&gt;
 *     &lt;COORDINATE&gt;40,60,300,260&lt;/COORDINATE&gt;
 *     &lt;IMAGE&gt;&lt;IMAGE_URL&gt;..&lt;/IMAGE_URL&gt;&lt;IMAGE_DESC&gt;..&lt;/IMAGE_DESC&gt;&lt;/IMAGE&gt;
 *     &lt;DESCRIPTION&gt;..&lt;/DESCRIPTION&gt;
 *   &lt;/NEWS&gt;
 * &lt;/NEWS_LIST&gt;
 * </pre>
 * Unknown elements are skipped.
 */
public final class WorkerPool {
	public final ExecutorService executor;

	public WorkerPool(int threads) {
		// Throws IllegalArgumentException when threads is zero or negative. The threads stay alive
		// until the executor is shut down.
		executor = Executors.newFixedThreadPool(threads);
	}

	/** The pages of the container XML in document order; empty when there are none. */
	public static ArrayList<PaperInfo> parsePapers(String xml) throws XmlPullParserException, IOException {
		ArrayList<PaperInfo> papers = new ArrayList<>();
		XmlPullParser parser = newParser(xml);
		PaperInfo paper = null;
		// Elements outside a PAGE, such as NEWS_DATE, are ignored because paper is null there. A
		// page is added only on its closing tag. That check runs before the START_TAG filter
		// because it needs END_TAG events.
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.END_TAG && "PAGE".equals(parser.getName()) && paper != null) {
				papers.add(paper);
				paper = null;
			}
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			// A PAGE opened before the previous one closes replaces it, and the earlier page is
			// lost.
			if ("PAGE".equals(name)) {
				paper = new PaperInfo();
			} else if (paper != null) {
				// nextText leaves the parser on the element's END_TAG, so the loop's next()
				// resumes after it. It throws if the element holds child elements.
				switch (name) {
				case "PAGE_NUMBER":
					// An empty or non-numeric value throws NumberFormatException, which ends the
					// whole parse.
					paper.pageNumber = Integer.parseInt(parser.nextText().trim());
					break;
				case "SECTION_ID":
					paper.section = parser.nextText().trim();
					break;
				case "CATEGORY_ID":
					paper.category = parser.nextText().trim();
					break;
				case "SECTION_NAME":
					paper.sectionName = parser.nextText().trim();
					break;
				case "URL_XML":
					paper.newsUrl = parser.nextText().trim();
					break;
				case "IMAGE":
					paper.imageUrl = parser.nextText().trim();
					break;
				case "NEWS_THUMB":
					paper.newsThumbUrl = parser.nextText().trim();
					break;
				case "URL_PDF":
					paper.pdfUrl = parser.nextText().trim();
					break;
				case "PAGE_SIZE":
					paper.paperSize = parser.nextText().trim();
					break;
				default:
					break;
				}
			}
		}
		return papers;
	}

	/**
	 * The articles of one page's article XML in document order, with the page's section and
	 * category; the COORDINATE elements go into tempCoords joined by ';'.
	 */
	public static ArrayList<NewsData> parseNews(PaperInfo paper, String xml) throws XmlPullParserException, IOException {
		ArrayList<NewsData> newsList = new ArrayList<>();
		XmlPullParser parser = newParser(xml);
		NewsData news = null;
		ImageInfo image = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			// The END_TAG checks run before the START_TAG filter. An IMAGE is attached to its
			// article only on its closing tag, and only when it was opened inside a NEWS.
			if (event == XmlPullParser.END_TAG) {
				if ("NEWS".equals(parser.getName()) && news != null) {
					newsList.add(news);
					news = null;
				} else if ("IMAGE".equals(parser.getName()) && news != null && image != null) {
					news.addImage(image);
					image = null;
				}
			}
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			// A NEWS opened before the previous one closes replaces it. Section and category are
			// copied from the page before any child element is read.
			if ("NEWS".equals(name)) {
				news = new NewsData();
				news.setPaperSection(paper.section);
				news.setPaperCategory(paper.category);
			} else if (news != null) {
				switch (name) {
				case "NEWS_ID":
					news.setNewsId(parser.nextText().trim());
					break;
				case "NEWS_YEAR":
					news.setYear(parser.nextText().trim());
					break;
				case "NEWS_NO":
					news.setNo(parser.nextText().trim());
					break;
				case "PAPER_PIECE":
					news.setPaperImage(parser.nextText().trim());
					break;
				case "PAPER_PIECE2X":
					news.setPaperImage2x(parser.nextText().trim());
					break;
				case "PAPER_PIECE_PDF":
					news.setPaperPdf(parser.nextText().trim());
					break;
				case "PUB_DATE":
					news.setPub_date(parser.nextText().trim());
					break;
				case "UPD_DATE":
					news.setUpd_date(parser.nextText().trim());
					break;
				case "TITLE":
					news.setTitle(parser.nextText().trim());
					break;
				case "SUB_TITLE":
					news.setSub_title(parser.nextText().trim());
					break;
				case "COORDINATE":
					// All whitespace is stripped, even between numbers, so " 40, 60,300 ,260 "
					// becomes "40,60,300,260". Empty areas are skipped, so this parse adds no
					// empty part and tempCoords stays null without areas. Two areas give
					// "40,60,300,260;10,10,20,20".
					String coord = parser.nextText().replaceAll("\\s", "");
					if (!coord.isEmpty()) {
						news.tempCoords = news.tempCoords == null ? coord : news.tempCoords + ";" + coord;
					}
					break;
				// IMAGE has child elements, so it must not call nextText, which would throw on the
				// nested start tag. Its END_TAG is handled at the top of the loop.
				case "IMAGE":
					image = new ImageInfo();
					break;
				case "IMAGE_URL":
					// IMAGE_URL or IMAGE_DESC outside an IMAGE is ignored.
					if (image != null) image.setImage_url(parser.nextText().trim());
					break;
				case "IMAGE_DESC":
					if (image != null) image.setImage_desc(parser.nextText().trim());
					break;
				case "DESCRIPTION":
					news.setContent(parser.nextText().trim());
					break;
				default:
					break;
				}
			}
		}
		return newsList;
	}

	public static XmlPullParser newParser(String xml) throws XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		return parser;
	}
}
